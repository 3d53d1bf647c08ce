/*
 * Shows one web page from the intent in a WebView, with the intent's title in the header and the
 * header button closing the screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;

/**
 * Description: 加载"appreciationUrl"的H5页面，标题为"title"
 */
public class WebViewActivity extends BaseActivity {

    private WebView wvContent;

    @Override
    public int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        wvContent = findViewById(R.id.wv_content);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wvContent.setWebViewClient(new WebViewClient());
        // Loads after the settings above, so JavaScript and DOM storage are already on for the
        // first page.
        wvContent.loadUrl(getIntent().getStringExtra("appreciationUrl"));
    }

    @Override
    public void initListener() {
        findViewById(R.id.main_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
