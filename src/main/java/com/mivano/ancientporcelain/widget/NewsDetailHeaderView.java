/*
 * Inflates header_news_detail into itself and keeps its title, time and WebView. setDetail stores
 * a listener, fills the texts and starts loading the article URL, and the WebViewClient calls that
 * listener when a page finishes. setDetail must run before any page finishes, since the client
 * calls the listener with no null check.
 */
package com.mivano.ancientporcelain.widget;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.model.NewsInfoBean;

/**
 * Header of a news article: its title, its time and the article page in a WebView.
 */
public class NewsDetailHeaderView extends FrameLayout {

    /**
     * Public, so the host can reach the WebView directly.
     */
    public WebView mWvContent;
    private TextView mTvTitle;
    private TextView mTvTime;
    private LoadWebListener mLoadWebListener;

    public NewsDetailHeaderView(Context context) {
        super(context);
        // With this as root, inflate attaches the layout and returns this, so the lookups below
        // search the header itself.
        View view = inflate(context, R.layout.header_news_detail, this);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvTime = view.findViewById(R.id.tv_time);
        mWvContent = view.findViewById(R.id.wv_content);
        // With a WebViewClient set, links the page opens load in this WebView too.
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page the WebView finishes, not only the first.
                mLoadWebListener.onLoadFinished();
            }
        });
    }

    public void setDetail(NewsInfoBean detail, LoadWebListener listener) {
        mLoadWebListener = listener;
        mTvTitle.setText(detail.getTitle());
        mTvTime.setText(detail.getCreateTime());
        // The URL is loaded as given, and the time text is shown exactly as getCreateTime returns
        // it.
        mWvContent.loadUrl(detail.getLinkUrl());
    }

    public interface LoadWebListener {
        void onLoadFinished();
    }
}
