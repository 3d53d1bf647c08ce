/*
 * Submits a multipart application form through VeteranVipModel.addSoldier. Text fields arrive as a
 * map of RequestBody values and files as a list of MultipartBody.Part. The raw BaseResponseBean is
 * checked for the success, login-expired or other code. The result then goes to the view, to the
 * login screen or to a toast. The pending upload is tracked in a CompositeDisposable that
 * unSubscribe clears.
 */
package com.mivano.ancientporcelain.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.mivano.ancientporcelain.api.VeteranVipModel;
import com.mivano.ancientporcelain.base.baseResponse.BaseResponseBean;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.contract.IVeteranVipContract;
import com.mivano.ancientporcelain.http.ExceptionUtils;
import com.mivano.ancientporcelain.utils.rxUtils.RxUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Description: 老兵vip申请
 */
public class VeteranVipPresenter implements IVeteranVipContract.Presenter {

    /**
     * Read at callback time, so a view set through setmView during an upload gets its result.
     */
    private IVeteranVipContract.View mView;
    private CompositeDisposable mCompositeDisposable;

    public VeteranVipPresenter(IVeteranVipContract.View view){
        mView = view;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        if (!mCompositeDisposable.isDisposed()){
            // clear() cancels an upload still in progress and keeps the container open for a new
            // submission.
            mCompositeDisposable.clear();
        }
    }

    public void setmView(IVeteranVipContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void addSoldier( Map<String,RequestBody> params,List<MultipartBody.Part> body) {

        // params and body are passed to the model as given. The presenter neither checks nor
        // counts the parts.
        VeteranVipModel veteranVipModel = VeteranVipModel.getInstance();
        mCompositeDisposable.add(veteranVipModel.addSoldier(params,body)
                .compose(RxUtil.<BaseResponseBean>rxSchedulerHelper())
                .subscribe(new Consumer<BaseResponseBean>() {
                    @Override
                    public void accept(BaseResponseBean baseResponseBean) throws Exception {
                        // On success the whole bean, not a data field, is handed to the view.
                        if (baseResponseBean.getCode().equals(Constant.REQUEST_SUCCESS)){
                            //数据成功返回
                            mView.setData(baseResponseBean);
                        }else if (baseResponseBean.getCode().equals(Constant.OTHER_LOGIN_CODE)){
                            mView.navigateToLogin();
                        }else {
                            ToastUtils.showShort(baseResponseBean.getMsg());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures reach only the shared exception handler; the view gets no error
                        // callback.
                        ExceptionUtils.handleException(throwable);
                    }
                }));
    }

}
