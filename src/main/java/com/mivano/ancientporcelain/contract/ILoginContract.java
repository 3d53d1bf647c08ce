/*
 * Contract for login by SMS code or WeChat. The presenter sends codes and login requests and loads
 * user detail by token, and the view receives login results and user data.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.UserBean;

import okhttp3.RequestBody;

/**
 * description:ILoginContract
 */
public interface ILoginContract {

    interface View extends IBaseView {

        void setData(LoginResponseBean loginResponse);

        void setUserData(UserBean userBean);

        /**
         * WeChat login results come here rather than through setData, which keeps the two login
         * paths apart.
         */
        void wxLoginReturnData(LoginResponseBean loginResponse);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void sendSmsCode(RequestBody json);

        void smsCodeLogin(RequestBody json);

        void getUserDetail(String token);

        void wxLogin(RequestBody json);

    }
}
