/*
 * Presenter for the news list. getNewsList sends a request bean to NewsModel and applies RxUtil's
 * scheduler transformer. A successful response is unpacked into the news list and two paging
 * values before they reach the view. Login-expired codes lead to the login screen, and other codes
 * show the server message. Errors go both to ExceptionUtils and to the view's error tip. The
 * subscription is kept in a CompositeDisposable that unSubscribe clears.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.NewsModel;
import com.mivano.ancientporcelain.api.request.NewsRequestBean;
import com.mivano.ancientporcelain.api.response.NewsResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.INewsContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.NewsBean;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Description: 新闻列表
 */
public class NewsPresenter implements INewsContract.Presenter{

    /**
     * Read by the callbacks when a response arrives, so setmView also redirects results of pending
     * requests.
     */
    private INewsContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public NewsPresenter(INewsContract.View view){
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()){
            // clear() keeps the container usable, so a later getNewsList can still be added after
            // unSubscribe.
            mCompositeDisposable.clear();
        }
    }

    public void setmView(INewsContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getNewsList(NewsRequestBean newsRequestBean) {
        NewsModel newsModel = NewsModel.getInstance();
        // The request bean is passed to the model as given. The presenter adds no paging state of
        // its own.
        mCompositeDisposable.add(newsModel.getNewsLst(newsRequestBean)
                .compose(RxUtil.<BaseResponseBean<NewsResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsResponseBean> newsResponseBeanBaseResponseBean) throws Exception {
                        if (newsResponseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            List<NewsBean> news = newsResponseBeanBaseResponseBean.getData().getNewss();
                            // The view's pageCount argument is filled from getPageSize, so it
                            // carries the page size reported by the server, not a number of pages.
                            int pageCount = newsResponseBeanBaseResponseBean.getData().getPageSize();
                            int startRow = newsResponseBeanBaseResponseBean.getData().getStartRow();

                            // The list, the page size and startRow all come from the same response
                            // data object.
                            mView.setData(news,pageCount,startRow);
                        }else if (newsResponseBeanBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(newsResponseBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ExceptionUtils.handleException(throwable);
                        // Besides the shared exception handling, the view shows the throwable's
                        // message as a tip. Java allows that message to be null.
                        mView.showErrorTip(throwable.getMessage());
                    }
                }));

    }
}
