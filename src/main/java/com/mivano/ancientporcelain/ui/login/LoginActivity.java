/*
 * Runs the login screen, which offers SMS-code login and a login through the IWXAPI auth request,
 * and hands every result to a presenter. In the SMS path, sendSms asks for a code and starts the
 * 60-second resend timer, and login posts phone plus code; the presenter answers in setData. In
 * the auth path, sendRequestWxAuth sends the request, the broadcast receiver registered in
 * onCreate passes the returned code to wxLoginCallBack, and wxLogin posts it; the presenter
 * answers in wxLoginReturnData. A user without a phone number is sent to BindTelActivity, and
 * onActivityResult then either fetches user details (ending in setUserData) or clears stored
 * preferences.
 */
package com.mivano.ancientporcelain.ui.login;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.peldatix.ycstatusbarlib.StatusBarUtils;
import cn.peldatix.ycstatusbarlib.bar.StateAppBar;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.PhoneRequestBean;
import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.base.app.AppManager;
import com.mivano.ancientporcelain.base.callback.WXLoginCallBack;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.broadcastReceiver.WXLoginBroadcastReceiver;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.ILoginContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.LoginPresenter;
import com.mivano.ancientporcelain.ui.activity.BindTelActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;
import com.mivano.ancientporcelain.utils.TextSizeCheckUtil;
import com.mivano.ancientporcelain.widget.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginActivity extends BaseActivity<LoginPresenter> implements ILoginContract.View {

    private EditText mEtTel, mEtVerificationCode;
    private Button mBtnVerificationCode;
    private TextView mBtnLogin;
    private TextView mTvThirdTitle;

    /**
     * This presenter is created when the field is initialised, so it exists before onCreate calls
     * subscribe; onDestroy calls unSubscribe on the same instance.
     */
    private ILoginContract.Presenter presenter = new LoginPresenter(this);
    private ProgressDialog progressDialog;
    private TextSizeCheckUtil checkUtil;
    /**
     * Shared Intent reused by wxLoginReturnData, which retargets it with setClass; initData must
     * run before that callback.
     */
    private Intent intent;
    private WXLoginBroadcastReceiver loginBroadcastReceiver;
    private IWXAPI msgApi;
    private ImageView mIvWxLogin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.transparent));
        StatusBarUtils.StatusBarLightMode(this);
        presenter.subscribe();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(Constant.APP_ID);//将AppID注册到IWXAPI中
        // The receiver is given wxLoginCallBack, so a Constant.WX_LOGIN_CALLBACK broadcast ends in
        // wxLogin with the auth code; registration here is paired with unregisterReceiver in
        // onDestroy.
        loginBroadcastReceiver = new WXLoginBroadcastReceiver(this, wxLoginCallBack);
        //为广播接收者设置过滤器：
        IntentFilter intentFilter = new IntentFilter(Constant.WX_LOGIN_CALLBACK);
        //注册广播接收
        registerReceiver(loginBroadcastReceiver,intentFilter);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot static flag: when set, the auth request is sent again as soon as the screen
        // resumes, and the flag is reset at once so later resumes do not repeat it.
        if (Constant.IS_BIND_TEL_LOGIN_TYPE) {
            sendRequestWxAuth();
            Constant.IS_BIND_TEL_LOGIN_TYPE = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        presenter.unSubscribe();
        // Must be unregistered because onCreate registered it; the timer is cancelled so ticks
        // stop updating the button of a destroyed screen.
        unregisterReceiver(loginBroadcastReceiver);
        timer.cancel();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        mEtTel = findViewById(R.id.et_tel);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnVerificationCode = findViewById(R.id.btn_verification_code);
        mTvThirdTitle = findViewById(R.id.tv_third_title);
        mIvWxLogin = findViewById(R.id.iv_wx_login);
        initWatcher();
    }

    @Override
    public void initData() {
        intent = new Intent();
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initListener() {
        mBtnLogin.setOnClickListener(onClickListener);
        mBtnVerificationCode.setOnClickListener(onClickListener);
        mTvThirdTitle.setOnClickListener(onClickListener);
        mIvWxLogin.setOnClickListener(onClickListener);
    }

    //发送验证码
    private void sendSms() {
        // Type 1 is sent with the phone number as a JSON body; the toast and the timer start right
        // away, without waiting for the presenter's reply.
        String phoneNo = mEtTel.getText().toString().trim();
        PhoneRequestBean phoneBean = new PhoneRequestBean();
        phoneBean.setPhoneNo(phoneNo);
        phoneBean.setType(1);
        Gson gson = new Gson();
        String phonBeanStr = gson.toJson(phoneBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), phonBeanStr);
        presenter.sendSmsCode(body);
        Toast.makeText(this, "发送短信中...", Toast.LENGTH_SHORT).show();
        timer.start();
    }

    //验证码登录
    private void login() {
        // The dialog is shown before the request and dismissed in setData or stopLoading. The
        // inputs are sent as typed, so an empty code still reaches the presenter.
        progressDialog.show();
        String phoneNo = mEtTel.getText().toString().trim();
        String verifyCode = mEtVerificationCode.getText().toString().trim();
        PhoneRequestBean phoneBean = new PhoneRequestBean();
        phoneBean.setPhoneNo(phoneNo);
        phoneBean.setVerifyCode(verifyCode);
        phoneBean.setNewSource(AppBaseInfoUtil.newSource(LoginActivity.this));
        Gson gson = new Gson();
        String phonBeanStr = gson.toJson(phoneBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), phonBeanStr);
        presenter.smsCodeLogin(body);
    }

    //请求微信登录
    private void sendRequestWxAuth() {
        SendAuth.Req req = new SendAuth.Req();
        // The scope and state come from Constant; whatever the auth flow returns arrives later
        // through the broadcast receiver, not as a return value here.
        req.scope = Constant.SNSAPI_USERINFO;
        req.state = Constant.WECHAT_SDK_DEMO_TEST;
        msgApi.sendReq(req);
    }

    //判断输入框的监听
    private void initWatcher() {
        // Ties the login button to both fields through TextSizeCheckUtil.
        checkUtil = TextSizeCheckUtil.getInstance().setBtn(mBtnLogin)
                .addAllEditText(mEtTel, mEtVerificationCode).setChangeListener(new TextSizeCheckUtil.IEditTextsChangeListener() {
                    @Override
                    public void textChange(boolean isAllHasContent) {

                    }
                });
    }

    //获取验证码和登录返回值
    @Override
    public void setData(LoginResponseBean loginResponseBean) {
        // A null response only dismisses the dialog and leaves the user on this screen; otherwise
        // the login user is stored under "user" before MainActivity opens and this screen
        // finishes.
        progressDialog.dismiss();
        if (loginResponseBean != null) {//保存用户的token
            SharedPreferencesUtil.putData("user", loginResponseBean.getLoginUser());
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void wxLoginReturnData(LoginResponseBean loginResponseBean) {
        progressDialog.dismiss();
        if (loginResponseBean != null) {//保存用户的token
            SharedPreferencesUtil.putData("user", loginResponseBean.getLoginUser());
            // A non-empty phone number on the returned user means the account is already bound, so
            // login finishes here; otherwise BindTelActivity is started with request code 1 and
            // this screen stays open for its result.
            if (StringUtil.isNotEmpty(loginResponseBean.getLoginUser().getPhoneNo())) {//已绑定手机号 直接登录
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {//跳转至绑定手机号页面
                intent.setClass(this, BindTelActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    //获取用户信息
    @Override
    public void setUserData(UserBean userBean) {
        if (userBean != null) {
            // The token is taken from the user saved earlier and copied onto the fresh bean before
            // that bean replaces the stored record, so the saved "user" keeps the token used for
            // the request.
            UserBean user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
            userBean.setUserToken(user.getUserToken());
            SharedPreferencesUtil.putData("user", userBean);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    //绑定手机号返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK fetches details using the token stored
        // by wxLoginReturnData; any other result, such as backing out, calls
        // SharedPreferencesUtil.clear() instead.
        if (resultCode == RESULT_OK) {
            UserBean user = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
            presenter.getUserDetail(user.getUserToken());
        } else {
            SharedPreferencesUtil.clear();
        }
    }

    private void wxLogin(String code) {
        progressDialog.show();
        // The body is a JSON object with two string fields, the auth code and the value from
        // AppBaseInfoUtil.newSource, and it is answered in wxLoginReturnData.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        String newSource = AppBaseInfoUtil.newSource(LoginActivity.this);
        params.put("newSource", newSource);
        Gson gson = new Gson();
        String paramsStr = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
        presenter.wxLogin(body);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {
        progressDialog.dismiss();
    }

    @Override
    public void showErrorTip(String msg) {
    }

    @Override
    public void navigateToLogin() {

    }

    /**
     * Counts down 60 s in 1 s steps and keeps the code button disabled while it runs. For example,
     * at 42500 ms left the label reads "42S", because integer division drops the remainder;
     * onFinish re-enables the button.
     */
    CountDownTimer timer = new CountDownTimer(60000L, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnVerificationCode.setText(millisUntilFinished / 1000 + "S");
            mBtnVerificationCode.setClickable(false);
            mBtnVerificationCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mBtnVerificationCode.setText("重新发送");
            mBtnVerificationCode.setClickable(true);
            mBtnVerificationCode.setEnabled(true);
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verification_code://验证码获取
                    // Accepts only a non-empty entry whose untrimmed text is exactly 11 characters
                    // long; any other entry just shows a toast and sends nothing.
                    if (StringUtil.isNotEmpty(mEtTel.getText().toString().trim()) && mEtTel.getText().toString().length() == 11) {
                        sendSms();
                    } else {
                        ToastUtils.showShort("请填写正确的手机号");
                    }
                    break;
                case R.id.btn_login://验证码登录
                    login();
                    break;
                case R.id.iv_wx_login://微信登录
                    sendRequestWxAuth();
                    break;
            }
        }
    };
    /**
     * Public so WXLoginBroadcastReceiver can receive it in onCreate; the received code goes
     * straight into wxLogin.
     */
    public WXLoginCallBack wxLoginCallBack = new WXLoginCallBack() {
        @Override
        public void getAuthorCode(String code) {
            wxLogin(code);
        }
    };
}
