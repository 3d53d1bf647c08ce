/*
 * Contract for sending feedback or contact messages as multipart uploads. Each presenter call
 * takes named text parts and a list of file parts, and both report back through the view's single
 * setData.
 */
package com.mivano.ancientporcelain.contract;

import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.base.mvp.IBasePresenter;
import com.mivano.ancientporcelain.base.mvp.IBaseView;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description:反馈与建议
 */
public interface FeedBackContract {

    interface View extends IBaseView {

        void setData(BaseResponseBean data);

    }

    interface Presenter extends IBasePresenter {

        void addUserFeedback(Map<String, RequestBody> map, List<MultipartBody.Part> files);

        void addUserContact(Map<String, RequestBody> map,  List<MultipartBody.Part> files);

    }

}
