/*
 * Shows the user's VIP recharge bill records in a list. initData creates and subscribes the
 * presenter, loads the saved user, sets up the RecyclerView over a shared list, and then requests
 * one page with PAGE_SIZE and START_ROW. setData appends the returned bills to that list and
 * passes it to the adapter. The presenter is unsubscribed in onDestroy, and the back icon finishes
 * the screen.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.response.VipBillResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.contract.IVipRechargeContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.model.VipBillBean;
import com.mivano.ancientporcelain.presenter.VipBillPresenter;
import com.mivano.ancientporcelain.ui.adapter.VipRechargeBillItemAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VipRechargeListActivity extends BaseActivity implements IVipRechargeContract.View {

    private ImageView mainTitle;
    private TextView title;
    private RecyclerView rvRecharage;
    private VipRechargeBillItemAdapter adapter;
    private IVipRechargeContract.Presenter presenter;
    private UserBean user;
    /**
     * Backing list shared with the adapter; setData appends to it.
     */
    private List<VipBillBean> vipBillBeanList;

    @Override
    public int getContentView() {
        return R.layout.activity_vip_service_recharge_list;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        rvRecharage = findViewById(R.id.rv_recharge);
        title.setText("记录");
        mainTitle.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        presenter = new VipBillPresenter(this);
        presenter.subscribe();
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        vipBillBeanList = new ArrayList<>();
        // The adapter is built before the request so it exists when setData is called.
        initRecycleView();
        if (user != null) {
            // Only this first page is requested, using the saved user's token.
            presenter.getVipBillPage(user.getUserToken(), PAGE_SIZE, START_ROW);

        }
    }

    @Override
    public void initListener() {

    }

    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRecharage.setLayoutManager(linearLayoutManager);
        // Spacing of 2 between rows.
        rvRecharage.addItemDecoration(new SpaceItemDecoration(2));

        adapter = new VipRechargeBillItemAdapter(R.layout.vip_recharge_bill_item, vipBillBeanList);
        rvRecharage.setAdapter(adapter);
    }

    @Override
    public void setData(VipBillResponseBean vipBillResponseBean) {

        if (vipBillResponseBean != null) {
            // Bills are appended rather than replaced, so each delivery adds to what is already
            // shown.
            vipBillBeanList.addAll(vipBillResponseBean.getVipBills());
            adapter.setNewData(vipBillBeanList);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }

    /**
     * Back icon handler: closes the screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();

        }


    };

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void navigateToLogin() {
        // Called by the presenter to send the user to the login screen.
        startActivity(LoginActivity.class);
    }
}
