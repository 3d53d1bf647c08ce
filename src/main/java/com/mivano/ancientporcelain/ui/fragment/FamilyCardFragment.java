/*
 * Lists the family cards of one type, chosen by the "cardType" argument, in a RecyclerView, with
 * refresh and paging through the presenter into setData. Each row's button acts by type. Type 1
 * opens a dialog where a relative's phone number is entered and sent with useUserGiveVip. Type 2
 * shares a message through ShareUtil. A successful claim reaches setUseVipData, which opens the
 * success screen with that number. Errors close the dialogs and end both indicators. The static
 * Constant.REFRESH_FAMILY_CARD_LIST flag asks for a reload the next time the fragment resumes.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.UserGiveVipResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseLazyFragment;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.FamilyCardContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.model.UserGiveVipBean;
import com.mivano.ancientporcelain.presenter.FamilyCardPresenter;
import com.mivano.ancientporcelain.ui.activity.FamilyCardRechargeSuccessActivity;
import com.mivano.ancientporcelain.ui.adapter.FamilyCardItemAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.ShareUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;
import com.mivano.ancientporcelain.widget.CustomDialog;
import com.mivano.ancientporcelain.widget.LoadingTip;
import com.mivano.ancientporcelain.widget.ProgressDialog;
import com.mivano.ancientporcelain.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 亲情卡
 */
