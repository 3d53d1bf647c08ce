/*
 * Shows a web page inside the app for a banner link. initData reads the "linkUrl" and "title"
 * extras from the launching intent, puts the title in the toolbar and calls initWebView, which
 * sets JavaScript, zoom and storage options and loads the URL. The toolbar's back image closes the
 * screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;

/**
 * Description: Banner跳转加载H5页面
 */
public class BannerWebActivity extends BaseActivity {

    private ImageView mainTitle;
    private TextView viewTitle;
    private String title;
    private String linkUrl;
    private WebView wvContent;


    @Override
    public int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        viewTitle = findViewById(R.id.title);

        wvContent = findViewById(R.id.wv_content);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null when the caller didn't put this extra.
        linkUrl = intent.getStringExtra("linkUrl");
        title = intent.getStringExtra("title");
        viewTitle.setText(title);
        initWebView();

        mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * Called from initData only after linkUrl has been read, since the load uses it.
     */
    private void initWebView() {
        //声明WebSettings子类
        WebSettings webSettings = wvContent.getSettings();
        //如果访问的页面中要与Javascript交互,则WebView必须设置支持Javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        //不支持缩放
        webSettings.setSupportZoom(false);
        //不显示内置的缩放控件
        webSettings.setBuiltInZoomControls(false);
        //不使用viewport
        webSettings.setUseWideViewPort(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        wvContent.loadUrl(linkUrl);

        //设置WebViewClient类
        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//在当前的webview中跳转到新的url
                // Returning true after loading the URL in the same view keeps every link the page
                // follows inside this WebView instead of handing it to another app.
                return true;
            }
        });
    }
}
