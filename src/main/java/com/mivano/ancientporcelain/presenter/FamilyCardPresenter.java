/*
 * Runs the family-card screen's requests. Each method gets the UserGiveVipModel singleton and
 * starts a call through the shared RxUtil transformer. It adds the resulting Disposable to one
 * CompositeDisposable, so unSubscribe can cancel every pending request at once. Replies are split
 * on their code: Constant.REQUEST_SUCCESS hands data to the view, and other codes become a login
 * redirect, a toast or an error tip, depending on the method. Callbacks read mView when they fire,
 * so they write to whichever view the constructor or setmView last set.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.UserGiveVipModel;
import com.mivano.ancientporcelain.api.response.UserGiveVipResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.FamilyCardContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class FamilyCardPresenter  implements FamilyCardContract.Presenter{
    private FamilyCardContract.View mView;
    /**
     * Holds one Disposable per started request; it is created once in the constructor and is never
     * replaced.
     */
    private CompositeDisposable mCompositeDisposable;

    public FamilyCardPresenter(FamilyCardContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear() disposes every held request but leaves the container open, so isDisposed() stays
        // false and later calls can still add to it.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }


    /**
     * Swaps the view that later callbacks write to, including callbacks of requests already in
     * flight.
     */
    public void setmView(FamilyCardContract.View mView) {
        this.mView = mView;
    }



    @Override
    public void getUserGiveVipPage(String userToken,int pageSize,int startRow,int status) {
        UserGiveVipModel userGiveVipModel=UserGiveVipModel.getInstance();
        // pageSize, startRow and status are passed to the model unchanged. Only a REQUEST_SUCCESS
        // reply reaches setData. A thrown failure takes the second consumer, which runs the shared
        // handler and then shows the throwable's message as an error tip.
        mCompositeDisposable.add(userGiveVipModel.getUserGiveVipPage(userToken,pageSize, startRow, status)
                .compose(RxUtil.<BaseResponseBean<UserGiveVipResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<UserGiveVipResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<UserGiveVipResponse> userGiveVipResponseBaseResponseBean) throws Exception {
                        if (userGiveVipResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            mView.setData(userGiveVipResponseBaseResponseBean.getData());

                        }else if (userGiveVipResponseBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                                mView.navigateToLogin();
                        } else {
                            ToastUtils.showShort(userGiveVipResponseBaseResponseBean.getMsg());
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

    @Override
    public void useUserGiveVip(RequestBody requestBody) {
        UserGiveVipModel userGiveVipModel=UserGiveVipModel.getInstance();
        // Unlike the page query, a non-success code goes to showErrorTip rather than a toast, and
        // there is no login-redirect branch, so an OTHER_LOGIN_CODE reply also ends up as that
        // tip. A thrown failure reaches only the shared handler and leaves the view untouched.
        mCompositeDisposable.add(userGiveVipModel.useUserGiveVip(requestBody)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        if (baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                          mView.setUseVipData(baseResponseBean);
                        }else {
                            mView.showErrorTip(baseResponseBean.getMsg());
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
