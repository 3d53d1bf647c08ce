/*
 * Presenter for the news detail screen. Each request method gets an observable from
 * NewsDetailModel, applies RxUtil's scheduler transformer, and subscribes with one handler for the
 * response and one for errors. Every subscription goes into one shared CompositeDisposable, so
 * unSubscribe cancels all pending calls together. A response reaches the view only when its code
 * equals Constant.REQUEST_SUCCESS. Only getNewsDetail also sends OTHER_LOGIN_CODE to the login
 * screen and toasts any other message. showEditTextBody makes no request and only tells the view
 * to show the input area.
 */
package com.mivano.ancientporcelain.presenter;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.NewsDetailModel;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsDetailResponseBean;
import com.mivano.ancientporcelain.api.response.NewsResponseCommentBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.INewsDetailContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.model.CommentConfig;
import com.mivano.ancientporcelain.model.NewsShareBean;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

/**
 * Description: 新闻详情
 */
public class NewsDetailPresenter implements INewsDetailContract.Presenter {

    /**
     * View that receives results. The callbacks read this field when a response arrives, so a view
     * set later through setmView also gets the results of requests already in flight.
     */
    private INewsDetailContract.View mView;
    /**
     * Holds the Disposable of every pending request. It is created once per presenter and only
     * cleared, never disposed here, so it still accepts new requests after unSubscribe.
     */
    private CompositeDisposable mCompositeDisposable;

    public NewsDetailPresenter(INewsDetailContract.View view){
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Nothing starts when the view attaches; each request begins from one of the explicit methods
     * below.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()){
            // clear() disposes every pending request, so their handlers stop reaching the view.
            // Unlike dispose(), it leaves the container open for later add calls. The guard skips
            // this only if the container was disposed somewhere else.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Swaps the target view and leaves pending requests running.
     */
    public void setmView(INewsDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getNewsDetail(String token, int newsId, int pageSize) {
        // The model is fetched through getInstance on every call rather than kept in a field.
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        // The Disposable is added before any result exists, so an unSubscribe at any later point
        // cancels this request.
        mCompositeDisposable.add(newsDetailModel.getNewsDetail(token,newsId,pageSize)
                .compose(RxUtil.<BaseResponseBean<NewsDetailResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsDetailResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsDetailResponseBean> newsDetailResponseBeanBaseResponseBean) throws Exception {
                        // There are three outcomes. The success code passes the detail data to the
                        // view, OTHER_LOGIN_CODE sends the user to log in, and any other code
                        // shows the server's msg as a short toast.
                        if (newsDetailResponseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.getNewsDetailData(newsDetailResponseBeanBaseResponseBean.getData());
                        } else if (newsDetailResponseBeanBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)) {
                            mView.navigateToLogin();
                        } else {
                            ToastUtils.showShort(newsDetailResponseBeanBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures arrive here instead of in the response
                        // handler. The view gets no callback for them.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void getNewsCommentPage(String token, int newsId, int startRow, int pageSize, String nodeTime) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        // nodeTime is passed through together with startRow and pageSize. The presenter does not
        // read or change any of these paging values.
        mCompositeDisposable.add(newsDetailModel.getNewsCommentPage(token,newsId,startRow,pageSize,nodeTime)
                .compose(RxUtil.<BaseResponseBean<NewsDetailCommentPageResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsDetailCommentPageResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsDetailCommentPageResponse> newsDetailCommentPageResponseBaseResponseBean) throws Exception {
                        // Only the success code is handled. Any other code, including
                        // OTHER_LOGIN_CODE, is dropped with no toast and no view call.
                        if (newsDetailCommentPageResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsCommentPageData(newsDetailCommentPageResponseBaseResponseBean.getData());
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
    public void getNewsReplyPage(String token, int commentId, int startRow, int pageSize) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        // Pages the replies of one comment, chosen by commentId rather than by a news id.
        mCompositeDisposable.add(newsDetailModel.getNewsReplyPage(token,commentId,startRow,pageSize)
                .compose(RxUtil.<BaseResponseBean<NewsDetailReplyBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsDetailReplyBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsDetailReplyBean> newsDetailReplyBeanBaseResponseBean) throws Exception {
                        if (newsDetailReplyBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsReplyPageData(newsDetailReplyBeanBaseResponseBean.getData());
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
    public void addNewsLike(RequestBody httpRequestBody) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        // The caller builds the request body, and the presenter passes it to the model unchanged.
        // The like, comment, reply and share methods below all follow this pattern.
        mCompositeDisposable.add(newsDetailModel.addNewsLike(httpRequestBody)
                .compose(RxUtil.<BaseResponseBean<PraiseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<PraiseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<PraiseBean> praiseBeanBaseResponseBean) throws Exception {
                        if (praiseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsLikeData(praiseBeanBaseResponseBean.getData());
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
    public void addNewsComment(RequestBody httpRequestBody) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        mCompositeDisposable.add(newsDetailModel.addNewsComment(httpRequestBody)
                .compose(RxUtil.<BaseResponseBean<NewsResponseCommentBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsResponseCommentBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsResponseCommentBean> newsResponseCommentBeanBaseResponseBean) throws Exception {
                        // On success the view gets only the comment nested inside the response
                        // data, not the whole data object.
                        if (newsResponseCommentBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsCommentData(newsResponseCommentBeanBaseResponseBean.getData().getComment());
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
    public void addNewsReply(RequestBody httpRequestBody) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        mCompositeDisposable.add(newsDetailModel.addNewsReply(httpRequestBody)
                .compose(RxUtil.<BaseResponseBean<NewsResponseRelayBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsResponseRelayBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsResponseRelayBean> newsResponseRelayBeanBaseResponseBean) throws Exception {
                        // Here the whole reply data object is handed to the view, unlike
                        // addNewsComment, which unwraps it first.
                        if (newsResponseRelayBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsReplyData(newsResponseRelayBeanBaseResponseBean.getData());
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
    public void addNewsShare(RequestBody httpRequestBody) {
        NewsDetailModel newsDetailModel = NewsDetailModel.getInstance();
        mCompositeDisposable.add(newsDetailModel.addNewsShare(httpRequestBody)
                .compose(RxUtil.<BaseResponseBean<NewsShareBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsShareBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsShareBean> newsShareBeanBaseResponseBean) throws Exception {
                        if (newsShareBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.getNewsShareData(newsShareBeanBaseResponseBean.getData());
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
    public void showEditTextBody(CommentConfig commentConfig) {
        // No network call is made. The view is told to show the input area with View.VISIBLE, and
        // commentConfig is handed over unchanged for the view to use.
        mView.updateEditTextBodyVisible(View.VISIBLE, commentConfig);
    }

}
