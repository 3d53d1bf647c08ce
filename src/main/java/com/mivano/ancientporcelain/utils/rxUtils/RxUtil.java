/*
 * Supplies reusable ObservableTransformers to apply with compose on request observables.
 */
package com.mivano.ancientporcelain.utils.rxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * 统一线程处理: 请求在io线程, 结果回到主线程
     */
    public static <T> ObservableTransformer<T, T> rxSchedulerHelper() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn runs the upstream work on the io scheduler. observeOn delivers every
                // item, error and completion on the Android main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 统一返回结果处理: the whole response goes on to the caller, on the main thread
     */
    public static <T> ObservableTransformer<T, T> handleGoldResult() {
        // Adds nothing beyond the thread switch: items are neither unwrapped nor checked.
        return rxSchedulerHelper();
    }
}
