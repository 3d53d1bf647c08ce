/*
 * Runs a wrapped Callable for a thread pool. Each call first resets the current thread with the
 * configured name and a NormalCallback built from the configs' callback, deliverer and async flag.
 * It then reports start, error and completion around the task.
 */
package cn.peldatix.ycthreadpoollib.wrapper;

import cn.peldatix.ycthreadpoollib.callback.NormalCallback;
import cn.peldatix.ycthreadpoollib.callback.ThreadCallback;
import cn.peldatix.ycthreadpoollib.config.ThreadConfigs;
import cn.peldatix.ycthreadpoollib.utils.ThreadToolUtils;

import java.util.concurrent.Callable;

/**
 *    desc   : 适配方式，线程池代理类二
 */
public final class CallableWrapper<T> implements Callable<T> {

    private String name;
    private Callable<T> proxy;
    private ThreadCallback callback;

    public CallableWrapper(ThreadConfigs configs, Callable<T> callable) {
        this.name = configs.name;
        this.proxy = callable;
        this.callback = new NormalCallback(configs.callback,configs.deliver,configs.asyncCallback);
    }

    @Override
    public T call() throws Exception {
        ThreadToolUtils.resetThread(Thread.currentThread(), name,callback);
        if (callback != null) {
            callback.onStart(name);
        }
        T result = null;
        try {
            // A null wrapped task gives a null result without error, and onStart and onCompleted
            // still fire.
            result = proxy == null ? null : proxy.call();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(name,e);
            }
            // Rethrown after onError, so the task's future fails with it instead of giving null.
            throw e;
        } finally {
            // This sits in finally, so completion is reported after both success and failure, and
            // after onError.
            if (callback != null) {
                callback.onCompleted(name);
            }
        }
        return result;
    }


}
