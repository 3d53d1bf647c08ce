/*
 * Contract for a veteran VIP application. The presenter uploads named text parts with a list of
 * file parts, and the view receives the generic response through setData.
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
 * description:老兵VIP
 */
public interface IVeteranVipContract {

    // 显示层
    interface View extends IBaseView {

        void setData(BaseResponseBean data);

    }

    // 逻辑层
    interface Presenter extends IBasePresenter {

        void addSoldier(Map<String, RequestBody> map, List<MultipartBody.Part> part);

    }
}
