/*
 * Serves the "me" screen through the MeModel singleton. It fetches the user detail, updates
 * profile fields, uploads a new avatar and logs out. Three of the calls unwrap a
 * UserDetailResponse and pass its user to the view: the detail fetch and the profile update both
 * use setData, and the avatar upload uses its own updateAvatar callback. Only the detail fetch
 * handles OTHER_LOGIN_CODE and toasts other codes; the remaining calls react to success alone and
 * drop any other code silently. Thrown failures everywhere go only to ExceptionUtils, and all
 * Disposables share one container that unSubscribe clears.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.MeModel;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IMeContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MePresenter implements IMeContract.Presenter {
    private IMeContract.View mView;
    /**
     * CompositeDisposable 是个容器，可容纳多个Disposable，用于统一取消事件订阅等使用
     */
    private CompositeDisposable mCompositeDisposable;

    public MePresenter(IMeContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() cancels pending profile, avatar and logout calls while keeping the container
        // open for later requests.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Callbacks read mView when they fire, so replies to requests already started go to the view
     * set here.
     */
    public void setmView(IMeContract.View mView) {
        this.mView = mView;
    }


    @Override
    public void getUserDetail(String userToken) {
        MeModel meModel = MeModel.getInstance();
        mCompositeDisposable.add(meModel.getUserDetail(userToken)
                .compose(RxUtil.<BaseResponseBean<UserDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserDetailResponse> userDetailResponseBaseResponseBean) throws Exception {
                        // Same three-way split as the home screen: success passes the user from
                        // getData().getUser(), OTHER_LOGIN_CODE redirects, and any other code
                        // shows the server message as a toast.
                        if(userDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            UserBean userBean=  userDetailResponseBaseResponseBean.getData().getUser();
                            mView.setData(userBean);
                        }else if (userDetailResponseBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(userDetailResponseBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void updateUser(RequestBody body) {
        // The view gets the user object from the reply, not the request body it sent. A
        // non-success code produces no toast or redirect.
        MeModel meModel=MeModel.getInstance();
        mCompositeDisposable.add(meModel.updateUser(body)
                .compose(RxUtil.<BaseResponseBean<UserDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserDetailResponse> userDetailResponseBaseResponseBean) throws Exception {
                        if (userDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            UserBean userBean=userDetailResponseBaseResponseBean.getData().getUser();
                            mView.setData(userBean);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void updateAvatar(Map<String, RequestBody> paramMap, MultipartBody.Part body) {
        MeModel meModel=MeModel.getInstance();
        // paramMap carries the text fields and body the single image part. A successful reply
        // reaches updateAvatar rather than setData, so avatar replies stay distinct from profile
        // ones.
        mCompositeDisposable.add(meModel.updateAvatar(paramMap,body)
                .compose(RxUtil.<BaseResponseBean<UserDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserDetailResponse> userDetailResponseBaseResponseBean) throws Exception {
                        if (userDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            UserBean userBean=userDetailResponseBaseResponseBean.getData().getUser();
                            mView.updateAvatar(userBean);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));

    }

    @Override
    public void logout(RequestBody requestBody) {
        MeModel meModel=MeModel.getInstance();
        // The model method is named loginOut. On success the view receives only the code string,
        // and inside this branch that string always equals Constant.REQUEST_SUCCESS, so
        // loginoutInfo in effect signals success. Failed logouts never call the view.
        mCompositeDisposable.add(meModel.loginOut(requestBody)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        if (baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            mView.loginoutInfo(baseResponseBean.getCode());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }
}
