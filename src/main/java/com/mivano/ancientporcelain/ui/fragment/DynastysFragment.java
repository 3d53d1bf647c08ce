/*
 * Shows the showrooms of one dynasty in a grid, with pull-to-refresh and load-more paging. Both
 * gestures go through getShowRooms to the presenter, which answers through setData. The inherited
 * IS_REFRESH and START_ROW fields record whether the pending response replaces or extends the
 * list, and the row the next page starts from. Tapping a tile stores that showroom's id and name
 * and asks for its first collection page. collectionListData then either opens the collection list
 * or shows the recharge dialog, depending on the visit-authority flag. The presenter lives from
 * onAttach until onDestroy.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.api.response.ShowRoomResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseLazyFragment;
import com.mivano.ancientporcelain.contract.IShowRoomsContract;
import com.mivano.ancientporcelain.model.CollectionBean;
import com.mivano.ancientporcelain.model.ShowroomBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.ShowRoomsPresenter;
import com.mivano.ancientporcelain.ui.activity.CollectionListActivity;
import com.mivano.ancientporcelain.ui.activity.VipServiceActivity;
import com.mivano.ancientporcelain.ui.adapter.ArtGalleryAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 朝代
 */
public class DynastysFragment extends BaseLazyFragment implements IShowRoomsContract.View {
    /**
     * Set in onAttach and cleared in onDetach; the adapter, the dialog and the intents all take
     * their context from it.
     */
    private Context mContext;
    private UserBean loginUser;
    private IShowRoomsContract.Presenter presenter;
    private SmartRefreshLayout mRefresh;
    private ClassicsFooter refreshFooter;
    private GridView gvLst;
    private ArtGalleryAdapter artGalleryAdapter;
    private List<ShowroomBean> showRooms;
    private int ShowRoomPosition;
    private List<CollectionBean> collections;
    /**
     * showRoomId and showRoomsTitle keep the most recently tapped showroom until
     * collectionListData copies them into the intent, so a later tap overwrites them.
     */
    private int showRoomId;
    private String showRoomsTitle;
    /**
     * Filter sent with every showroom request; it is -1 when the arguments carry no "dynastyType".
     */
    private int dynastyType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // The presenter is built with this fragment as its view, so its results come back through
        // setData, collectionListData, showErrorTip and navigateToLogin.
        presenter = new ShowRoomsPresenter(this);
        presenter.subscribe();
        // getArguments() returns null when no Bundle was set, so this fragment must be created
        // with arguments.
        dynastyType = getArguments().getInt("dynastyType", -1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the presenter never having been created, so unSubscribe is only called on
        // a subscribed presenter.
        if (null != presenter) {
            presenter.unSubscribe();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_dynastys;
    }

    @Override
    public void initView(View view) {
        mRefresh = view.findViewById(R.id.refresh_layout);
        gvLst = view.findViewById(R.id.gv_lst);
        refreshFooter = view.findViewById(R.id.refresh_footer);
    }

    @Override
    public void initListener() {
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Marks the pending response as a replacement and restarts paging at row 0, so
                // setData clears the list instead of appending to it.
                IS_REFRESH = true;
                START_ROW = 0;
                getShowRooms();
            }
        });

        // Load-more sends the START_ROW that the last setData stored. The empty onRefresh here is
        // only required by the interface; pull-down is handled by the listener above.
        mRefresh.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getShowRooms();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Reads the stored user, falling back to a new UserBean, and creates the lists and the
     * adapter. setData and the item click listener both use the objects built here.
     */
    @Override
    public void initData() {
        // 初始化登录信息
        loginUser = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        // 初始化常用对象
        showRooms = new ArrayList<>();
        collections = new ArrayList<>();
        // 设置适配器
        artGalleryAdapter = new ArtGalleryAdapter(mContext);
        gvLst.setAdapter(artGalleryAdapter);
        gvLst.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onLazyLoad() {
        // autoRefresh fires the refresh listener, so the first load takes the same path as a
        // pull-down, with IS_REFRESH set and START_ROW at 0.
        mRefresh.autoRefresh();
    }

    /**
     * 充值弹框
     */
    private CustomDialog mDialog;

    /**
     * Builds a fresh bottom dialog on each call and replaces mDialog. "Go recharge" opens
     * VipServiceActivity and closes the dialog; the close icon only closes it.
     */
    private void payDialog() {
        View mPayRechargeDialogView = View.inflate(mContext, R.layout.go_recharge_dialog, null);
        TextView mGoRecharge = mPayRechargeDialogView.findViewById(R.id.tv_go_recharge);
        ImageView ivClose = mPayRechargeDialogView.findViewById(R.id.iv_close);

        mDialog = new CustomDialog(mContext, mPayRechargeDialogView, R.style.Bottomdialog);
        mDialog.show();  // 加载充值界面
        mGoRecharge.setOnClickListener(new View.OnClickListener() {  // 前往充值
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), VipServiceActivity.class);
                intent.putExtra("rechargeType", true);
                startActivity(intent);
                mDialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {//关闭
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    //item 点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes showRooms directly, which relies on the adapter showing that same
            // list in the same order.
            ShowRoomPosition = position;
            showRoomId = showRooms.get(position).getShowroomId();
            showRoomsTitle = showRooms.get(position).getShowroomName();
            // Requests the first collection page (start row 0, PAGE_SIZE rows) of the tapped
            // showroom; the answer arrives in collectionListData.
            presenter.getShowroomCollectionPage(loginUser.getUserToken(), PAGE_SIZE, 0, showRooms.get(position).getShowroomId());
        }
    };

    /**
     * 接口调用 请求
     */
    private void getShowRooms() {
        // Without a stored user no request is sent.
        if (loginUser != null) {
            String userToken = loginUser.getUserToken();
            presenter.getShowRooms(userToken, PAGE_SIZE, START_ROW, dynastyType);
        }

    }

    @Override
    public void setData(ShowRoomResponseBean showRoomResponseBean) {
        if (showRoomResponseBean != null) {
            // The next load-more continues from the start row the server returns, not from a count
            // kept here.
            START_ROW = showRoomResponseBean.getStartRow();
            if (IS_REFRESH) {
                // On refresh, an empty page keeps the grid as it was. For example, a refresh
                // returning 0 rows leaves the previous 12 tiles shown, while 5 rows replace them
                // all.
                if (showRoomResponseBean.getShowrooms().size() > 0) {
                    showRooms.clear();
                    showRooms.addAll(showRoomResponseBean.getShowrooms());
                    artGalleryAdapter.updateData(showRooms);
                }
                mRefresh.finishRefresh();
                IS_REFRESH = false;
            } else {
                // In load-more mode the page is appended, and the whole list is passed to the
                // adapter again.
                showRooms.addAll(showRoomResponseBean.getShowrooms());
                artGalleryAdapter.updateData(showRooms);
                // An empty page means the end was reached, so further loading is switched off
                // before the load-more indicator is ended.
                if (showRoomResponseBean.getShowrooms().size() == 0) {
                    mRefresh.finishRefreshWithNoMoreData();
                }
                mRefresh.finishLoadMore();
            }
        }

    }

    @Override
    public void collectionListData(CollectionResponse collectionResponse) {
        if (collectionResponse != null) {
            // The cast to Serializable requires the list the response returns to be serializable
            // at runtime; otherwise it throws ClassCastException.
            collections = collectionResponse.getCollections();
            // Only the value 1 opens the list; any other value shows the recharge dialog instead.
            if (collectionResponse.getIsVisitAuthority() == 1) {
                Intent intent = new Intent();
                intent.putExtra("collections", (Serializable) collections);
                intent.putExtra("showroomId", showRoomId);
                intent.putExtra("title", showRoomsTitle);//陈列室标题
                // Passes on the start row returned with this first page along with its
                // collections.
                intent.putExtra("start_row", collectionResponse.getStartRow());
                intent.setClass(mContext, CollectionListActivity.class);
                startActivity(intent);
            } else {
                payDialog();
            }
        }

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Both indicators are ended on any error, so neither spinner stays running after a failed
        // request.
        mRefresh.finishLoadMore();
        mRefresh.finishRefresh();
    }

    @Override
    public void navigateToLogin() {
        // Uses the base class overload of startActivity that takes a Class rather than an Intent.
        startActivity(LoginActivity.class);

    }
}
