/*
 * Shows the user's VIP status and a list of paid packages, lets the user pick a package and a
 * payment channel, and starts payment through Alipay or WeChat Pay. Work runs through the
 * presenter in a loop. initData asks it for user details and the package list, which come back
 * through setData and getUserDetail. The confirm button asks it for a payment sign, which comes
 * back through getAliPaySign or getWxPayInfo. The fields productsId and isAliPay hold the current
 * choice between these callbacks, and a successful payment asks for user details again so the
 * header refreshes.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.PayRequestBean;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IVipServiceContract;
import com.mivano.ancientporcelain.model.AliPayBean;
import com.mivano.ancientporcelain.model.ProductBean;
import com.mivano.ancientporcelain.model.RemarksBean;
import com.mivano.ancientporcelain.model.SoldierBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.model.VipServiceBean;
import com.mivano.ancientporcelain.model.WechatPayInfoBean;
import com.mivano.ancientporcelain.presenter.VipServicePresenter;
import com.mivano.ancientporcelain.ui.adapter.VipRechargePackItemAdapter;
import com.mivano.ancientporcelain.ui.adapter.VipRechargeRemarkItemAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.CommonDialog;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.pay.alipay.Alipay;
import com.mivano.ancientporcelain.utils.pay.weixin.WXPay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VipServiceActivity extends BaseActivity implements IVipServiceContract.View {
    private ImageView mainTitle;
    private TextView title;
    private TextView tvRightTxt;
    private ImageView ivAvatar, ivVipLogo;
    private TextView tvNickName, tvVipIsOpenTips;
    private RecyclerView rvRechargePackage, rvVipServiceTips;

    private View vAliBg, vWxBg;
    private ImageView ivAliPayMode, ivWxPayMode;
    private TextView tvPayPrice, tvConfirmRecharge;
    private TextView tvPrivatePolicy, tvVipAgreement, tv_load_more;
    private LinearLayout ll_load_more;
    private ImageView ivMoreArrow;

    private IVipServiceContract.Presenter presenter;
    private VipRechargePackItemAdapter vipRechargePackItemAdapter;
    private VipRechargeRemarkItemAdapter vipRechargeRemarkItemAdapter;

    private List<ProductBean> productBeans;
    private List<RemarksBean> remarksBeans;

    /**
     * Id of the chosen package. It stays null until setData gets a non-empty list, which sets it
     * to the first package, and each package tap then changes it. It decides which request the
     * confirm button sends and, in getUserDetail, whether to jump to the family card screen.
     */
    private String productsId;
    //默认支付宝支付
    private boolean isAliPay = true;
    private UserBean user;
    /**
     * Product type sent with the package list request in initData.
     */
    private static int VIP_TYPE = 2;
    /**
     * The two values selectPayMode accepts; any other value leaves the current selection as it is.
     */
    private static int VIP_PAY_ALI_TYPE = 1;
    private static int VIP_PAY_WX_TYPE = 2;

    /**
     * Whether the remark list is expanded. It starts false to match the "点击展开" label set in
     * initListener, and each tap on the expand row flips it.
     */
    private boolean isShowMore = false;

    @Override
    public int getContentView() {
        return R.layout.activity_vip_service;
    }

    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        tvRightTxt = findViewById(R.id.tv_right_txt);

        ivAvatar = findViewById(R.id.iv_avatar);
        ivVipLogo = findViewById(R.id.iv_vip_logo);
        tvNickName = findViewById(R.id.tv_nickname);
        tvVipIsOpenTips = findViewById(R.id.tv_vip_is_open_tips);

        rvRechargePackage = findViewById(R.id.rv_recharge_package);
        rvVipServiceTips = findViewById(R.id.rv_vip_service_tips);

        vAliBg = findViewById(R.id.v_ali_bg);
        vWxBg = findViewById(R.id.v_wx_bg);

        ivAliPayMode = findViewById(R.id.iv_ali_checkbox);
        ivWxPayMode = findViewById(R.id.iv_wx_checkbox);

        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvConfirmRecharge = findViewById(R.id.tv_confirm_recharge);
        tvPrivatePolicy = findViewById(R.id.tv_private_policy);
        tvVipAgreement = findViewById(R.id.tv_vip_agreement);

        ll_load_more = findViewById(R.id.ll_load_more);
        tv_load_more = findViewById(R.id.tv_load_more);
        ivMoreArrow = findViewById(R.id.iv_more_arrow);

        // Marks the Alipay checkbox so the screen agrees with the default isAliPay value before
        // the user taps anything.
        selectPayMode(VIP_PAY_ALI_TYPE);
    }

    @Override
    public void initData() {
        tvRightTxt.setText("记录");
        tvRightTxt.setVisibility(View.VISIBLE);
        title.setText("VIP服务");
        // The presenter is created and subscribed here; onDestroy unsubscribes it.
        presenter = new VipServicePresenter(this);
        presenter.subscribe();

        // Reads the cached user stored under "user", falling back to an empty UserBean. Its token
        // is sent with every presenter request on this screen.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        ImageLoaderUtil.getInstance().loadCircleImage(this, user.getAvatar(), ivAvatar);

        // The cached VIP flag only gives a first guess at the tip text; getUserDetail later
        // replaces it with the server's VIP end time.
        if (user.getIsVip() == 1) {
            tvVipIsOpenTips.setText("");
        } else {
            tvVipIsOpenTips.setText("尚未开通VIP服务");
        }
        // Empty lists until setData replaces them with the server's lists.
        productBeans = new ArrayList<>();
        remarksBeans = new ArrayList<>();

        // Both requests go out together, so their answers can arrive in either order.
        // getUserDetail's "give.01" check sees a chosen package only if setData has already run.
        presenter.getUserDetail(user.getUserToken());
        presenter.getPaymentProductsAndRemarkList(user.getUserToken(), VIP_TYPE);
    }

    @Override
    public void initListener() {
        vAliBg.setOnClickListener(clickListener);
        vWxBg.setOnClickListener(clickListener);
        tvConfirmRecharge.setOnClickListener(clickListener);
        tvRightTxt.setOnClickListener(clickListener);
        mainTitle.setOnClickListener(clickListener);
        tvPrivatePolicy.setOnClickListener(clickListener);
        tvVipAgreement.setOnClickListener(clickListener);
        tv_load_more.setOnClickListener(clickListener);
        ll_load_more.setOnClickListener(clickListener);

        tv_load_more.setText("点击展开");
        ivMoreArrow.setImageResource(R.mipmap.icon_down_more_arrow);
    }

    /**
     * One listener serves every clickable view and picks the action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_ali_bg:
                    VipServiceActivity.this.selectPayMode(VIP_PAY_ALI_TYPE);
                    break;
                case R.id.v_wx_bg:
                    VipServiceActivity.this.selectPayMode(VIP_PAY_WX_TYPE);
                    break;
                case R.id.tv_confirm_recharge:
                    // A "soldier.04" package does not go straight to payment. The answer to
                    // getSoldierDetail arrives in returnSoldierDetail, which either shows the
                    // register prompt or sends the payment request.
                    if ("soldier.04".equals(productsId)) {
                        //老兵VIP权限判断
                        presenter.getSoldierDetail(user.getUserToken());
                    } else {
                        VipServiceActivity.this.getPaySignRequest(isAliPay);
                    }
                    break;
                case R.id.tv_right_txt:
                    VipServiceActivity.this.startActivity(VipRechargeListActivity.class);
                    break;
                case R.id.main_title:
                    finish();
                    break;
                case R.id.tv_private_policy:
                    navigateToPolicyWebView();
                    break;
                case R.id.tv_vip_agreement:
                    navigateToAgreementWebView();
                    break;
                case R.id.ll_load_more:
                case R.id.tv_load_more:
                    // The label and arrow show what the next tap will do, so they are chosen from
                    // the old state before isShowMore is flipped. The adapter then gets the new
                    // state and redraws.
                    if (isShowMore) {
                        tv_load_more.setText("点击展开");
                        ivMoreArrow.setImageResource(R.mipmap.icon_down_more_arrow);
                    } else {
                        tv_load_more.setText("点击收起");
                        ivMoreArrow.setImageResource(R.mipmap.icon_up_more_arrow);
                    }
                    isShowMore = !isShowMore;
                    vipRechargeRemarkItemAdapter.setShowMore(isShowMore);
                    vipRechargeRemarkItemAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both web-view screens get a title and their address under the "appreciationUrl" extra.
     */
    private void navigateToPolicyWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("appreciationUrl", Constant.PRIVATE_POLICY);
        startActivity(intent);

    }

    private void navigateToAgreementWebView() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "会员服务协议");
        intent.putExtra("appreciationUrl", Constant.VIP_AGREEMENT);
        startActivity(intent);

    }

    /**
     * Sets both checkboxes so that only one channel looks selected, and keeps isAliPay in step
     * with them for getPaySignRequest.
     */
    private void selectPayMode(int type) {
        if (type == VIP_PAY_ALI_TYPE) {
            ivAliPayMode.setSelected(true);
            ivWxPayMode.setSelected(false);
            isAliPay = true;
        } else if (type == VIP_PAY_WX_TYPE) {
            ivAliPayMode.setSelected(false);
            ivWxPayMode.setSelected(true);
            isAliPay = false;
        }
    }

    /**
     * Builds the payment request from the chosen package, the user token and a source string made
     * from the brand, release version and version code. It sends the request to the Alipay or the
     * WeChat sign call depending on the flag. The reply comes back through getAliPaySign or
     * getWxPayInfo.
     */
    private void getPaySignRequest(boolean isAliPay) {
        String newSource = AppBaseInfoUtil.BRAND + AppBaseInfoUtil.RELEASEVERSION + AppBaseInfoUtil.getVersionCodeUtil(this);
        PayRequestBean payRequestBean = new PayRequestBean();
        payRequestBean.setProductsId(productsId);
        payRequestBean.setNewSource(newSource);
        payRequestBean.setUserToken(user.getUserToken());

        Gson gson = new Gson();
        String phonBeanStr = gson.toJson(payRequestBean);
        // The request is serialized with Gson and posted as a JSON body with UTF-8 charset.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), phonBeanStr);
        if (isAliPay) {
            presenter.getRechargeAlipayPay(body);
        } else {
            presenter.getRechargeWechatPay(body);
        }
    }

    /**
     * Takes the package list and the remarks, preselects the first package and builds both lists.
     * The price shows as "¥" + amount + "元", so an amount of 198 reads "¥198元". A null answer
     * leaves the screen and productsId untouched.
     */
    @Override
    public void setData(VipServiceBean vipServiceBean) {
        if (vipServiceBean != null) {
            productBeans = vipServiceBean.getProductss();
            remarksBeans = vipServiceBean.getRemarks();
            // With an empty package list, productsId stays null, no price is shown and no package
            // is marked.
            if (productBeans.size() > 0) {
                productsId = productBeans.get(0).getProductsId();
                productBeans.get(0).setSelected(true);
                tvPayPrice.setText("¥" + productBeans.get(0).getAmount() + "元");
            }

            // Packages scroll horizontally and the remarks below them scroll vertically.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvRechargePackage.setLayoutManager(linearLayoutManager);
            vipRechargePackItemAdapter = new VipRechargePackItemAdapter(R.layout.vip_reharge_pack_item, productBeans);
            // Package taps go to onItemClickListener, which works on the same productBeans list
            // that was handed to the adapter.
            vipRechargePackItemAdapter.setOnItemClickListener(onItemClickListener);
            rvRechargePackage.setAdapter(vipRechargePackItemAdapter);
            vipRechargePackItemAdapter.notifyDataSetChanged();


            LinearLayoutManager remarkLinearLayoutManager = new LinearLayoutManager(this);
            remarkLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rvVipServiceTips.setLayoutManager(remarkLinearLayoutManager);
            vipRechargeRemarkItemAdapter = new VipRechargeRemarkItemAdapter(this, remarksBeans);
            rvVipServiceTips.setAdapter(vipRechargeRemarkItemAdapter);
            vipRechargePackItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header from the server's user record: the name, the VIP logo chosen by isVip == 1,
     * and the VIP end time in place of the tip text. The "give.01" check runs even when the answer
     * is null.
     */
    @Override
    public void getUserDetail(UserDetailResponse userBean) {
        if (userBean != null) {
            tvNickName.setText(userBean.getUser().getUserName());
            if (userBean.getUser().getIsVip() == 1) {
                ivVipLogo.setImageResource(R.mipmap.icon_vip);
            } else {
                ivVipLogo.setImageResource(R.mipmap.icon_vip_service_unopen);
            }
            tvVipIsOpenTips.setText(userBean.getUser().getVipEndTime());
        }

        // Each successful payment asks for user details again. So paying for the "give.01" package
        // ends on the family card screen, and this screen closes.
        if ("give.01".equals(productsId)) {
            navigationToFamilyCard();
        }
    }

    private void navigationToFamilyCard() {
        Intent intent = new Intent(this, FamilyCardActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * The sign string from the server is handed to Alipay, and the outcome comes back in
     * alipayResultCallBack.
     */
    @Override
    public void getAliPaySign(AliPayBean sign) {
        if (sign != null) {
            new Alipay(this, sign.getSign(), alipayResultCallBack).doPay();
        }
    }

    /**
     * The whole WeChat payment bean is turned back into JSON for WXPay. WXPay is set up with the
     * app id before each payment.
     */
    @Override
    public void getWxPayInfo(WechatPayInfoBean wechatPayInfoBean) {
        if (wechatPayInfoBean != null) {
            Gson gson = new Gson();
            String param = gson.toJson(wechatPayInfoBean);
            WXPay.init(getApplicationContext(), Constant.APP_ID);
            WXPay.getInstance().doPay(param, wxPayResultCallBack);
        }
    }

    @Override
    public void navigateToLogin() {
        startActivity(LoginActivity.class);
    }

    /**
     * Makes the tapped package the only selected one, updates productsId and the price text, and
     * redraws the list. For example, with three packages, tapping position 2 clears the flags at 0
     * and 1 and sets the flag at 2.
     */
    BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            productsId = productBeans.get(position).getProductsId();
            tvPayPrice.setText("¥" + productBeans.get(position).getAmount() + "元");
            for (int i = 0; i < productBeans.size(); i++) {
                if (i == position) {
                    productBeans.get(i).setSelected(true);
                } else {
                    productBeans.get(i).setSelected(false);
                }
            }
            vipRechargePackItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * On success the user details are requested again, so the VIP logo and end time refresh, and a
     * "give.01" purchase moves on to the family card. Errors show only the numeric code, and
     * onDealing does nothing.
     */
    private Alipay.AlipayResultCallBack alipayResultCallBack = new Alipay.AlipayResultCallBack() {
        @Override
        public void onSuccess() {
            presenter.getUserDetail(user.getUserToken());
            Toast.makeText(VipServiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDealing() {

        }

        @Override
        public void onError(int error_code) {
            ToastUtils.showShort(error_code + "");
        }

        @Override
        public void onCancel() {
            Toast.makeText(VipServiceActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Handled the same way as Alipay: success refreshes user details, errors show the numeric
     * code, and cancel shows a toast.
     */
    private WXPay.WXPayResultCallBack wxPayResultCallBack = new WXPay.WXPayResultCallBack() {
        @Override
        public void onSuccess() {
            presenter.getUserDetail(user.getUserToken());
            Toast.makeText(VipServiceActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int error_code) {
            Toast.makeText(VipServiceActivity.this, error_code + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(VipServiceActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * With no soldier record, the user is asked to fill one in. A record with status 20 sends the
     * payment request on the currently selected channel. Any other status does nothing.
     */
    @Override
    public void returnSoldierDetail(SoldierBean soldierBean) {
        if (soldierBean == null) {
            //用户没有资料，提示用注册老兵VIP
            VeteranVipRechageTips();
        } else if(soldierBean != null && soldierBean.getStatus() == 20){
            //审核通过，发起支付
            VipServiceActivity.this.getPaySignRequest(isAliPay);
        }
    }

    /**
     * Shows a two-button dialog. "取消" only closes it, and "去完善" opens VeteranVipActivity while
     * this screen stays open.
     */
    private void VeteranVipRechageTips() {
        CommonDialog commonDialog = new CommonDialog(this).builder();
        commonDialog.isHiddleTitle(false);
        commonDialog.setTitleText("温馨提示");
        commonDialog.setContentMsg("亲爱的战友，您专属年度会员半价优待，请完善个人信息。")
                .setNegativeBtn("取消", null)
                .setPositiveBtn("去完善", new CommonDialog.OnPositiveListener() {
            @Override
            public void onPositive(View view) {
                Intent intent = new Intent(VipServiceActivity.this,VeteranVipActivity.class);
                VipServiceActivity.this.startActivity(intent);
            }
        }).show();
    }

    /**
     * Unsubscribes the presenter that initData created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
