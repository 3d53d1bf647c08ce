// Stands in for ycthreadpoollib's ThreadConfigs: the settings of one task.
package cn.peldatix.ycthreadpoollib.config;

import java.util.concurrent.Executor;

import cn.peldatix.ycthreadpoollib.callback.AsyncCallback;
import cn.peldatix.ycthreadpoollib.callback.ThreadCallback;

public final class ThreadConfigs {
    public String name;
    public ThreadCallback callback;
    public Executor deliver;
    public AsyncCallback asyncCallback;
}
