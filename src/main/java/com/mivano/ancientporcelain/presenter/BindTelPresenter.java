/*
 * Drives the phone-binding screen: each request method fetches the BindTelModel singleton, passes
 * its Observable through RxUtil's scheduler transformer, and sends errors to ExceptionUtils. Both
 * subscriptions go into one CompositeDisposable, which unSubscribe clears so replies arriving
 * afterwards are not delivered. Callbacks read mView when they run, so a view swapped in through
 * setmView receives replies to requests already in flight.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.BindTelModel;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IBindTelContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class BindTelPresenter implements IBindTelContract.Presenter {

    private IBindTelContract.View mView;
    /**
     * Collects every live request so that one clear call cancels them all.
     */
    private CompositeDisposable mCompositeDisposable;


    public BindTelPresenter(IBindTelContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()) {
            // clear, unlike dispose, leaves the container usable, so requests made after
            // unSubscribe are still tracked and can be cancelled.
            mCompositeDisposable.clear();
        }
    }

    public void setmView(IBindTelContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void bindPhoneNo(RequestBody body) {
        BindTelModel bindTelModel = BindTelModel.getInstance();
        mCompositeDisposable.add(bindTelModel.bindPhoneNo(body)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    // A null code makes the equals check below throw; RxJava then ends this
                    // subscription and routes the exception to the error consumer.
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        // Only code "000000" reaches the view; any other code shows the server's
                        // message.
                        if (baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.setBindTelData(baseResponseBean);
                        } else {
                            ToastUtils.showShort(baseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the request, or any exception thrown by the success
                        // consumer, ends here without a view call.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void sendSmsCode(RequestBody body) {
        BindTelModel bindTelModel = BindTelModel.getInstance();
        mCompositeDisposable.add(bindTelModel.sendSMS(body)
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
}
