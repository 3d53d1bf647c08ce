/*
 * Loads the home screen data and checks for an app update, both through the HomeModel singleton.
 * Each reply is routed by its response code: a success passes the unwrapped data to the view, and
 * for the home list OTHER_LOGIN_CODE redirects to login while any other code is toasted. Both
 * requests show the throwable's message through showErrorTip after the shared exception handler
 * runs. Their Disposables share one container, which unSubscribe clears without closing it, so the
 * presenter stays usable afterwards.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.HomeModel;
import com.mivano.ancientporcelain.api.response.HomeResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IHomeContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.UpdateBean;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class HomePresenter implements IHomeContract.Presenter {
    private IHomeContract.View mView;
    /**
     * CompositeDisposable 是个容器，可容纳多个Disposable，用于统一取消事件订阅等使用
     */
    private CompositeDisposable mCompositeDisposable;

    public HomePresenter(IHomeContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() cancels both kinds of pending request but leaves isDisposed() false, so later
        // getHomeList or checkVersion calls are still tracked.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void getHomeList(String userToken) {
        HomeModel homeModel = HomeModel.getInstance();
        mCompositeDisposable.add(homeModel.getHomeList(userToken)
                .compose(RxUtil.<BaseResponseBean<HomeResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<HomeResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<HomeResponseBean> homeResponseBeanBaseResponseBean) throws Exception {
                        // The code is read once into a local and checked against success first,
                        // then the login code, so the toast is the fallback for every other value.
                        String code = homeResponseBeanBaseResponseBean.getCode();
                        if (code.equals(Constant.REQUEST_SUCCESS)) {
                            HomeResponseBean homeResponseBean = homeResponseBeanBaseResponseBean.getData();
                            // Only the unwrapped HomeResponseBean reaches the view, not the
                            // BaseResponseBean around it.
                            mView.setData(homeResponseBean);
                        } else if (code.equals(Constant.OTHER_LOGIN_CODE)) {
                            mView.navigateToLogin();
                        } else {
                            ToastUtils.showShort(homeResponseBeanBaseResponseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                        mView.showErrorTip(throwable.getMessage());
                    }
                }));
    }

    /**
     * Only a REQUEST_SUCCESS reply reaches getVersionInfo; any other code is dropped silently with
     * no toast or redirect. A thrown failure still shows an error tip.
     */
    @Override
    public void checkVersion(RequestBody body) {
        HomeModel homeModel = HomeModel.getInstance();
        mCompositeDisposable.add(homeModel.checkVersion(body)
                .compose(RxUtil.<BaseResponseBean<UpdateBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UpdateBean>>() {
                    @Override
                    public void accept(BaseResponseBean<UpdateBean> updateBeanBaseResponseBean) throws Exception {
                        if (updateBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.getVersionInfo(updateBeanBaseResponseBean.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                        mView.showErrorTip(throwable.getMessage());
                    }
                }));
    }

    /**
     * Callbacks read mView when they fire, so requests already started report to the view set
     * here.
     */
    public void setmView(IHomeContract.View mView) {
        this.mView = mView;
    }
}
