/*
 * Holds one PayTask, its order string and its callback from construction. doPay may be called on
 * the main thread, because it makes the blocking call on a new thread.
 */
package com.mivano.ancientporcelain.utils.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Runs an Alipay order through PayTask off the main thread and reports its resultStatus
 * (9000 paid, 8000 in progress, 6001 cancelled, any other code an error) on the main thread.
 */
public class Alipay {
    private PayTask mPayTask;
    private String mParams;
    private AlipayResultCallBack mCallback;

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }

    /**
     * The PayTask is built at once for activity, and params is handed unchanged to payV2.
     */
    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        mPayTask = new PayTask(activity);
        mParams = params;
        mCallback = callback;
    }

    public void doPay() {
        // The handler is bound to the main looper, so the callbacks run on the UI thread whichever
        // thread called doPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs off the main
                // thread. The true argument asks it to show its loading view.
                final String status = mPayTask.payV2(mParams, true).get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(status)) {
                            mCallback.onSuccess();
                        } else if ("8000".equals(status)) {
                            mCallback.onDealing();
                        } else if ("6001".equals(status)) {
                            mCallback.onCancel();
                        } else {
                            // Any other status is passed on as its number; for example, "4000"
                            // becomes onError(4000).
                            mCallback.onError(Integer.parseInt(status));
                        }
                    }
                });
            }
        }).start();
    }
}
