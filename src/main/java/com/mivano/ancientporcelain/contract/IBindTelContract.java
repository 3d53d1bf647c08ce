/*
 * Contract for binding a phone number. The presenter sends an SMS code request and a bind request,
 * each as a prebuilt request body.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

import okhttp3.RequestBody;

/**
 * description:IBindTelContract
 */
public interface IBindTelContract {

    // 显示层
    interface View extends IBaseView {

        /**
         * Receives the bind result as a generic response.
         */
        void setBindTelData(BaseResponseBean data);

        /**
         * Receives login data in the same type that the login contract uses for WeChat login.
         */
        void wxLoginReturnData(LoginResponseBean data);
    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void bindPhoneNo(RequestBody json);

        void sendSmsCode(RequestBody json);

    }

}
