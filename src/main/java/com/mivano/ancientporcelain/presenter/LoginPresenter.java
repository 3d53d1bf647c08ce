/*
 * Handles the login screen: requesting an SMS code, logging in by SMS code or WeChat, and loading
 * the user detail, all through the LoginModel singleton. The two login calls check the reply in
 * two stages: the code must equal REQUEST_SUCCESS, and the data must also carry a non-null login
 * user, before the view receives it. Otherwise the server message is toasted. Their error
 * consumers also call stopLoading so the view can end its waiting state, while the SMS-code and
 * detail requests report failures only to ExceptionUtils. Every Disposable is held in one
 * container that unSubscribe clears.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.LoginModel;
import com.mivano.ancientporcelain.api.response.LoginResponseBean;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.ILoginContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.utils.LogUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class LoginPresenter implements ILoginContract.Presenter {
    private ILoginContract.View mView;
    /**
     * CompositeDisposable 是个容器，可容纳多个Disposable，用于统一取消事件订阅等使用
     */
    private CompositeDisposable mCompositeDisposable;

    public LoginPresenter(ILoginContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }



    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()) {
            // clear() stops every pending login request without closing the container, so a retry
            // after reattaching is still tracked.
            mCompositeDisposable.clear();
        }
    }
    /**
     * 发送短信验证码
     */
    @Override
    public void sendSmsCode(RequestBody body) {
        LoginModel loginModel = LoginModel.getInstance();
        // The reply is not passed to the view; a failure goes to the shared handler.
        mCompositeDisposable.add(loginModel.sendSMS(body)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    /**
     * 短信登录
     */
    @Override
    public void smsCodeLogin(RequestBody body) {
        LoginModel loginModel = LoginModel.getInstance();
        mCompositeDisposable.add(loginModel.smsCodeLogin(body)
                .compose(RxUtil.<BaseResponseBean<LoginResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<LoginResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<LoginResponseBean> loginResponseBeanBaseResponseBean) throws Exception {
                        // A success code is not enough on its own. The login completes only when
                        // getData() carries a non-null getLoginUser(); otherwise the server
                        // message is toasted, read from the msg field directly rather than through
                        // getMsg().
                        if(loginResponseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            // Anything thrown while reading the reply is caught here and printed,
                            // so it never reaches the error consumer below.
                            try {
                                LoginResponseBean  loginResponseBean= loginResponseBeanBaseResponseBean.getData();
                                if(loginResponseBean.getLoginUser()!=null){
                                    mView.setData(loginResponseBean);
                                }else {
                                    ToastUtils.showShort(loginResponseBeanBaseResponseBean.msg);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }else{
                            // There is no OTHER_LOGIN_CODE branch here; every non-success code,
                            // that one included, is shown as a toast.
                            ToastUtils.showShort(loginResponseBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are logged, shown to the user, and end the login spinner.
                        LogUtils.printJson("loginActivity","错误");
                        ExceptionUtils.handleException(throwable);
                        mView.stopLoading();
                    }
                }));
    }

    /**
     * 微信登录
     */
    @Override
    public void wxLogin(RequestBody body) {
        // Applies the same two checks as smsCodeLogin but delivers the result through
        // wxLoginReturnData, so the view can tell the two login routes apart.
        LoginModel loginModel = LoginModel.getInstance();
        mCompositeDisposable.add(loginModel.wxLogin(body)
                .compose(RxUtil.<BaseResponseBean<LoginResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<LoginResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<LoginResponseBean> loginResponseBeanBaseResponseBean) throws Exception {
                        if(loginResponseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            try {
                                LoginResponseBean  loginResponseBean= loginResponseBeanBaseResponseBean.getData();
                                if(loginResponseBean.getLoginUser()!=null){
                                    mView.wxLoginReturnData(loginResponseBean);
                                }else {
                                    ToastUtils.showShort(loginResponseBeanBaseResponseBean.msg);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                        }else{
                            ToastUtils.showShort(loginResponseBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Same order as the SMS login: the log line, then the shared handler, then
                        // stopLoading on the view.
                        LogUtils.printJson("loginActivity","错误");
                        ExceptionUtils.handleException(throwable);
                        mView.stopLoading();
                    }
                }));
    }

    @Override
    public void getUserDetail(String userToken) {
        // Only a success reply reaches setUserData, with the user taken from the detail's
        // getUser(). Other codes and thrown failures leave the view untouched, and no loading
        // state is ended here.
        LoginModel loginModel = LoginModel.getInstance();
        mCompositeDisposable.add(loginModel.getUserDetail(userToken)
                .compose(RxUtil.<BaseResponseBean<UserDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserDetailResponse> userDetailResponseBaseResponseBean) throws Exception {
                        if(userDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            UserBean userBean=  userDetailResponseBaseResponseBean.getData().getUser();
                            mView.setUserData(userBean);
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
