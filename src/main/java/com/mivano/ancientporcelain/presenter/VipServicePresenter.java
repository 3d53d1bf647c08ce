/*
 * Backs the VIP service screen. Each public method fetches one thing through the VipServiceModel
 * singleton, adds the subscription to a shared CompositeDisposable, and passes the data to a view
 * callback when the response code means success. The product-list request also handles the
 * other-login code and shows the server message for any other code. All other requests pass errors
 * to ExceptionUtils, while the product-list request only logs them. Calling unSubscribe disposes
 * every pending request, so none of their callbacks reach the view afterwards.
 */
package com.mivano.ancientporcelain.presenter;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.VipServiceModel;
import com.mivano.ancientporcelain.api.response.UserDetailResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IVipServiceContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.AliPayBean;
import com.mivano.ancientporcelain.model.SoldierBean;
import com.mivano.ancientporcelain.model.VipServiceBean;
import com.mivano.ancientporcelain.model.WechatPayInfoBean;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class VipServicePresenter implements IVipServiceContract.Presenter {
    /**
     * Each callback reads this field when it runs, not when the request starts. Replacing it
     * through setmView therefore sends responses still in flight to the new view.
     */
    private IVipServiceContract.View mView;
    /**
     * Holds every request subscription made by this presenter so they can all be cancelled
     * together in unSubscribe.
     */
    private CompositeDisposable mCompositeDisposable;

    public VipServicePresenter(IVipServiceContract.View view){
        this.mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Nothing starts here. Each request begins only when its own method is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() disposes all held subscriptions but, unlike dispose(), leaves the container
        // open. Requests made after unSubscribe are therefore still added and tracked.
        if (!mCompositeDisposable.isDisposed()){
            mCompositeDisposable.clear();
        }
    }

    public void setmView(IVipServiceContract.View mView){
        this.mView = mView;
    }

    /**
     * Three outcomes by code. A success passes the data to setData, the other-login code sends the
     * user to log in, and any other code toasts the server's message.
     */
    @Override
    public void getPaymentProductsAndRemarkList(String userToken, int type) {
        VipServiceModel vipServiceModel = VipServiceModel.getInstance();

        mCompositeDisposable.add(vipServiceModel.getPaymentProductsAndRemarkList(userToken, type).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<VipServiceBean>>() {
                    @Override
                    public void accept(BaseResponseBean<VipServiceBean> vipServiceBeanBaseResponseBean) throws Exception {
                        if (vipServiceBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            VipServiceBean vipServiceBean = vipServiceBeanBaseResponseBean.getData();
                            mView.setData(vipServiceBean);
                        }else if (vipServiceBeanBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(vipServiceBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from this request are only logged. Unlike the other requests,
                        // they do not go through ExceptionUtils. The message may be null.
                        Log.e("错误的信息：",String.valueOf(throwable.getMessage()));
                    }
                }));

    }

    /**
     * Only a success code reaches the view. Any other code ends with no view callback and no
     * message.
     */
    @Override
    public void getUserDetail(String userToken) {
        VipServiceModel vipServiceModel = VipServiceModel.getInstance();
        mCompositeDisposable.add(vipServiceModel.getUserDetail(userToken).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserDetailResponse> userDetailResponseBaseResponseBean) throws Exception {
                        if (userDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            mView.getUserDetail(userDetailResponseBaseResponseBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    /**
     * Posts the given body to start an Alipay recharge and hands the returned sign data to the
     * view. Responses with any code other than success are dropped without notice.
     */
    @Override
    public void getRechargeAlipayPay(RequestBody requestBody) {
        VipServiceModel vipServiceModel = VipServiceModel.getInstance();
        mCompositeDisposable.add(vipServiceModel.getRechargeAlipayPay(requestBody).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<AliPayBean>>() {
                    @Override
                    public void accept(BaseResponseBean<AliPayBean> aliPayBeanBaseResponseBean) throws Exception {
                        if (aliPayBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            mView.getAliPaySign(aliPayBeanBaseResponseBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    /**
     * Same flow as the Alipay request, but the success data goes to getWxPayInfo for a WeChat
     * payment.
     */
    @Override
    public void getRechargeWechatPay(RequestBody requestBody) {
        VipServiceModel vipServiceModel = VipServiceModel.getInstance();
        mCompositeDisposable.add(vipServiceModel.getRechargeWechatPay(requestBody).compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<WechatPayInfoBean>>() {
                    @Override
                    public void accept(BaseResponseBean<WechatPayInfoBean> wechatPayInfoBeanBaseResponseBean) throws Exception {
                        if (wechatPayInfoBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            mView.getWxPayInfo(wechatPayInfoBeanBaseResponseBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    /**
     * Unlike the other requests, this one composes with handleGoldResult instead of
     * rxSchedulerHelper. It also compares the code against a literal string rather than
     * Constant.REQUEST_SUCCESS.
     */
    @Override
    public void getSoldierDetail(String uuid) {
        VipServiceModel vipServiceModel = VipServiceModel.getInstance();
        mCompositeDisposable.add(vipServiceModel.getSoldierDetail(uuid).compose(RxUtil.handleGoldResult())
                .subscribe(new Consumer<BaseResponseBean<SoldierBean>>() {
                    @Override
                    public void accept(BaseResponseBean<SoldierBean> soldierBeanBaseResponseBean) throws Exception {
                        if (soldierBeanBaseResponseBean.getCode().equals("000000")){
                            // The soldier is read from a nested field of the response data, so
                            // getData() must be non-null on a success code or this line throws.
                            SoldierBean soldier = soldierBeanBaseResponseBean.getData().getSoldier();
                            mView.returnSoldierDetail(soldier);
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
