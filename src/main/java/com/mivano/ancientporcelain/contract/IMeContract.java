/*
 * Contract for the profile screen. The presenter loads, edits and logs out the user, and uploads
 * an avatar as named text parts plus one file part.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;
import com.mivano.ancientporcelain.model.UserBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description：IMeContract
 */
public interface IMeContract {

    // 显示层
    interface View extends IBaseView {

        void setData(UserBean data);

        void updateData(UserBean data);

        void updateAvatar(UserBean data);

        /**
         * Receives a code string from logout, unlike the other view callbacks, which take a
         * UserBean.
         */
        void loginoutInfo(String code);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void getUserDetail(String token);

        void updateUser(RequestBody json);

        void updateAvatar(Map<String, RequestBody> map, MultipartBody.Part body);

        void logout(RequestBody json);

    }
}
