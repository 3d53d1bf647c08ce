/*
 * Loads and updates one collection item's detail screen: its detail record, paged comments, paged
 * replies to a comment, and new likes, comments and replies. Every method follows one path: get
 * the CollectionDetailModel singleton, run its Observable through RxUtil's scheduler transformer,
 * add the subscription to the shared CompositeDisposable, then hand successful data to a matching
 * view callback. Only the detail load also reacts to the re-login code and toasts other server
 * messages; the other five pass data on success and otherwise make no view call. Request errors,
 * including exceptions thrown inside a success consumer, go to ExceptionUtils.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.CollectionDetailModel;
import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailCommentPageResponse;
import com.mivano.ancientporcelain.api.response.NewsDetailReplyBean;
import com.mivano.ancientporcelain.api.response.NewsResponseCommentBean;
import com.mivano.ancientporcelain.api.response.NewsResponseRelayBean;
import com.mivano.ancientporcelain.api.response.PraiseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.ICollectionDetailContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;

public class CollectionDetailPresenter implements ICollectionDetailContract.Presenter {

    /**
     * Read at callback time, not captured at subscribe time, so setmView redirects replies to
     * requests still in flight.
     */
    private ICollectionDetailContract.View mView;
    /**
     * Created once per presenter and shared by all six request methods; clearing it cancels them
     * together.
     */
    private CompositeDisposable mCompositeDisposable;


    public CollectionDetailPresenter(ICollectionDetailContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear disposes every tracked request but, unlike dispose, lets the container accept new
        // ones, so the presenter can be reused after unSubscribe.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    public void setmView(ICollectionDetailContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getShowroomCollectionDetail(String userToken, int showroomId, int collectionId, int pageSize) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel.getInstance();
        mCompositeDisposable.add(collectionDetailModel.getShowroomCollectionDetail(userToken, showroomId, collectionId, pageSize)
                .compose(RxUtil.<BaseResponseBean<CollectionDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<CollectionDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<CollectionDetailResponse> collectionDetailResponseBaseResponseBean) throws Exception {
                        // Three outcomes by reply code: success passes the data to setData, the
                        // re-login code calls navigateToLogin, and anything else toasts the server
                        // message. A reply carrying neither constant, for example a failure with
                        // message text, ends as a short toast.
                        if (collectionDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.setData(collectionDetailResponseBaseResponseBean.getData());
                        }else if (collectionDetailResponseBaseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                             mView.navigateToLogin();
                        }else{
                            ToastUtils.showShort(collectionDetailResponseBaseResponseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors and exceptions thrown by the success consumer above both
                        // end here.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

    @Override
    public void getCollectionCommentPage(String userToken, int collectionId, int startRow, int pageSize, String nodeTime) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel.getInstance();
        mCompositeDisposable.add(collectionDetailModel.getCollectionCommentPage(userToken, collectionId, startRow, pageSize, nodeTime)
                .compose(RxUtil.<BaseResponseBean<NewsDetailCommentPageResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsDetailCommentPageResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsDetailCommentPageResponse> newsDetailCommentPageResponseBaseResponseBean) throws Exception {
                        // Only the success code reaches the view; any other code is dropped with
                        // no toast and no login redirect.
                        if (newsDetailCommentPageResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.getCollectionCommentPageData(newsDetailCommentPageResponseBaseResponseBean.getData());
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
    public void getCollectionReplyPage(String userToken, int commentId, int startRow, int pageSize) {

        CollectionDetailModel collectionDetailModel = CollectionDetailModel.getInstance();
        mCompositeDisposable.add(collectionDetailModel.getCollectionReplyPage(userToken, commentId, startRow, pageSize)
                .compose(RxUtil.<BaseResponseBean<NewsDetailReplyBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsDetailReplyBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsDetailReplyBean> newsDetailReplyBeanBaseResponseBean) throws Exception {
                        // As with comments, a non-success reply produces no view call.
                        if (newsDetailReplyBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.getCollectionReplyPageData(newsDetailReplyBeanBaseResponseBean.getData());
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
    public void addCollectionLike(RequestBody body) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel
                .getInstance();
        mCompositeDisposable.add(collectionDetailModel.addCollectionLike(body)
                .compose(RxUtil.<BaseResponseBean<PraiseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<PraiseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<PraiseBean> praiseBeanBaseResponseBean) throws Exception {
                        // On success the whole PraiseBean goes to the view, unlike the comment and
                        // reply calls, which unwrap one field.
                        if (praiseBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.getCollectionLikeData(praiseBeanBaseResponseBean.getData());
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
    public void addCollectionComment(RequestBody body) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel
                .getInstance();
        mCompositeDisposable.add(collectionDetailModel.addCollectionComment(body)
                .compose(RxUtil.<BaseResponseBean<NewsResponseCommentBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsResponseCommentBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsResponseCommentBean> newsResponseCommentBeanBaseResponseBean) throws Exception {
                        if (newsResponseCommentBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            // getData() must be non-null on success; null data makes getComment
                            // throw, which RxJava routes to the error consumer rather than the
                            // view.
                            mView.getCollectionCommentData(newsResponseCommentBeanBaseResponseBean.getData().getComment());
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
    public void addCollectionReply(RequestBody body) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel.getInstance();
        mCompositeDisposable.add(collectionDetailModel.addCollectionReply(body)
                .compose(RxUtil.<BaseResponseBean<NewsResponseRelayBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<NewsResponseRelayBean>>() {
                    @Override
                    public void accept(BaseResponseBean<NewsResponseRelayBean> newsResponseRelayBeanBaseResponseBean) throws Exception {
                        if (newsResponseRelayBeanBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            // Null data here likewise throws and ends in ExceptionUtils, so the
                            // view sees nothing.
                            mView.getCollectionReplyData(newsResponseRelayBeanBaseResponseBean.getData().getReply());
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
