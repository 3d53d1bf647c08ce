/*
 * Binds a phone number to the logged-in user in two steps: a verification code is requested for
 * the typed number, then the number and code are sent along with the stored user's token. Both
 * requests are serialized to JSON with Gson and passed to BindTelPresenter, which calls back
 * through the IBindTelContract.View methods here. A 60-second CountDownTimer locks the send-code
 * button after each send. A successful bind returns RESULT_OK to the caller and closes the screen,
 * and onDestroy cleans up the timer and the presenter subscription.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.api.request.PhoneRequestBean;
import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IBindTelContract;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.presenter.BindTelPresenter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.AppBaseInfoUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Description： 绑定手机号
 */
public class BindTelActivity extends BaseActivity implements IBindTelContract.View {

    private ImageView mainTitle;
    private TextView title;
    private EditText etTel;
    private EditText etVerificationCode;
    private TextView btnVerificationCode;
    private TextView btnComplete;



    private IBindTelContract.Presenter presenter;
    private UserBean loginUser;

    /**
     * One listener serves all three clickable views and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_verification_code:
                    // The trimmed text must be non-empty and the untrimmed text exactly 11
                    // characters long before a code is requested; otherwise only a toast is shown.
                    if (StringUtil.isNotEmpty(etTel.getText().toString().trim()) && etTel.getText().toString().length() == 11) {
                        sendSmsCode();
                    } else {
                        ToastUtils.showShort("请填写正确的手机号");
                    }
                    break;

                case R.id.btn_complete:
                    // No input is checked here before the bind request is sent.
                    BindTelRequest();
                    break;

                case R.id.main_title:
                    finish();
                    break;
            }
        }
    };

    //返回资源ID
    @Override
    public int getContentView() {
        return R.layout.activity_bind_tel;
    }

    //初始化View
    @Override
    public void initView() {
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        etTel = findViewById(R.id.et_tel);
        etVerificationCode = findViewById(R.id.et_verification_code);

        btnVerificationCode = findViewById(R.id.btn_verification_code);
        btnComplete = findViewById(R.id.btn_complete);
        title.setText("绑定手机号");
    }

    //初始化数据
    @Override
    public void initData() {
        // The presenter must exist before any click, because both request methods call it
        // directly.
        presenter = new BindTelPresenter(this);
        presenter.subscribe();
        // Reads the user saved under the key "user", passing a fresh UserBean as the default.
        // BindTelRequest takes the token from this object.
        loginUser = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());

    }

    //初始化监听
    @Override
    public void initListener() {
        btnVerificationCode.setOnClickListener(onClickListener);
        btnComplete.setOnClickListener(onClickListener);
        mainTitle.setOnClickListener(onClickListener);
    }


    /***
     * @describe 发送短信
     */
    private void sendSmsCode() {
        String phoneNo = etTel.getText().toString().trim();
        String newSource = AppBaseInfoUtil.newSource(this);
        PhoneRequestBean phoneBean = new PhoneRequestBean();
        phoneBean.setPhoneNo(phoneNo);
        phoneBean.setNewSource(newSource);
        phoneBean.setType(1);
        Gson gson = new Gson();
        String phonBeanStr = gson.toJson(phoneBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), phonBeanStr);
        presenter.sendSmsCode(body);
        Toast.makeText(this, "发送短信中...", Toast.LENGTH_SHORT).show();
        // The countdown starts as soon as the request is handed to the presenter, without waiting
        // for its result.
        timer.start();

    }

    /***
     * @describe 绑定手机号
     */
    private void BindTelRequest() {
        // Gson turns this map into a flat JSON object with these four keys.
        Map<String, String> params = new HashMap<>();
        params.put("userToken", loginUser.getUserToken());
        params.put("phoneNo", etTel.getText().toString().trim());
        params.put("verifyCode", etVerificationCode.getText().toString().trim());
        params.put("newSource", AppBaseInfoUtil.newSource(this));

        Gson gson = new Gson();
        String paramsStr = gson.toJson(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsStr);
        presenter.bindPhoneNo(body);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the button after the screen is gone;
        // unSubscribe ends the presenter subscription started in initData.
        if (timer != null) {
            timer.cancel();
        }
        if (presenter != null) {
            presenter.unSubscribe();
        }

    }

    @Override
    public void wxLoginReturnData(LoginResponseBean loginResponseBean) {
        //不实现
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

    @Override
    public void navigateToLogin() {
        // Opens the login screen without finishing this one.
        startActivity(LoginActivity.class);

    }

    @Override
    public void setBindTelData(BaseResponseBean baseResponseBean) {
        // Only code "000000" closes the screen with RESULT_OK; the presenter shows any other
        // code's message. A null code throws here.
        if (baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * @describe 计时器
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 45300 ms gives 45 and the
            // text "45S". The button stays disabled on every tick of the 60000 ms run.
            btnVerificationCode.setText(millisUntilFinished / 1000 + "S");
            btnVerificationCode.setClickable(false);
            btnVerificationCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // The button is enabled again for another send only when the full minute ends.
            btnVerificationCode.setText("重新发送");
            btnVerificationCode.setClickable(true);
            btnVerificationCode.setEnabled(true);
        }
    };
}
