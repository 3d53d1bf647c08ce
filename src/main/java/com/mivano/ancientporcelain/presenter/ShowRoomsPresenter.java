/*
 * Presenter for the showroom screen, which drives two paged requests. getShowRooms loads showrooms
 * from ShowRoomsModel and passes a dynasty value. getShowroomCollectionPage loads the collections
 * of one showroom from CollectionModel. Both share one CompositeDisposable, so unSubscribe cancels
 * whichever request is still pending. The showroom request handles the success, login-expired and
 * other codes separately. The collection request reacts to success only.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.CollectionModel;
import com.mivano.ancientporcelain.api.ShowRoomsModel;
import com.mivano.ancientporcelain.api.response.CollectionResponse;
import com.mivano.ancientporcelain.api.response.ShowRoomResponseBean;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IShowRoomsContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 展厅presenter
 */
public class ShowRoomsPresenter implements IShowRoomsContract.Presenter {

    /**
     * Looked up when each response arrives, so a view replaced through setmView receives results
     * of requests already running.
     */
    private IShowRoomsContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public ShowRoomsPresenter(IShowRoomsContract.View view) {
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void getShowRooms(String token, int pageSize, int startRow, int dynasty) {
        ShowRoomsModel showRoomsModel = ShowRoomsModel.getInstance();
        // The arguments go in the order token, pageSize, startRow, dynasty, matching the model
        // call. Callers must not swap the two paging ints, since both are plain int values.
        mCompositeDisposable.add(showRoomsModel.getShowRooms(token, pageSize, startRow, dynasty)
                .compose(RxUtil.<BaseResponseBean<ShowRoomResponseBean>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<ShowRoomResponseBean>>() {
                    @Override
                    public void accept(BaseResponseBean<ShowRoomResponseBean> showRoomResponseBeanBaseResponseBean) throws Exception {
                        // The code is read once into a local and compared against both constants.
                        String code = showRoomResponseBeanBaseResponseBean.getCode();
                        if (code.equals(Constant.REQUEST_SUCCESS)) {
                            ShowRoomResponseBean showRoomResponseBean = showRoomResponseBeanBaseResponseBean.getData();
                            // The whole data object goes to the view, which does its own list
                            // extraction and paging.
                            mView.setData(showRoomResponseBean);
                        } else if (code.equals(Constant.OTHER_LOGIN_CODE)) {
                            mView.navigateToLogin();
                        } else {
                            ToastUtils.showShort(showRoomResponseBeanBaseResponseBean.getMsg());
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
    public void getShowroomCollectionPage(String token, int pageSize, int startRow, int showroomId) {
        CollectionModel collectionModel = CollectionModel.getInstance();
        // This request lives in the showroom presenter but goes through CollectionModel rather
        // than ShowRoomsModel. showroomId selects whose collections are paged.
        mCompositeDisposable.add(collectionModel.getShowroomCollectionPage(token, pageSize, startRow, showroomId)
                .compose(RxUtil.<BaseResponseBean<CollectionResponse>>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean<CollectionResponse>>() {
                    @Override
                    public void accept(BaseResponseBean<CollectionResponse> collectionResponseBaseResponseBean) throws Exception {
                        // Codes other than success, including OTHER_LOGIN_CODE, are dropped
                        // without a toast or a redirect.
                        if (collectionResponseBaseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)) {
                            CollectionResponse collectionResponse = collectionResponseBaseResponseBean.getData();
                            //拿到数据
                            mView.collectionListData(collectionResponse);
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
     * No setup on attach; requests start only from the two explicit methods.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()) {
            // clear() cancels both kinds of pending request at once and leaves the container ready
            // for new ones.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Changes only the view reference and leaves subscriptions untouched.
     */
    public void setmView(IShowRoomsContract.View mView) {
        this.mView = mView;
    }
}
