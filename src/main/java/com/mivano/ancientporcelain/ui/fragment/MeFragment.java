/*
 * Shows the signed-in user's profile screen. Cached user data from SharedPreferences fills the
 * nickname, gender icon, avatar and VIP state at once, then the presenter fetches fresh details
 * and setData repaints the same widgets. One click listener routes each tappable view to an
 * activity, a web page or the logout dialog. The presenter is created and subscribed in onAttach
 * and unsubscribed in onDestroy, and its replies arrive through the IMeContract.View callbacks
 * here. Both logout and navigateToLogin clear SharedPreferences, open LoginActivity and finish the
 * host activity.
 */
package com.mivano.ancientporcelain.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.UserIdBean;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IMeContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.MePresenter;
import com.mivano.ancientporcelain.ui.activity.AboutUsActivity;
import com.mivano.ancientporcelain.ui.activity.ContactUsActivity;
import com.mivano.ancientporcelain.ui.activity.FamilyCardActivity;
import com.mivano.ancientporcelain.ui.activity.FeedBackActivity;
import com.mivano.ancientporcelain.ui.activity.MeInfoActivity;
import com.mivano.ancientporcelain.ui.activity.VipServiceActivity;
import com.mivano.ancientporcelain.ui.activity.WalletActivity;
import com.mivano.ancientporcelain.ui.activity.WebViewActivity;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.CommonDialog;
import com.mivano.ancientporcelain.utils.ImageLoaderUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MeFragment extends BaseFragment implements IMeContract.View {

    private ImageView mIvAvatar;
    private TextView mLoginOut, tv_privacy_policy, tv_user_agreement;
    private ImageView mIvEditInfo;
    private TextView tvNickname, tvOpenService;
    private ImageView ivGender, ivOpenService;
    private ImageView mIvWalletBg;
    private ImageView mIvVipBg;
    private ImageView mIvAboutUsBg;
    private ImageView mIvContactUsBg, mIvFamilyCardBg;
    private ImageView mIvFeedBackBg;

    private Context mContext;
    /**
     * Cached user loaded in initData. setData never replaces it, so the token used for re-fetches
     * and the id sent on logout always come from this cached copy.
     */
    private UserBean user;
    private IMeContract.Presenter presenter;


    /**
     * Shared by every view bound in initListener and dispatched on view id. The avatar and the
     * edit icon fall through to the same MeInfoActivity case, and an unmatched id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.iv_avatar:
                case R.id.iv_edit_info:
                    startActivity(MeInfoActivity.class);
                    break;
                case R.id.iv_wallet_bg:
                    startActivity(WalletActivity.class);
                    break;
                case R.id.iv_vip_bg:
                    startActivity(VipServiceActivity.class);
                    break;
                case R.id.iv_about_us_bg:
                    startActivity(AboutUsActivity.class);
                    break;
                case R.id.iv_contact_us_bg:
                    startActivity(ContactUsActivity.class);
                    break;
                case R.id.iv_feedback_bg:
                    startActivity(FeedBackActivity.class);
                    break;
                case R.id.login_out:
                    loginOut();
                    break;
                case R.id.iv_family_card_bg:
                    startActivity(FamilyCardActivity.class);
                    break;
                case R.id.tv_user_agreement:
                    navigateToAgreementWebView();
                    break;
                case R.id.tv_privacy_policy:
                    navigateToPolicyWebView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The presenter is built before any view exists, so it is ready when initData calls
     * getUserDetail. subscribe here is paired with unSubscribe in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        presenter = new MePresenter(this);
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
        return R.layout.fragment_me;
    }

    /**
     * Looks up widgets in the inflated fragment_me layout. The open-service icon and label are
     * found only so they can be repainted; they are never given a click listener.
     */
    @Override
    public void initView(View view) {
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        tvNickname = view.findViewById(R.id.tv_nickname);
        ivGender = view.findViewById(R.id.iv_gender);
        mIvEditInfo = view.findViewById(R.id.iv_edit_info);
        mIvWalletBg = view.findViewById(R.id.iv_wallet_bg);
        mIvVipBg = view.findViewById(R.id.iv_vip_bg);
        mIvAboutUsBg = view.findViewById(R.id.iv_about_us_bg);
        mIvContactUsBg = view.findViewById(R.id.iv_contact_us_bg);
        mIvFeedBackBg = view.findViewById(R.id.iv_feedback_bg);
        mLoginOut = view.findViewById(R.id.login_out);
        ivOpenService = view.findViewById(R.id.iv_open_service);
        tvOpenService = view.findViewById(R.id.tv_open_service);
        mIvFamilyCardBg = view.findViewById(R.id.iv_family_card_bg);
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_privacy_policy = view.findViewById(R.id.tv_privacy_policy);

    }

    /**
     * Binds eleven views to clickListener. These fields must already be set by initView, or the
     * calls fail on null.
     */
    @Override
    public void initListener() {
        mIvEditInfo.setOnClickListener(clickListener);
        mIvWalletBg.setOnClickListener(clickListener);
        mIvVipBg.setOnClickListener(clickListener);
        mIvAboutUsBg.setOnClickListener(clickListener);
        mIvContactUsBg.setOnClickListener(clickListener);
        mIvFeedBackBg.setOnClickListener(clickListener);
        mLoginOut.setOnClickListener(clickListener);
        mIvFamilyCardBg.setOnClickListener(clickListener);
        mIvAvatar.setOnClickListener(clickListener);
        tv_user_agreement.setOnClickListener(clickListener);
        tv_privacy_policy.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        // Reads the stored user under the key "user", passing a new UserBean as the fallback so
        // the getters below have an object to call.
        user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());

        // The network request starts before the cached values are painted. Its reply goes to
        // setData, which overwrites these same widgets.
        presenter.getUserDetail(user.getUserToken());

        tvNickname.setText(user.getUserName());

        // Sex 1 selects the male icon; any other value takes the else branch and shows the female
        // icon.
        if (user.getSex() == 1) {
            this.ivGender.setImageResource(R.mipmap.ic_gender_male);
        } else {
            this.ivGender.setImageResource(R.mipmap.ic_gender_female);
        }

        ImageLoaderUtil.getInstance().loadCircleImage(getContext(), user.getAvatar(), mIvAvatar);

        //vip功能
        if (user.getIsVip() == 1) {
            // Only IsVip equal to 1 counts as opened; every other value gets the unopened icon and
            // label.
            ivOpenService.setImageResource(R.mipmap.icon_vip);
            tvOpenService.setText("已开通");
        } else {
            ivOpenService.setImageResource(R.mipmap.icon_vip_service_unopen);
            tvOpenService.setText("未开通");
        }

    }

    /**
     * Asks for confirmation first. The negative button has no listener, and only the positive one
     * sends the request; the result comes back through loginoutInfo, not here.
     */
    private void loginOut() {
        CommonDialog commonDialog = new CommonDialog(getContext()).builder();
        commonDialog.setContentMsg(getString(R.string.txt_loginout_tips)).setNegativeBtn("取消", null)
                .setPositiveBtn("确定", new CommonDialog.OnPositiveListener() {
                    @Override
                    public void onPositive(View view) {
                        // The body is this UserIdBean serialized to JSON by Gson and sent with a
                        // JSON UTF-8 content type. The id comes from the cached user field.
                        UserIdBean userIdBean = new UserIdBean();
                        userIdBean.setUserId(user.getUserId());

                        Gson gson = new Gson();
                        String userIdBeanStr = gson.toJson(userIdBean);
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), userIdBeanStr);

                        presenter.logout(body);
                    }
                }).show();

    }

    /**
     * The loading and error callbacks are left empty, so this screen shows no progress indicator
     * or error text for presenter requests.
     */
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
     * Reply to getUserDetail. A null result leaves the cached values from initData on screen, and
     * a non-null one applies the same sex and VIP rules as initData.
     */
    @Override
    public void setData(UserBean data) {
        if (data != null) {
            //vip功能
            if (data.getIsVip() == 1) {
                ivOpenService.setImageResource(R.mipmap.icon_vip);
                tvOpenService.setText("已开通");
            } else {
                ivOpenService.setImageResource(R.mipmap.icon_vip_service_unopen);
                tvOpenService.setText("未开通");
            }
            tvNickname.setText(data.getUserName());

            if (data.getSex() == 1) {
                this.ivGender.setImageResource(R.mipmap.ic_gender_male);
            } else {
                this.ivGender.setImageResource(R.mipmap.ic_gender_female);
            }

            ImageLoaderUtil.getInstance().loadCircleImage(getContext(), data.getAvatar(), mIvAvatar);
        }
    }

    @Override
    public void updateData(UserBean data) {

    }

    @Override
    public void updateAvatar(UserBean data) {

    }

    /**
     * Clears all stored preferences, not only the user entry, then opens LoginActivity and
     * finishes the host activity so it is removed from the back stack.
     */
    @Override
    public void navigateToLogin() {
        SharedPreferencesUtil.clear();
        startActivity(LoginActivity.class);
        getActivity().finish();
    }

    /**
     * code must not be null, because equals is called on it. Any value other than
     * Constant.REQUEST_SUCCESS leaves the user signed in with nothing shown.
     */
    @Override
    public void loginoutInfo(String code) {
        if (code.equals(Constant.REQUEST_SUCCESS)) {
            // 退出成功，清除数据
            SharedPreferencesUtil.clear();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Opens WebViewActivity with a page title and Constant.PRIVATE_POLICY under the extras "title"
     * and "appreciationUrl". navigateToAgreementWebView below does the same with
     * Constant.VIP_AGREEMENT.
     */
    private void navigateToPolicyWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("appreciationUrl", Constant.PRIVATE_POLICY);
        startActivity(intent);
    }

    private void navigateToAgreementWebView() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("appreciationUrl", Constant.VIP_AGREEMENT);
        startActivity(intent);
    }

    /**
     * The static flag is cleared before the request, so one setting causes exactly one re-fetch.
     * user must already be set by initData, because its token is reused here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Constant.IS_REFRESH_PERSONAL_INFO) {
            Constant.IS_REFRESH_PERSONAL_INFO = false;
            presenter.getUserDetail(user.getUserToken());
        }
    }

    /**
     * presenter is null only if onAttach never ran, so the check skips unSubscribe in that case.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unSubscribe();
        }
    }
}
