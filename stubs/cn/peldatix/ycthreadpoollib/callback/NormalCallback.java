// Stands in for ycthreadpoollib's NormalCallback: passes a task's events to the configured
// ThreadCallback (and failures to the AsyncCallback) on the deliver Executor, or directly without one.
package cn.peldatix.ycthreadpoollib.callback;

import java.util.concurrent.Executor;

public class NormalCallback implements ThreadCallback {
    private final ThreadCallback callback;
    private final Executor deliver;
    private final AsyncCallback async;

    public NormalCallback(ThreadCallback callback, Executor deliver, AsyncCallback async) {
        this.callback = callback;
        this.deliver = deliver;
        this.async = async;
    }

    private void post(Runnable r) {
        if (deliver == null) {
            r.run();
        } else {
            deliver.execute(r);
        }
    }

    @Override
    public void onStart(final String threadName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(threadName);
                }
            }
        });
    }

    @Override
    public void onError(final String threadName, final Throwable t) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(threadName, t);
                }
                if (async != null) {
                    async.onFailed(t);
                }
            }
        });
    }

    @Override
    public void onCompleted(final String threadName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(threadName);
                }
            }
        });
    }
}
