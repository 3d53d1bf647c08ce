/*
 * Shows a news article as a RecyclerView whose header is a WebView loading the article's link and
 * whose rows are its comments. initView reads the saved user from shared preferences, and initData
 * then uses that user's token and the "newsId" extra to ask the presenter for the article.
 * getNewsDetailData stores the article, builds the list and requests the first comment page. The
 * remaining view callbacks are empty apart from the login redirect, and the presenter's
 * subscriptions are released in onDestroy.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.contract.INewsDetailContract;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.CommentConfig;
import com.mivano.ancientporcelain.model.NewsInfoBean;
import com.mivano.ancientporcelain.model.NewsShareBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.NewsDetailPresenter;
import com.mivano.ancientporcelain.relation.ShowPicRelation;
import com.mivano.ancientporcelain.ui.adapter.NewsCommentAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AddJsUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsRvDetailActivity extends BaseActivity implements INewsDetailContract.View {
    private INewsDetailContract.Presenter presenter;

    private RecyclerView rvNews;
    private UserBean user;
    private int newsId;
    private NewsInfoBean newsInfoBean;

    private List<CommentBean> commentBeans;
    private NewsCommentAdapter newsCommentAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_news_rv_detail;
    }

    @Override
    public void initView() {
        rvNews = findViewById(R.id.rv_news);
        // A new empty UserBean is passed as the fallback, so user is meant to be non-null when
        // initData reads its token.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    @Override
    public void initData() {
        presenter = new NewsDetailPresenter(this);
        // Falls back to -1 when the intent carries no "newsId"; that value is still sent to the
        // presenter unchanged.
        newsId = getIntent().getIntExtra("newsId", -1);
        newsInfoBean = new NewsInfoBean();
        commentBeans = new ArrayList<>();
        presenter.getNewsDetail(user.getUserToken(), newsId, PAGE_SIZE);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the activity is destroyed before initData created the presenter.
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }

    @Override
    public void getNewsDetailData(NewsDetailResponseBean newsDetailResponseBean) {
        if (newsDetailResponseBean != null) {
            newsInfoBean = newsDetailResponseBean.getNewsInfo();
            initHeaderView();
            // The adapter is built on this same list reference, so the rows come straight from the
            // comments inside the detail response.
            commentBeans = newsDetailResponseBean.getNewsInfo().getComments();
            initRecycleView();
            // The response's node time is passed with the inherited START_ROW and PAGE_SIZE; the
            // result arrives in getNewsCommentPageData.
            presenter.getNewsCommentPage(user.getUserToken(), newsId, START_ROW, PAGE_SIZE, newsDetailResponseBean.getNodeTime());
        }
    }

    /**
     * Must run after newsInfoBean is set, since the header it attaches loads that bean's link URL;
     * each call creates a new adapter.
     */
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        newsCommentAdapter = new NewsCommentAdapter(R.layout.news_comment_item, commentBeans);
        rvNews.setLayoutManager(linearLayoutManager);
        newsCommentAdapter.addHeaderView(initHeaderView());
        rvNews.setAdapter(newsCommentAdapter);
    }

    private View initHeaderView() {
        // Inflated with no parent, so the header's root is not given layout params from the
        // RecyclerView at this point.
        View header = LayoutInflater.from(this).inflate(R.layout.header_news_detail, null);
        WebView wvContent = header.findViewById(R.id.wv_content);
        // Page scripts can reach the ShowPicRelation object under the name "picBridge".
        wvContent.addJavascriptInterface(new ShowPicRelation(this), "picBridge");
        wvContent.getSettings().setJavaScriptEnabled(true);// 支持js
        // Setting the client after loadUrl still catches the finish callback, because loading
        // happens asynchronously.
        wvContent.loadUrl(newsInfoBean.getLinkUrl());
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AddJsUtil addJsUtil = new AddJsUtil();
                addJsUtil.addJs(view);
            }
        });
        return header;
    }

    @Override
    public void getNewsCommentPageData(NewsDetailCommentPageResponse newsDetailCommentPageResponse) {

    }

    @Override
    public void getNewsReplyPageData(NewsDetailReplyBean newsDetailReplyBean) {

    }

    @Override
    public void getNewsLikeData(PraiseBean newsLikeBean) {

    }

    @Override
    public void getNewsCommentData(CommentBean newsCommentBean) {

    }

    @Override
    public void getNewsReplyData(NewsResponseRelayBean newsResponseRelayBean) {

    }

    @Override
    public void getNewsShareData(NewsShareBean newsShareBean) {

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void navigateToLogin() {
        // Any presenter path that calls this opens LoginActivity through the base activity's
        // helper.
        startActivity(LoginActivity.class);
    }
}
