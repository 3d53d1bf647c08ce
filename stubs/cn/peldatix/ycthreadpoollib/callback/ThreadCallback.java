// Stands in for ycthreadpoollib's ThreadCallback: the life of one task on a pool thread.
package cn.peldatix.ycthreadpoollib.callback;

public interface ThreadCallback {
    void onStart(String threadName);

    void onError(String threadName, Throwable t);

    void onCompleted(String threadName);
}