public class FamilyCardFragment extends BaseLazyFragment implements FamilyCardContract.View {
    private Context mContext;
    private LoadingTip loadedTip;
    private RecyclerView rvList;
    private UserBean loginUser;
    private FamilyCardPresenter presenter;
    private SmartRefreshLayout refresh_layout;
    /**
     * It is -1 when the arguments lack "cardType"; then the row button does nothing.
     */
    private int cardType;
    private FamilyCardItemAdapter familyCardItemAdapter;
    /**
     * The adapter holds this same instance. setData changes it in place and calls
     * notifyDataSetChanged, so it must never be reassigned.
     */
    private List<UserGiveVipBean> userGiveVips;
    private CustomDialog mDialog;
    /**
     * Points at the field of the most recently opened claim dialog; navgationToSuccess reads the
     * number from it again.
     */
    private EditText etTel;
    private String phoneNo;
    private ProgressDialog progressDialog;
    private ShareUtil shareUtil;
    private String shareTitle = "示例应用";
    private String shareContent = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        presenter = new FamilyCardPresenter(this);
        presenter.subscribe();
        cardType = getArguments().getInt("cardType", -1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.unSubscribe();
        }
    }

    /**
     * The flag is cleared right after use, so each time it is set it causes exactly one reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constant.REFRESH_FAMILY_CARD_LIST) {
            refresh_layout.autoRefresh();
            Constant.REFRESH_FAMILY_CARD_LIST = false;
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_family_card_list;
    }

    @Override
    public void initView(View view) {
        rvList = view.findViewById(R.id.rv_list);
        loadedTip = view.findViewById(R.id.loadedTip);
        refresh_layout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void initListener() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // As in the other list screens, this resets paging to row 0 and marks the response
                // as a replacement.
                IS_REFRESH = true;
                START_ROW = 0;
                getUserGiveVipPageRequest();
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getUserGiveVipPageRequest();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void initData() {
        shareUtil = new ShareUtil().initWxAPI(getActivity());
        // 初始化对话框
        progressDialog = new ProgressDialog(getContext());
        // 当前登录用户信息
        loginUser = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        userGiveVips = new ArrayList<>();
        initRecycleView();
        // onLazyLoad is empty, so this direct request is the first load, sent with whatever
        // START_ROW currently holds.
        getUserGiveVipPageRequest();
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * 翻页查询用户赠送的亲情卡接口 请求
     */
    private void getUserGiveVipPageRequest() {
        // The response goes to setData and failures go to showErrorTip.
        presenter.getUserGiveVipPage(loginUser.getUserToken(), PAGE_SIZE, START_ROW, cardType);
    }

    /**
     * 初始化列表
     */
    private void initRecycleView() {
        // The adapter gets the same list object that setData later fills.
        familyCardItemAdapter = new FamilyCardItemAdapter(R.layout.item_family_card, userGiveVips);
        familyCardItemAdapter.setUseStatus(cardType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvList.setLayoutManager(layoutManager);
        rvList.addItemDecoration(new SpaceItemDecoration(20));
        rvList.setAdapter(familyCardItemAdapter);
        familyCardItemAdapter.setOnBtnClickListener(onBtnClickListener);
    }

    /**
     * 按钮监听
     */
    public FamilyCardItemAdapter.OnBtnClickListener onBtnClickListener = new FamilyCardItemAdapter.OnBtnClickListener() {
        @Override
        public void onBtnClick(int position) {
            // Type 1 opens the claim dialog for that row and type 2 shares; any other type is
            // ignored.
            if (cardType == 1) {
                // 领取弹窗
                familyCardRechargeDialog(position);
            } else if (cardType == 2) {
                // 分享亲情卡
                shareWxFriend();
            }
        }
    };

    /**
     * 微信分享
     */
    private void shareWxFriend() {
        // Nothing is shared without a stored user.
        if (loginUser == null) {
            return;
        }
        // The resource format string is filled with the user name first and the phone number
        // second.
        shareContent = String.format(getResources().getString(R.string.family_card_recharge_share_content), loginUser.getUserName(), loginUser.getPhoneNo());
        shareUtil.shareH5ToWx("https://app.example/page/share/download", shareTitle, shareContent, R.mipmap.icon_rightangle_logo, true, null);
    }

    /**
     * 领取亲情卡对话框
     */
    private void familyCardRechargeDialog(int position) {
        // Each call inflates a new dialog and replaces both mDialog and etTel; the click listener
        // keeps the position it was opened with.
        View mPayRechargeDialogView = View.inflate(mContext, R.layout.layout_family_card_recharge, null);

        TextView recharge = mPayRechargeDialogView.findViewById(R.id.tv_go_recharge);
        TextView noUseRecharge = mPayRechargeDialogView.findViewById(R.id.tv_no_use_recharge);

        etTel = mPayRechargeDialogView.findViewById(R.id.et_tel); //手机号

        mDialog = new CustomDialog(mContext, mPayRechargeDialogView, R.style.Bottomdialog, true);
        mDialog.show();

        recharge.setOnClickListener(new View.OnClickListener() {//领取
            @Override
            public void onClick(View v) {
                // Only blank input is rejected, so any non-blank text such as " 123 " is trimmed
                // to "123" and sent.
                if (StringUtil.isNotEmpty(etTel.getText().toString().trim())) {
                    // Stays visible until setUseVipData or showErrorTip dismisses it.
                    progressDialog.show();
                    String phoneNo = etTel.getText().toString().trim();
                    Map<String, Object> params = new HashMap<>();
                    params.put("userToken", loginUser.getUserToken());
                    // The card is looked up by position in userGiveVips at the moment of the
                    // click, so it reads whatever that list holds then.
                    params.put("userGiveVipId", userGiveVips.get(position).getUserGiveVipId());
                    params.put("phoneNo", phoneNo);
                    Gson gson = new Gson();
                    String paramsStr = gson.toJson(params);
                    // The map is sent as a JSON object with userToken, userGiveVipId and phoneNo
                    // keys, using OkHttp 3's create(MediaType, String).
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
                    presenter.useUserGiveVip(body);
                } else {
                    ToastUtils.showShort("请填写亲友手机号！");
                }

            }
        });

        noUseRecharge.setOnClickListener(new View.OnClickListener() {//暂不使用
            @Override
            public void onClick(View v) {
                // Dismisses only when showing, so repeated taps are harmless.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }
        });

    }

    /**
     * Reads the number from etTel rather than storing it, so etTel must still refer to the dialog
     * just used; setUseVipData is its only caller.
     */
    private void navgationToSuccess() {
        Intent intent = new Intent(getContext(), FamilyCardRechargeSuccessActivity.class);
        intent.putExtra("phoneNo", etTel.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // The toast and dialog dismissal depend on progressDialog existing, which initData
        // guarantees. The refresh indicators below are ended in every case.
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.showShort(msg);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
        // Both indicators are ended, since the failed request may have been either a refresh or a
        // load-more.
        refresh_layout.finishRefresh();
        refresh_layout.finishLoadMore();
    }

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);

    }

    @Override
    public void setData(UserGiveVipResponse userGiveVipResponse) {
        START_ROW = userGiveVipResponse.getStartRow();  //获取翻页
        // Only an empty first page shows the empty tip and disables both gestures; any later
        // non-empty or non-first response enables them again.
        if (START_ROW == 0 && userGiveVipResponse.getUserGiveVips().size() == 0) {  //数据为0 显示为空页面
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.empty);
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
        } else {
            refresh_layout.setEnableRefresh(true);
            refresh_layout.setEnableLoadMore(true);
        }
        if (IS_REFRESH) {  //下拉刷新
            // The size test holds for every list, so a refresh always replaces the contents, even
            // with an empty page.
            if (userGiveVipResponse.getUserGiveVips().size() >= 0) {
                userGiveVips.clear();
                userGiveVips.addAll(userGiveVipResponse.getUserGiveVips());
                familyCardItemAdapter.notifyDataSetChanged();
                refresh_layout.finishRefresh();
                // A load-more sent after a failed refresh is answered here too, so it is ended as well.
                refresh_layout.finishLoadMore();
            }
            IS_REFRESH = false;
        } else {  //上拉加载
            // Load-more appends the page to the shared list, and the adapter redraws from it.
            userGiveVips.addAll(userGiveVipResponse.getUserGiveVips());
            familyCardItemAdapter.notifyDataSetChanged();
            // An empty load-more page marks the end, so no further loads are offered.
            if (userGiveVipResponse.getUserGiveVips().size() == 0) {
                refresh_layout.finishLoadMoreWithNoMoreData();
            }
            refresh_layout.finishLoadMore();
        }

    }

    @Override
    public void setUseVipData(BaseResponseBean baseResponseBean) {
        // The progress dialog always closes, but the success screen opens only while the claim
        // dialog is still showing, and it is closed on the way.
        progressDialog.dismiss();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            navgationToSuccess();  // 跳转领取成功页面
        }
    }
}
