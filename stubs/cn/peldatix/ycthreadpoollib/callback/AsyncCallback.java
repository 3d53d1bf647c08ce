// Stands in for ycthreadpoollib's AsyncCallback: told when an asynchronous task fails.
package cn.peldatix.ycthreadpoollib.callback;

public interface AsyncCallback {
    void onFailed(Throwable t);
}
