/*
 * Gives tests one shared BackendServer. start() creates it lazily and redirects the app's base URL
 * and policy-page constants to it, and every other helper goes through start(), so the order of
 * use does not matter. Requests made by the test itself go out synchronously with OkHttp. The
 * RxJava hooks change how the app's own requests run until RxJavaPlugins.reset(). waitFor is how
 * tests wait for the app: it drains the main looper and polls a condition.
 */
package com.mivano.ancientporcelain;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.mivano.ancientporcelain.api.BaseModel;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.net.ConnectException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Test helper: starts the backend stand-in once per Robolectric sandbox and points the app's API and
 * policy pages at it, logs a phone in through the server's SMS endpoints, and runs the main looper
 * until an answer has arrived.
 */
public final class TestBackend {

    /**
     * Null until the first start(); after that every call returns this instance, and the constants
     * below are written only once.
     */
    private static BackendServer server;

    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
            BaseModel.BASE_URL = server.baseUrl();
            Constant.PRIVATE_POLICY = server.baseUrl() + "/page/system/privacyRemark";
            Constant.VIP_AGREEMENT = server.baseUrl() + "/page/system/privacyVip";
            Constant.FAMILY_CARD_STATEMENT = server.baseUrl() + "/page/system/privacyStatement";
            Constant.OLD_SOLIDIER_STATEMENT = server.baseUrl() + "/page/soldier/explain";
        }
        return server;
    }

    /** Logs the phone in as the login screen does and stores the user under "user". */
    public static UserBean login(String phone) {
        start();
        // The code is not taken from this answer; the login call asks the server for the code it
        // issued to that phone.
        post("/system/sendSmsVerifyCode", "{\"phoneNo\":\"" + phone + "\",\"type\":1}");
        String json = post("/system/smsVerifyCodeLogin",
                "{\"phoneNo\":\"" + phone + "\",\"verifyCode\":\"" + server.smsCode(phone) + "\"}");
        // Expects an answer shaped as data.loginUser; any other shape throws from the JSON calls.
        UserBean user = new Gson().fromJson(new JsonParser().parse(json).getAsJsonObject()
                .getAsJsonObject("data").get("loginUser"), UserBean.class);
        SharedPreferencesUtil.putData("user", user);
        return user;
    }

    public static String post(String path, String json) {
        Request request = new Request.Builder().url(start().baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try {
            // execute() blocks until the answer is in, and an HTTP error status still returns its
            // body. Any exception becomes an AssertionError, so callers need no throws clause.
            return new OkHttpClient().newCall(request).execute().body().string();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the app's requests on the calling thread, so that each answer is queued on the main
     * looper, in order, before the call returns. RxJavaPlugins.reset() undoes it.
     */
    public static void inline() {
        // Every later Schedulers.io() call returns trampoline, which runs the work at once on the
        // subscribing thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Fails each request the app makes from now on as an unreachable server would.
     * RxJavaPlugins.reset() undoes it.
     */
    public static void offline() {
        // Only observables whose class is in the retrofit2 package are swapped for an error; all
        // others pass through. The hook applies to observables assembled after this call.
        RxJavaPlugins.setOnObservableAssembly(o -> o.getClass().getName().startsWith("retrofit2.")
                ? Observable.error(new ConnectException("offline")) : o);
    }

    /**
     * Sends a screen's request and destroys the screen while the answer waits on the main looper,
     * then runs the looper, as a user who leaves before the answer comes.
     */
    public static void destroyBeforeAnswer(ActivityController<?> screen, Runnable request) {
        // The order matters. Requests run inline, so the answer is already queued on the main
        // looper when run() returns. The hooks are reset before destroying, so later requests run
        // normally. idle() then delivers the queued answer to the destroyed screen.
        inline();
        request.run();
        RxJavaPlugins.reset();
        screen.pause().stop().destroy();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the changes that the adapter reports from now on. */
    public static int[] changes(RecyclerView.Adapter<?> adapter) {
        // A one-element array, so the anonymous observer can increment it and the caller reads the
        // live count.
        int[] count = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full changes and insertions are counted; removals, moves and item-range
                // changes are not.
                count[0]++;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                count[0]++;
            }
        });
        return count;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so a condition that holds after pending main-thread work
            // returns without sleeping.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Gives background threads such as network calls time to post their answers. The
                // deadline is checked only after a failed check, so the condition always gets one
                // last look after pending work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
