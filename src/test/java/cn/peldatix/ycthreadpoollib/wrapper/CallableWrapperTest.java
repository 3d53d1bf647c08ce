/*
 * Runs the wrapper on a single-thread executor with configs whose callbacks only append to a
 * shared event list, then compares that list as one string. The expected string therefore fixes
 * which hooks fire and in what order. It also fixes that the pool thread carries the task's name
 * while the task runs.
 */
package cn.peldatix.ycthreadpoollib.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.peldatix.ycthreadpoollib.callback.ThreadCallback;
import cn.peldatix.ycthreadpoollib.config.ThreadConfigs;

public class CallableWrapperTest {
    private final List<String> events = new ArrayList<>();

    private ThreadConfigs configs(String name) {
        ThreadConfigs c = new ThreadConfigs();
        c.name = name;
        // Runs each delivered Runnable at once on the delivering thread, so events are appended
        // with no hand-off and keep a fixed order.
        c.deliver = Runnable::run;
        c.asyncCallback = t -> events.add("failed " + t.getMessage());
        c.callback = new ThreadCallback() {
            public void onStart(String n) {
                events.add("start " + n + " on " + Thread.currentThread().getName());
            }

            public void onError(String n, Throwable t) {
                events.add("error " + n + " " + t.getMessage());
            }

            public void onCompleted(String n) {
                events.add("completed " + n);
            }
        };
        return c;
    }

    /**
     * get() blocks until the task ends and rethrows a task failure wrapped in ExecutionException.
     * The shutdown in finally lets the pool thread end on both paths.
     */
    private <T> T runOnPool(String name, Callable<T> task) throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            return pool.submit(new CallableWrapper<>(configs(name), task)).get();
        } finally {
            pool.shutdown();
        }
    }

    @Test
    public void runsTaskOnNamedPoolThreadAndReportsStartAndEnd() throws Exception {
        assertEquals(42, (int) runOnPool("job", () -> 42));
        // A null task is expected to yield null while still firing start and completed.
        assertNull(runOnPool("none", null));
        assertEquals("[start job on job, completed job, start none on none, completed none]", events.toString());
    }

    @Test
    public void failureIsReportedThenCompletedAndFailsTheFuture() throws Exception {
        try {
            runOnPool("bad", () -> {
                throw new IllegalStateException("boom");
            });
            fail();
        } catch (ExecutionException e) {
            assertEquals("boom", e.getCause().getMessage());
        }
        // Expected order: onStart, onError, the async callback, then onCompleted last even though
        // the task failed.
        assertEquals("[start bad on bad, error bad boom, failed boom, completed bad]", events.toString());
    }
}
