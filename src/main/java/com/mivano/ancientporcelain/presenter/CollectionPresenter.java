/*
 * Backs the collection list screen: getShowroomCollectionPage loads one page of a showroom's
 * collection items, and getShowroomCollectionDetail fetches one item's detail from the detail
 * model. Both subscriptions go into one CompositeDisposable that unSubscribe clears, and both
 * route request errors to ExceptionUtils. The page call handles success, the re-login code and
 * other server messages, while the detail call passes data only on success and otherwise stays
 * silent.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.CollectionDetailModel;
import com.mivano.ancientporcelain.api.CollectionModel;
import com.mivano.ancientporcelain.api.response.CollectionDetailResponse;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.ICollectionContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class CollectionPresenter implements ICollectionContract.Presenter {

    private ICollectionContract.View mView;
    private CompositeDisposable mCompositeDisposable;


    /**
     * The view given here receives every callback until setmView replaces it; callbacks read the
     * field when they run.
     */
    public CollectionPresenter(ICollectionContract.View mView) {
        this.mView = mView;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        // clear cancels pending requests yet keeps the container reusable, unlike dispose.
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    public void setmView(ICollectionContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getShowroomCollectionPage(String userToken, int pageSize, int startRow, int showroomId) {
        CollectionModel collectionModel = CollectionModel.getInstance();
        mCompositeDisposable.add(collectionModel.getShowroomCollectionPage(userToken, pageSize, startRow, showroomId)
                .compose(RxUtil.<BaseResponseBean<CollectionResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<CollectionResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<CollectionResponse> collectionResponseBaseResponseBean) throws Exception {
                        // Read once so both comparisons use the same value; a null code throws at
                        // the first equals and ends in ExceptionUtils.
                        String code = collectionResponseBaseResponseBean.getCode();
                        if (code.equals(Constant.REQUEST_SUCCESS)) {
                            mView.setData(collectionResponseBaseResponseBean.getData());
                        } else if(code.equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(collectionResponseBaseResponseBean.getMsg());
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
    public void getShowroomCollectionDetail(String userToken, int showroomId, int collectionId, int pageSize) {
        CollectionDetailModel collectionDetailModel = CollectionDetailModel.getInstance();
        mCompositeDisposable.add(collectionDetailModel.getShowroomCollectionDetail(userToken, showroomId, collectionId, pageSize)
                .compose(RxUtil.<BaseResponseBean<CollectionDetailResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<CollectionDetailResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<CollectionDetailResponse> collectionDetailResponseBaseResponseBean) throws Exception {
                        // Any other code, including the re-login code, is dropped here.
                        if (collectionDetailResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            mView.setShowroomCollectionDetailData(collectionDetailResponseBaseResponseBean.getData());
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
