/*
 * Shows one showroom's items in a grid, loaded a page at a time through the presenter with
 * pull-to-refresh and load-more. Paging state lives in the inherited START_ROW and IS_REFRESH: the
 * refresh and load-more listeners set them, and setData reads the response's start row and either
 * replaces or extends the shared collections list. Tapping an item first requests that item's
 * detail. The answer decides between opening CollectionDetailActivity and showing a dialog that
 * leads to VipServiceActivity. LoadingTip shows the loading, finished, empty and error states.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.base.app.AppManager;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.contract.ICollectionContract;
import com.mivano.ancientporcelain.model.CollectionBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.CollectionPresenter;
import com.mivano.ancientporcelain.ui.adapter.CollectionAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;
import com.mivano.ancientporcelain.widget.LoadingTip;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends BaseActivity implements ICollectionContract.View {
    /**
     * Holds the same list instance as collections, and updateData is called after each change to
     * it.
     */
    private CollectionAdapter collectionAdapter;
    private GridView gvCollection;
    private ICollectionContract.Presenter presenter;
    private ImageView mainTitle;
    private TextView viewTitle;
    private LoadingTip loadedTip;
    private SmartRefreshLayout refresh_layout;
    /**
     * Grid positions index into this list, so a tapped position maps straight to its item.
     */
    private List<CollectionBean> collections;
    private UserBean user;
    /**
     * Saved on tap and read again when the detail response arrives, because that callback does not
     * carry the position.
     */
    private int collectionPosition;
    private int showRoomId;
    private String title;
    private CustomDialog mDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_conllection;
    }

    @Override
    public void initView() {
        gvCollection = findViewById(R.id.gv_conllection);
        mainTitle = findViewById(R.id.main_title);
        viewTitle = findViewById(R.id.title);
        loadedTip = findViewById(R.id.loadedTip);
        refresh_layout = findViewById(R.id.refresh_layout);
    }

    @Override
    public void initData() {
        presenter = new CollectionPresenter(this);
        presenter.subscribe();

        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        // Defaults to -1 when the extra is absent.
        showRoomId = getIntent().getIntExtra("showroomId", -1);
        title = getIntent().getStringExtra("title");
        collections = new ArrayList<>();

        viewTitle.setText(title);

        collectionAdapter = new CollectionAdapter(this);
        collectionAdapter.updateData(collections);
        gvCollection.setAdapter(collectionAdapter);
        gvCollection.setOnItemClickListener(onItemClickListener);


        // Requests the first page using the START_ROW value held at this point.
        getCollectionList();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //进入展厅ID，藏品ID，访问藏品详情接口
            collectionPosition = position;
            // The reply arrives in setShowroomCollectionDetailData, which reads the item from
            // collectionPosition.
            presenter.getShowroomCollectionDetail(user.getUserToken(), collections.get(position).getShowroomId(),
                    collections.get(position).getCollectionId(), PAGE_SIZE);
        }
    };

    @Override
    public void initListener() {
        mainTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // IS_REFRESH makes setData replace the list rather than append to it, and a
                // START_ROW of 0 asks for the rows from the start again.
                IS_REFRESH = true;
                START_ROW = 0; //下拉刷新
                getCollectionList();//获取网络请求
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) { //上拉加载
                // START_ROW still holds the value from the last response, so this request
                // continues from where that page ended.
                getCollectionList();

            }
        });
    }

    private void getCollectionList() {
        presenter.getShowroomCollectionPage(user.getUserToken(), PAGE_SIZE, START_ROW, showRoomId);
    }

    @Override
    public void setData(CollectionResponse collectionResponse) {
        if (collectionResponse != null) {
            // The response's start row becomes the start row of the next load-more request.
            START_ROW = collectionResponse.getStartRow();

            // A first page with no items (start row 0, size 0) shows the empty tip and turns off
            // both gestures. Any other page turns them back on.
            if (START_ROW == 0 && collectionResponse.getCollections().size() == 0) {
                loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
                refresh_layout.setEnableRefresh(false);
                refresh_layout.setEnableLoadMore(false);
            } else {
                refresh_layout.setEnableRefresh(true);
                refresh_layout.setEnableLoadMore(true);
            }

            if (IS_REFRESH) {
                // An empty refresh result keeps the items already shown and only ends the refresh
                // animation.
                if (collectionResponse.getCollections().size() > 0) {
                    collections.clear();
                    collections.addAll(collectionResponse.getCollections());
                    collectionAdapter.updateData(collections);
                }
                refresh_layout.finishRefresh();
                IS_REFRESH = false;

            } else {
                // Appends the page. When the page is empty, the layout is told there is no more
                // data to load.
                collections.addAll(collectionResponse.getCollections());
                collectionAdapter.updateData(collections);
                refresh_layout.finishLoadMore();

                if (collectionResponse.getCollections().size() == 0) {
                    refresh_layout.finishRefreshWithNoMoreData();
                }
                refresh_layout.finishLoadMore();
            }
        }

    }

    @Override
    public void setShowroomCollectionDetailData(CollectionDetailResponse collectionDetailResponse) {
        // A value of 1 opens the detail screen for the tapped item; any other value shows the pay
        // dialog.
        if (collectionDetailResponse.getIsVisitAuthority() == 1) {
            Intent intent = new Intent();
            // These keys are the ones CollectionDetailActivity reads.
            intent.putExtra("showRoomId", collections.get(collectionPosition).getShowroomId());
            intent.putExtra("collectionId", collections.get(collectionPosition).getCollectionId());
            intent.setClass(this, CollectionDetailActivity.class);
            startActivity(intent);

        } else {
            payDialog();
        }
    }

    /**
     * 无权限时，弹框提示
     */
    private void payDialog() {
        View mPayRechargeDialogView = View.inflate(this, R.layout.go_recharge_dialog, null);
        TextView mGoRecharge = mPayRechargeDialogView.findViewById(R.id.tv_go_recharge);
        ImageView ivClose = mPayRechargeDialogView.findViewById(R.id.iv_close);
        // Kept in a field so the close button's listener can dismiss it.
        mDialog = new CustomDialog(this, mPayRechargeDialogView, R.style.dialog);
        mDialog.show();

        mGoRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the VIP screen without dismissing the dialog.
                intent.setClass(CollectionListActivity.this, VipServiceActivity.class);
                startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData created the presenter.
        if (presenter != null) {
            presenter.unSubscribe();

        }
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void showLoading(String title) {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.loading);
    }

    @Override
    public void stopLoading() {
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.finish);
    }

    @Override
    public void showErrorTip(String msg) {
        // Switches to the error state first, then shows the message in the tip.
        loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
        loadedTip.setTips(msg);
    }

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);
    }
}
