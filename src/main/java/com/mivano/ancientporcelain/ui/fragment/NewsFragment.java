/*
 * Shows a paged news list with pull-to-refresh and load-more. getNewsList builds each request from
 * the cached user token, PAGE_SIZE and the inherited START_ROW. The presenter's reply comes back
 * to setData, which stores the start row the server returned and either replaces the list (when
 * IS_REFRESH is set) or appends to it. dataBiz picks each item's adapter layout before it is
 * shown, and a tap opens a text or a video detail screen depending on the news type. newsBeanLst
 * is the list the adapter displays, so it is changed in place and followed by
 * notifyDataSetChanged.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.NewsRequestBean;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;
import com.mivano.ancientporcelain.contract.INewsContract;
import com.mivano.ancientporcelain.model.NewsBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.NewsPresenter;
import com.mivano.ancientporcelain.ui.activity.NewsDetailActivity;
import com.mivano.ancientporcelain.ui.activity.NewsVideoDetailActivity;
import com.mivano.ancientporcelain.ui.adapter.NewsItemAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;
import com.mivano.ancientporcelain.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements INewsContract.View {

    private RecyclerView mRvNews;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter smartFooter;

    private List<NewsBean> newsBeanLst;
    private NewsItemAdapter newsItemAdapter;

    private Context mContext;

    private INewsContract.Presenter presenter;


    /**
     * The presenter is created and subscribed here, so it exists when initData sends the first
     * request. onDestroy unsubscribes it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        presenter = new NewsPresenter(this);
        presenter.subscribe();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_news;
    }

    @Override
    public void initView(View view) {
        mRvNews = view.findViewById(R.id.rv_news);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        smartFooter = view.findViewById(R.id.smart_footer);
    }

    @Override
    public void initListener() {

        // A refresh restarts paging at row 0 and marks the next reply to replace the list rather
        // than extend it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                START_ROW = 0;
                IS_REFRESH = true;
                getNewsList();
            }
        });
        // Load-more leaves START_ROW as setData last stored it, so the next request continues from
        // the row the server returned.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getNewsList();
            }
        });

    }

    @Override
    public void initData() {
        // The list is created once and handed to the adapter. Later clears and additions must
        // modify this instance rather than assign a new one.
        newsBeanLst = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvNews.setLayoutManager(linearLayoutManager);
        mRvNews.addItemDecoration(new SpaceItemDecoration(30));
        newsItemAdapter = new NewsItemAdapter(newsBeanLst);
        newsItemAdapter.setOnItemClickListener(onItemClickListener);

        mRvNews.setAdapter(newsItemAdapter);

        // First page. If IS_REFRESH is not set, the reply is appended to the still-empty list,
        // which gives the same items as a replace.
        getNewsList();
    }

    /**
     * Reads the token from SharedPreferences on every call instead of caching it in a field.
     */
    public void getNewsList() {
        NewsRequestBean requestBean = new NewsRequestBean();

        UserBean userBean = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        requestBean.setUserToken(userBean.getUserToken());
        requestBean.setPageSize(PAGE_SIZE);
        requestBean.setStartRow(START_ROW);
        presenter.getNewsList(requestBean);
    }

    /**
     * position indexes newsBeanLst directly, which lines up because the adapter shows that list.
     * Type 1 opens NewsDetailActivity and type 2 opens NewsVideoDetailActivity, both with the
     * newsId extra; any other type ignores the tap.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent();
            if (newsBeanLst.get(position).getType() == 1) {
                intent.putExtra("newsId", newsBeanLst.get(position).getNewsId());
                intent.setClass(getContext(), NewsDetailActivity.class);
                startActivity(intent);
            } else if (newsBeanLst.get(position).getType() == 2) {
                intent.putExtra("newsId", newsBeanLst.get(position).getNewsId());
                intent.setClass(getContext(), NewsVideoDetailActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Left empty; progress is shown only by the refresh layout.
     */
    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void stopLoading() {
    }

    /**
     * Both indicators are finished so neither spinner keeps running after a failure. IS_REFRESH
     * stays set with START_ROW 0, so the next reply, even to a load-more, is handled as a refresh.
     */
    @Override
    public void showErrorTip(String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }


    @Override
    public void setData(List<NewsBean> data, int pageSize, int startRow) {
        // Stores the server's start row so the next load-more asks for the following page.
        START_ROW = startRow;
        if (IS_REFRESH) {
            // An empty refresh keeps the old items on screen instead of clearing them, but the
            // refresh indicator is still finished.
            if (data.size() > 0) {
                newsBeanLst.clear();
                newsBeanLst.addAll(dataBiz(data));
                newsItemAdapter.notifyDataSetChanged();
            }
            refreshLayout.finishRefresh();
            // A load-more sent after a failed refresh is answered here too, so it is ended as well.
            refreshLayout.finishLoadMore();
            IS_REFRESH = false;
        } else {
            newsBeanLst.addAll(dataBiz(data));
            newsItemAdapter.notifyDataSetChanged();
            // An empty page marks the end of the data, so the footer stops offering load-more.
            // Non-empty pages are appended even if they are shorter than PAGE_SIZE.
            if (data.size() == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Clears all stored preferences, opens LoginActivity and finishes the host activity.
     */
    @Override
    public void navigateToLogin() {
        SharedPreferencesUtil.clear();
        startActivity(LoginActivity.class);
        getActivity().finish();
    }

    /**
     * Sets each item's adapter view type from its news type and image fields, and keeps every item
     * whether or not it was classified. For example, a type 1 item with image1 "a" and image2 and
     * image3 empty becomes TYPE_LEVEL_0. A type 1 item with image1 and image2 set but image3 empty
     * matches neither branch and keeps the item type it already had. Items are changed in place,
     * so the returned list holds the same objects.
     */
    private List<NewsBean> dataBiz(List<NewsBean> newsBeanList) {
        List<NewsBean> newsBeanTempList = new ArrayList<>();
        for (NewsBean news : newsBeanList) {
            if (news.getType() == 1) {
                if (StringUtil.isNotEmpty(news.getImage1()) && StringUtil.isNotEmpty(news.getImage2())
                        && StringUtil.isNotEmpty(news.getImage3())) {
                    news.setItemType(NewsItemAdapter.TYPE_LEVEL_1);
                } else if (StringUtil.isNotEmpty(news.getImage1()) && StringUtil.isEmpty(news.getImage2()) &&
                        StringUtil.isEmpty(news.getImage3())) {
                    news.setItemType(NewsItemAdapter.TYPE_LEVEL_0);
                }
            } else if (news.getType() == 2) {
                news.setItemType(NewsItemAdapter.TYPE_LEVEL_2);
            } else {
                // Any other type gets TYPE_LEVEL_1, the same type as a type 1 item with all three
                // images, only when image3 is present; otherwise its item type is left unchanged.
                if (!StringUtils.isEmpty(news.getImage3())) {
                    news.setItemType(NewsItemAdapter.TYPE_LEVEL_1);
                }
            }
            newsBeanTempList.add(news);
        }
        return newsBeanTempList;
    }

    /**
     * Unsubscribes the presenter created in onAttach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
