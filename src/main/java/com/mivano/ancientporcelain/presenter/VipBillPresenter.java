/*
 * Presenter for the VIP bill list. It pages bills through VipBillModel with a token, pageSize and
 * startRow, and its view is typed by IVipRechargeContract. Success passes the page data to the
 * view, the login-expired code redirects to login, and any other code toasts the server message.
 * Request errors go to ExceptionUtils only. Pending requests live in a CompositeDisposable that
 * unSubscribe clears.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.VipBillModel;
import com.mivano.ancientporcelain.api.response.VipBillResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IVipRechargeContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class VipBillPresenter implements IVipRechargeContract.Presenter {

    /**
     * Read when each response arrives rather than captured when the request starts.
     */
    private IVipRechargeContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public VipBillPresenter(IVipRechargeContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()) {
            // clear() rather than dispose() keeps the presenter able to page again after the view
            // detaches and returns.
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void getVipBillPage(String token, int pageSize, int startRow) {
        VipBillModel vipBillModel = VipBillModel.getInstance();
        // Each call adds a new subscription beside any still pending. If the user pages quickly,
        // several requests can be in flight, and each successful reply reaches setData on its own.
        mCompositeDisposable.add(vipBillModel.getVipBillPage(token, pageSize, startRow)
                .compose(RxUtil.<BaseResponseBean<VipBillResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<VipBillResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<VipBillResponseBean> vipBillResponseBeanBaseResponseBean) throws Exception {
                        // Codes are compared with equals on the server's code string, in the same
                        // order as the other presenters: success first, then the login-expired
                        // code.
                        if (vipBillResponseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            //数据成功返回
                            mView.setData(vipBillResponseBeanBaseResponseBean.getData());
                        } else if (vipBillResponseBeanBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)) {
                            mView.navigateToLogin();
                        } else {
                            ToastUtils.showShort(vipBillResponseBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view gets no callback on failure, so any loading state it shows is
                        // not reset from here.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }
}
