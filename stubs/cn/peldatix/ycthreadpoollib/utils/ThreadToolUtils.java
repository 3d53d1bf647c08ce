// Stands in for ycthreadpoollib's ThreadToolUtils: readies a reused pool thread for the next task.
package cn.peldatix.ycthreadpoollib.utils;

import cn.peldatix.ycthreadpoollib.callback.ThreadCallback;

public final class ThreadToolUtils {
    public static void resetThread(Thread thread, final String name, final ThreadCallback callback) {
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (callback != null) {
                    callback.onError(name, e);
                }
            }
        });
        if (name != null) {
            thread.setName(name);
        }
    }
}
