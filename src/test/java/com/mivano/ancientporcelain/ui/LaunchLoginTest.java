/*
 * Robolectric tests of start-up and sign-in. They cover the first-run consent dialog, the welcome
 * guide, the splash choice between login and main, SMS-code login, WeChat login through
 * WXEntryActivity, and phone binding. Tests share state only through SharedPreferencesUtil (the
 * "user" and "isFirstIn" entries), TestBackend and the RxJava plugins, which `tearDown` resets
 * after each test. The package-visible helpers `next`, `assertOpens`, `opened` and `type` are also
 * used by the other screen tests. Each next screen is built from the intent that the previous
 * screen started, so it reads exactly the extras that were sent.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.activity.BindTelActivity;
import com.mivano.ancientporcelain.ui.activity.LaunchScreenActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.ui.activity.SplashActivity;
import com.mivano.ancientporcelain.ui.activity.WebViewActivity;
import com.mivano.ancientporcelain.ui.activity.WelcomeGuideActivity;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchLoginTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /**
     * Reads the activity's own started-activity queue. Each call consumes one intent and returns
     * null when none is left.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertOpens(Class<?> target, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    /** Skips to the next started activity of the target class. */
    static Intent opened(Class<?> target) {
        // Drains the application-level queue and drops intents for other classes until one for
        // `target` appears. Everything before the match is lost. If the queue empties without a
        // match, the test fails.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(target.getName())) {
                return i;
            }
        }
        throw new AssertionError(target + " not opened");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static UserBean stored() {
        // Falls back to a fresh UserBean when nothing is stored, so tests can assert that its
        // token or phone is null without a null check.
        return (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
    }

    @Test
    public void firstStartConsentLinksToPagesAndAgreeMovesToGuide() throws Exception {
        TestBackend.start();
        LaunchScreenActivity launch = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // The consent text carries two ClickableSpans in text order: the privacy-policy link is
        // spans[0] and the user-agreement link is spans[1].
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        spans[1].onClick(content);
        // The agreement link must pass Constant.VIP_AGREEMENT as "appreciationUrl". The policy
        // link's intent is built into a WebViewActivity and checked for its title and its loaded
        // URL.
        assertEquals(Constant.VIP_AGREEMENT, next(launch).getStringExtra("appreciationUrl"));
        spans[0].onClick(content);
        Intent policy = next(launch);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, policy).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        String url = shadowOf(web.<android.webkit.WebView>findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(Constant.PRIVATE_POLICY, url);
        // The URL is fetched for real with OkHttp, so Constant.PRIVATE_POLICY must name a page
        // that answers 200 and contains the policy heading.
        try (okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("<h1>隐私政策</h1>"));
        }
        web.findViewById(R.id.main_title).performClick();
        assertTrue(web.isFinishing());

        // Agreeing must close the dialog and store isFirstIn=false. Nothing starts at once: `next`
        // stays null until 600 ms of main-looper time pass, then the guide opens and the launch
        // screen finishes.
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(false, SharedPreferencesUtil.getData("isFirstIn", true));
        assertNull(next(launch));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertOpens(WelcomeGuideActivity.class, next(launch));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void laterStartSkipsConsentAndCancelCloses() {
        // With isFirstIn already false, no dialog is created and the same 600 ms leads to the
        // guide.
        SharedPreferencesUtil.putData("isFirstIn", false);
        LaunchScreenActivity later = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertOpens(WelcomeGuideActivity.class, next(later));

        // After clearing preferences the dialog returns. Cancel finishes the launch screen, and
        // reading isFirstIn with a false default yields true, so true is stored. No activity
        // starts even after the delay.
        SharedPreferencesUtil.clear();
        LaunchScreenActivity first = Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        assertEquals(true, SharedPreferencesUtil.getData("isFirstIn", false));
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(next(first));
    }

    @Test
    public void guideLastPageButtonOpensSplashWhichPicksLoginOrMain() {
        WelcomeGuideActivity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        // Four indicator children match four guide pages. The button is hidden on page index 2 and
        // shown only on the last page, index 3.
        assertEquals(4, ((LinearLayout) guide.findViewById(R.id.linear)).getChildCount());
        View btn = guide.findViewById(R.id.btn);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        assertEquals(View.GONE, btn.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        assertTrue(guide.isFinishing());
        Intent splash = next(guide);
        assertOpens(SplashActivity.class, splash);

        // The same splash intent is built twice. Logged out, it opens login and finishes; after
        // TestBackend.login, it opens main. So the choice follows the stored login at creation
        // time.
        SplashActivity out = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertOpens(LoginActivity.class, next(out));
        assertTrue(out.isFinishing());
        TestBackend.login("13900000011");
        SplashActivity in = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertOpens(MainActivity.class, next(in));
    }

    @Test
    public void smsCodeCheckCountdownWrongCodeAndLogin() {
        BackendServer server = TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView codeButton = login.findViewById(R.id.btn_verification_code);
        // A 10-digit number is rejected by a toast. The 11-digit one shows the sending toast, and
        // the server must then hold a code for that phone.
        type(login, R.id.et_tel, "1390000002");
        codeButton.performClick();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        String phone = "13900000021";
        type(login, R.id.et_tel, phone);
        codeButton.performClick();
        assertEquals("发送短信中...", ShadowToast.getTextOfLatestToast());
        TestBackend.waitFor(() -> server.smsCode(phone) != null);
        // After 1.5 s the button shows a countdown ending in "S" and is disabled. After 60 more
        // seconds it reads as resend and is enabled again.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(codeButton.getText().toString().endsWith("S"));
        assertFalse(codeButton.isEnabled());
        ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("重新发送", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        View loginButton = login.findViewById(R.id.btn_login);
        // Login stays disabled until a code is typed, and any text enables it. The real code with
        // "9" appended must fail with a code toast and store no token. The correct code finishes
        // login, opens main and stores the phone.
        assertFalse(loginButton.isEnabled());
        type(login, R.id.et_verification_code, server.smsCode(phone) + "9");
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("验证码"));
        assertNull(stored().getUserToken());
        type(login, R.id.et_verification_code, server.smsCode(phone));
        loginButton.performClick();
        TestBackend.waitFor(login::isFinishing);
        assertOpens(MainActivity.class, next(login));
        assertEquals(phone, stored().getPhoneNo());
    }

    @Test
    public void leavingTheLoginStopsTheCodeCountdown() {
        TestBackend.start();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        TextView codeButton = controller.get().findViewById(R.id.btn_verification_code);
        type(controller.get(), R.id.et_tel, "13900000022");
        codeButton.performClick();
        // The code request is made and the activity destroyed at once. The text captured after
        // destroy must not change over 3 s of looper time, so no countdown tick reaches the
        // button.
        controller.pause().stop().destroy();
        String shown = codeButton.getText().toString();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(shown, codeButton.getText().toString());
    }

    /** Does the WeChat app's part: sends its answer to the app's WXEntryActivity through the SDK's channel. */
    private static void wechatAnswers(String code) {
        // Builds the SendAuth response with `state` set to Constant.WECHAT_SDK_DEMO_TEST, writes
        // it into a Bundle, and adds the SDK token key with its message value.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = Constant.WECHAT_SDK_DEMO_TEST;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://oauth";
        args.bundle = bundle;
        // MMessageActV2.send starts the entry activity, and the shadow application captures that
        // intent. `create()` alone must leave WXEntryActivity finishing, so it handles the answer
        // during creation and closes.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).create().get().isFinishing());
    }

    private static BindTelActivity wechatLoginOpensBinding(LoginActivity login, String code) {
        // Taps WeChat login, answers with `code`, and waits until a token is stored. It then
        // builds the binding screen from the first started BindTelActivity intent, skipping any
        // intents before it.
        login.findViewById(R.id.iv_wx_login).performClick();
        wechatAnswers(code);
        TestBackend.waitFor(() -> stored().getUserToken() != null);
        return Robolectric.buildActivity(BindTelActivity.class, opened(BindTelActivity.class)).setup().get();
    }

    @Test
    public void wechatLoginWithoutPhoneBindsOneOrCancelClearsLogin() {
        BackendServer server = TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        BindTelActivity bind = wechatLoginOpensBinding(login, "wx-code-41");
        // A WeChat-only user is stored under the default WeChat name. Leaving the binding page via
        // its title finishes it, and feeding its result code back to login must clear the token
        // while login stays open.
        assertEquals("微信用户", stored().getUserName());
        bind.findViewById(R.id.main_title).performClick();
        assertTrue(bind.isFinishing());
        shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
        assertNull(stored().getUserToken());
        assertFalse(login.isFinishing());

        // Second round: the token from the WeChat login is kept. Binding a phone with its SMS code
        // finishes with RESULT_OK, and passing that back to login must finish login, open main,
        // store the phone and keep the same token.
        bind = wechatLoginOpensBinding(login, "wx-code-41");
        String token = stored().getUserToken();
        String phone = "13900000041";
        type(bind, R.id.et_tel, phone);
        bind.findViewById(R.id.btn_verification_code).performClick();
        TestBackend.waitFor(() -> server.smsCode(phone) != null);
        type(bind, R.id.et_verification_code, server.smsCode(phone));
        bind.findViewById(R.id.btn_complete).performClick();
        TestBackend.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(login).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        TestBackend.waitFor(login::isFinishing);
        opened(MainActivity.class);
        assertEquals(phone, stored().getPhoneNo());
        assertEquals(token, stored().getUserToken());
    }

    @Test
    public void unreachableServerIsShownAndEndsTheLoginSpinner() {
        TestBackend.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Goes offline only after the login screen is built, so just the later requests fail.
        TestBackend.offline();
        type(login, R.id.et_tel, "13900000022");
        login.findViewById(R.id.btn_verification_code).performClick();
        TestBackend.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_verification_code, "123456");
        // The login button and the WeChat button must each end in the network-failure toast with
        // the latest dialog closed, meaning the spinner ends on failure. The toast is reset each
        // round so that an earlier toast cannot satisfy the wait.
        for (int id : new int[]{R.id.btn_login, R.id.iv_wx_login}) {
            ShadowToast.reset();
            login.findViewById(id).performClick();
            if (id == R.id.iv_wx_login) {
                wechatAnswers("wx-code-22");
            }
            TestBackend.waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void answersAfterLeavingLoginOrBindingAreDropped() {
        BackendServer server = TestBackend.start();
        String phone = "13900000023";
        // The code is requested directly with type 1, so the server holds a code before the screen
        // exists and no countdown runs.
        TestBackend.post("/system/sendSmsVerifyCode", "{\"phoneNo\":\"" + phone + "\",\"type\":1}");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_verification_code, server.smsCode(phone));
        // Login is destroyed before its answer arrives, so no token may be stored and no activity
        // started.
        TestBackend.destroyBeforeAnswer(controller, () -> login.findViewById(R.id.btn_login).performClick());
        assertNull(stored().getUserToken());
        assertNull(next(login));

        TestBackend.login("13900000024");
        ActivityController<BindTelActivity> binding = Robolectric.buildActivity(BindTelActivity.class).setup();
        BindTelActivity bind = binding.get();
        String other = "13900000025";
        TestBackend.post("/system/sendSmsVerifyCode", "{\"phoneNo\":\"" + other + "\",\"type\":1}");
        type(bind, R.id.et_tel, other);
        // A wrong code first shows that the bind request reaches the server and is refused. The
        // correct code is then sent with destroy-before-answer, and the binding screen must not
        // finish.
        type(bind, R.id.et_verification_code, server.smsCode(other) + "9");
        bind.findViewById(R.id.btn_complete).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verification_code, server.smsCode(other));
        TestBackend.destroyBeforeAnswer(binding, () -> bind.findViewById(R.id.btn_complete).performClick());
        assertFalse(bind.isFinishing());
    }
}
