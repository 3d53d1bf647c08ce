/*
 * Sends user feedback and contact details as multipart requests. Text fields travel in the
 * RequestBody map and attachments in the MultipartBody.Part list, both handed straight to the
 * FeedBackModel singleton. Both upload methods follow one reply rule: REQUEST_SUCCESS passes the
 * whole BaseResponseBean to setData, OTHER_LOGIN_CODE sends the view to login, and any other code
 * shows the server message in a short toast. Each request's Disposable goes into the shared
 * container, so unSubscribe can cancel uploads still running. Errors thrown by a request reach
 * only ExceptionUtils, never the view.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.FeedBackModel;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.FeedBackContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackPresenter implements FeedBackContract.Presenter {
    private FeedBackContract.View mView;
    /**
     * CompositeDisposable 是个容器，可容纳多个Disposable，用于统一取消事件订阅等使用
     */
    private CompositeDisposable mCompositeDisposable;

    public FeedBackPresenter(FeedBackContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // Using clear() rather than dispose() keeps the container reusable after the view
        // detaches, so a view attached later can start new uploads.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Callbacks read mView when they fire, so a view set here also receives replies to uploads
     * started earlier.
     */
    public void setmView(FeedBackContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void addUserFeedback(Map<String, RequestBody> paramMap, List<MultipartBody.Part> fileMap) {
        FeedBackModel feedBackModel = FeedBackModel.getInstance();
        // Feedback and contact replies both reach the same setData with the raw BaseResponseBean,
        // so the view cannot tell from that call alone which upload finished.
        mCompositeDisposable.add(feedBackModel.addUserFeedback(paramMap,fileMap)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        if(baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            mView.setData(baseResponseBean);
                        }else  if(baseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(baseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The view is not told about this failure; only the shared handler sees
                        // it.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void addUserContact(Map<String, RequestBody> paramMap, List<MultipartBody.Part> body) {
        FeedBackModel feedBackModel = FeedBackModel.getInstance();
        // The part list is named body here, but it is passed to the model exactly as the
        // attachment list of addUserFeedback is.
        mCompositeDisposable.add(feedBackModel.addUserContact(paramMap,body)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        // As in addUserFeedback: "100001" sends the user to login, and any other
                        // code shows the server message.
                        if(baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){//code000000是表示成功
                            mView.setData(baseResponseBean);
                        }else  if(baseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(baseResponseBean.getMsg());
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
