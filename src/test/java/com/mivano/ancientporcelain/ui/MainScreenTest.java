/*
 * Robolectric tests of the main activity and its tab fragments on an h1200dp screen, against
 * TestBackend. `open` logs in unless the phone is null, then builds the activity into the
 * `controller` and `main` fields, which every test sets and `tearDown` destroys if still alive.
 * `shown` idles the main looper and returns the one visible BaseFragment. Tabs are switched by
 * tab-bar clicks or by MessageEvents posted on the default EventBus, and `pull` drives refresh and
 * load-more. The tests cover the home banner and dynasty tabs, the intro audio and advisors, the
 * news list, the me page and logout, expired logins, and answers that arrive after destroy.
 */
package com.mivano.ancientporcelain.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.base.app.AppManager;
import com.mivano.ancientporcelain.base.mvp.BaseFragment;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.eventbean.MessageEvent;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.activity.AboutUsActivity;
import com.mivano.ancientporcelain.ui.activity.BannerWebActivity;
import com.mivano.ancientporcelain.ui.activity.CollectionDetailActivity;
import com.mivano.ancientporcelain.ui.activity.CollectionListActivity;
import com.mivano.ancientporcelain.ui.activity.ContactUsActivity;
import com.mivano.ancientporcelain.ui.activity.FamilyCardActivity;
import com.mivano.ancientporcelain.ui.activity.FeedBackActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.ui.activity.MeInfoActivity;
import com.mivano.ancientporcelain.ui.activity.NewsDetailActivity;
import com.mivano.ancientporcelain.ui.activity.NewsVideoDetailActivity;
import com.mivano.ancientporcelain.ui.activity.VipServiceActivity;
import com.mivano.ancientporcelain.ui.activity.WalletActivity;
import com.mivano.ancientporcelain.ui.activity.WebViewActivity;
import com.mivano.ancientporcelain.ui.adapter.NewsItemAdapter;
import com.mivano.ancientporcelain.ui.fragment.DynastysFragment;
import com.mivano.ancientporcelain.ui.fragment.HomeFragment;
import com.mivano.ancientporcelain.ui.fragment.IndexFragment;
import com.mivano.ancientporcelain.ui.fragment.MeFragment;
import com.mivano.ancientporcelain.ui.fragment.NewsFragment;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.AdCustomDialog;
import com.mivano.ancientporcelain.widget.MyJzvdStd;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;

import static com.mivano.ancientporcelain.ui.LaunchLoginTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        // Plugins are reset every time. The activity is destroyed only if the test left it alive,
        // because several tests destroy it themselves.
        RxJavaPlugins.reset();
        if (!main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Before
    public void setUp() {
        // Every media source reports a duration of 1000 ms and no preparation delay, so the intro
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private UserBean open(String phone) {
        // A null phone skips login and keeps whatever user is already stored. Tests use this to
        // open the screen with a stale token or a user already updated on the server.
        UserBean user = phone == null ? null : TestBackend.login(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        return user;
    }

    private Fragment shown() {
        // Idling first applies pending fragment transactions before visibility is read. The
        // assertNull fails if two BaseFragments are visible at once.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertNull(shown);
                shown = f;
            }
        }
        return shown;
    }

    private Fragment tab(int id) {
        main.findViewById(id).performClick();
        return shown();
    }

    private static void post(int type) {
        MessageEvent event = new MessageEvent();
        event.setMessageType(type);
        EventBus.getDefault().post(event);
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void assertLoggedOut() {
        // Logout is complete only when main has finished, the next started activity is login, and
        // the stored user has no token.
        TestBackend.waitFor(main::isFinishing);
        assertOpens(LoginActivity.class, next());
        assertNull(((UserBean) SharedPreferencesUtil.getData("user", new UserBean())).getUserToken());
    }

    @Test
    public void tabBarAndMessageEventsSwitchTabsEvenInTheBackground() {
        open("13800000001");
        assertTrue(shown() instanceof HomeFragment);
        assertTrue(tab(R.id.rb_news) instanceof NewsFragment);
        // Event type 2 must show MeFragment and type 1 HomeFragment.
        post(2);
        assertTrue(shown() instanceof MeFragment);
        post(1);
        assertTrue(shown() instanceof HomeFragment);
        // Even after AppManager.finishAllActivity and stop, a posted event must switch the tab.
        // After resuming, main must not be finishing; only onBackPressed finishes it.
        AppManager.getAppManager().finishAllActivity();
        controller.pause().stop();
        post(2);
        assertTrue(shown() instanceof MeFragment);
        controller.start().resume();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsBannerAndDynastiesRoutesBannerTypesAndOffersUpdate() {
        open("13800000001");
        TabLayout tabs = main.findViewById(R.id.tb_dynasty);
        // Waits for three dynasty tabs. Selecting tab 1 shows its indicator line and makes tab 0's
        // line invisible. Pager item 1 is a DynastysFragment whose "dynastyType" is 2, so the type
        // is not the position (index 1 gives type 2).
        TestBackend.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("元", tabs.getTabAt(1).getText().toString());
        View line0 = tabs.getTabAt(0).getCustomView().findViewById(R.id.v_indication_line);
        View line1 = tabs.getTabAt(1).getCustomView().findViewById(R.id.v_indication_line);
        assertEquals(View.VISIBLE, line0.getVisibility());
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, line1.getVisibility());
        assertEquals(View.INVISIBLE, line0.getVisibility());
        ViewPager pages = main.findViewById(R.id.vp_tb_dynasty);
        Fragment page = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(1);
        assertTrue(page instanceof DynastysFragment);
        assertEquals(2, page.getArguments().getInt("dynastyType"));

        // The Banner's child 0 is its ViewPager. Each of the six pages is instantiated, clicked,
        // and must open `targets[i]`. Extras are checked only for pages 0, 1, 2 and 4, and the
        // keys differ in case: "showroomId" versus "showRoomId".
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        Class<?>[] targets = {CollectionListActivity.class, CollectionDetailActivity.class, NewsDetailActivity.class,
                BannerWebActivity.class, BannerWebActivity.class, BannerWebActivity.class};
        assertEquals(targets.length, banner.getAdapter().getCount());
        for (int i = 0; i < targets.length; i++) {
            ((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
            Intent opened = next();
            assertOpens(targets[i], opened);
            if (i == 0) {
                assertEquals(1, opened.getIntExtra("showroomId", -1));
                assertEquals("宋代青瓷", opened.getStringExtra("title"));
            } else if (i == 1) {
                assertEquals(1, opened.getIntExtra("showRoomId", -1));
                assertEquals(1, opened.getIntExtra("collectionId", -1));
            } else if (i == 2) {
                assertEquals(1, opened.getIntExtra("newsId", -1));
            } else if (i == 4) {
                assertTrue(opened.getStringExtra("linkUrl").endsWith("/page/exhibition"));
                assertEquals("展览预告", opened.getStringExtra("title"));
            }
        }

        // Home must also end up showing an AlertDialog whose message starts with the update notes.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("新增亲友卡\n修复已知问题"));
    }

    @Test
    public void introPlaysAudioListsAdvisorsOpensTheirCardsAndLeadsToShowrooms() {
        open("13800000001");
        IndexFragment index = (IndexFragment) tab(R.id.rb_index);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.fl_header)).getChildCount());
        // Play starts `soundMplayer` and pause stops it. Resume must put a different player
        // instance in the field, so the paused one is not reused.
        main.findViewById(R.id.iv_play).performClick();
        assertTrue(index.soundMplayer.isPlaying());
        controller.pause();
        assertFalse(index.soundMplayer.isPlaying());
        Object paused = index.soundMplayer;
        controller.resume();
        assertNotSame(paused, index.soundMplayer);

        ListView list = main.findViewById(R.id.rv_about_us);
        // The advisor list has five rows. Row 4 is built with getView(4, null, list) to check its
        // intro. Clicking it opens an AdCustomDialog with that advisor's name and birth line, and
        // the close icon hides it.
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(4, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_intro)).getText().toString().startsWith("生于1953年7月"));
        list.performItemClick(row, 4, 4);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof AdCustomDialog);
        assertEquals("范勇", ((TextView) card.findViewById(R.id.tv_guwen_name_two)).getText().toString());
        assertEquals("出生年月：1953年7月", ((TextView) card.findViewById(R.id.tv_two_birth)).getText().toString());
        card.findViewById(R.id.iv_close_dialog).performClick();
        assertFalse(card.isShowing());

        // The showroom button must switch to the home tab.
        main.findViewById(R.id.btn_showRoom).performClick();
        assertTrue(shown() instanceof HomeFragment);
        // Leaving releases the player, which the seek bar updates must no longer read.
        shadowOf(index.soundMplayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // EMULATE makes the shadow player respond to calls in an invalid state the way a real
        // MediaPlayer does. One second of looper time after destroy then runs any pending seek-bar
        // update against the released player.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Builds a fresh main with the stored login, so `tearDown` again has a live activity to
        // close.
        open(null);
    }

    /**
     * A positive dy starts at y=10 and moves down; a negative dy starts at 400 and moves up. There
     * are two moves, at a quarter of dy and then the full dy. For dy=300 the points are 10, 85,
     * 310, and for dy=-300 they are 400, 325, 100. Dispatching from the layout lets its children
     * see the events too.
     */
    private void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy / 4, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void newsShowsThreeRowKindsLoadsMoreAndOpensDetails() {
        open("13800000001");
        View newsTab = tab(R.id.rb_news).getView();
        RecyclerView news = newsTab.findViewById(R.id.rv_news);
        // The three rows must be LEVEL_2, LEVEL_1 and LEVEL_0 in order. Row 0 holds the video
        // player, row 1 uses the type-2 title view and row 2 the type-1 title view.
        TestBackend.waitFor(() -> news.getAdapter().getItemCount() == 3);
        int[] kinds = {NewsItemAdapter.TYPE_LEVEL_2, NewsItemAdapter.TYPE_LEVEL_1, NewsItemAdapter.TYPE_LEVEL_0};
        for (int i = 0; i < 3; i++) {
            assertEquals(kinds[i], news.getAdapter().getItemViewType(i));
        }
        assertTrue(news.getChildAt(0).findViewById(R.id.video_player) instanceof MyJzvdStd);
        assertEquals("五大名窑", ((TextView) news.getChildAt(1).findViewById(R.id.tvType2Title)).getText().toString());
        assertEquals("瓷器的釉色", ((TextView) news.getChildAt(2).findViewById(R.id.tvType1Title)).getText().toString());

        TextView footer = newsTab.findViewById(R.id.smart_footer);
        // A pull-up must show the no-more-data footer. A pull-down refresh must then change the
        // adapter, hide the footer and keep three rows.
        pull(newsTab.findViewById(R.id.refresh_layout), -300);
        TestBackend.waitFor(() -> footer.getText().toString().equals("没有更多数据了"));
        int[] refreshed = TestBackend.changes(news.getAdapter());
        pull(newsTab.findViewById(R.id.refresh_layout), 300);
        TestBackend.waitFor(() -> refreshed[0] > 0 && footer.getVisibility() == View.GONE);
        assertEquals(3, news.getAdapter().getItemCount());
        // A refresh that fails to connect, then a pull up: its answer ends the load-more too.
        TestBackend.inline();
        TestBackend.offline();
        pull(newsTab.findViewById(R.id.refresh_layout), 300);
        shadowOf(Looper.getMainLooper()).idle();
        RxJavaPlugins.setOnObservableAssembly(null);
        pull(newsTab.findViewById(R.id.refresh_layout), -300);
        RxJavaPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(3, news.getAdapter().getItemCount());

        // Row 0 opens the video detail with newsId 3, and row 2 opens the plain news detail.
        news.getChildAt(0).performClick();
        Intent video = next();
        assertOpens(NewsVideoDetailActivity.class, video);
        assertEquals(3, video.getIntExtra("newsId", -1));
        news.getChildAt(2).performClick();
        assertOpens(NewsDetailActivity.class, next());
    }

    @Test
    public void meShowsServerUserOpensShortcutsAndLogsOut() {
        UserBean user = TestBackend.login("13900000051");
        // The name is changed on the server before main opens, so the nickname can only match once
        // the me tab has fetched the user.
        TestBackend.post("/user/updateUser", "{\"userToken\":\"" + user.getUserToken() + "\",\"userName\":\"瓷友\"}");
        open(null);
        tab(R.id.rb_me);
        TestBackend.waitFor(() -> text(R.id.tv_nickname).equals("瓷友"));
        assertEquals("未开通", text(R.id.tv_open_service));

        // `ids` and `targets` are parallel arrays. Index 9, the privacy-policy link, also checks
        // the URL extra.
        int[] ids = {R.id.iv_avatar, R.id.iv_edit_info, R.id.iv_wallet_bg, R.id.iv_vip_bg, R.id.iv_about_us_bg,
                R.id.iv_contact_us_bg, R.id.iv_feedback_bg, R.id.iv_family_card_bg, R.id.tv_user_agreement, R.id.tv_privacy_policy};
        Class<?>[] targets = {MeInfoActivity.class, MeInfoActivity.class, WalletActivity.class, VipServiceActivity.class,
                AboutUsActivity.class, ContactUsActivity.class, FeedBackActivity.class, FamilyCardActivity.class,
                WebViewActivity.class, WebViewActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = next();
            assertOpens(targets[i], intent);
            if (i == 9) {
                assertEquals(Constant.PRIVATE_POLICY, intent.getStringExtra("appreciationUrl"));
            }
        }

        // The logout dialog shows the string resource, and its positive button must log out.
        main.findViewById(R.id.login_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.txt_loginout_tips), ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        ask.findViewById(R.id.btn_dialog_positive).performClick();
        assertLoggedOut();
    }

    @Test
    public void expiredLoginOnAnyTabLeadsToLogin() {
        // First, a stored stale token alone must log out on open. Second, a server-side logout
        // followed by a news refresh must do the same.
        UserBean stale = new UserBean();
        stale.setUserToken("expired");
        SharedPreferencesUtil.putData("user", stale);
        open(null);
        assertLoggedOut();

        UserBean user = open("13900000061");
        View newsTab = tab(R.id.rb_news).getView();
        RecyclerView news = newsTab.findViewById(R.id.rv_news);
        TestBackend.waitFor(() -> news.getAdapter().getItemCount() == 3);
        TestBackend.post("/system/logout", "{\"userId\":" + user.getUserId() + "}");
        pull(newsTab.findViewById(R.id.refresh_layout), 300);
        assertLoggedOut();

        user = open("13900000061");
        tab(R.id.rb_me);
        TestBackend.post("/system/logout", "{\"userId\":" + user.getUserId() + "}");
        // With the refresh flag set, pause and resume on the me tab must reload the user and find
        // the logout.
        Constant.IS_REFRESH_PERSONAL_INFO = true;
        controller.pause().resume();
        assertLoggedOut();
    }

    @Test
    public void answersAfterLeavingHomeOrNewsAreDropped() {
        // Offline before open, so the home's first loads fail. `shown()` runs them out, and the
        // resets clear their effects, so only the refresh handed to destroyBeforeAnswer counts.
        // That refresh may add no dynasty tabs and raise no toast, not even a failure toast.
        TestBackend.offline();
        open("13800000001");
        shown();
        RxJavaPlugins.reset();
        ShadowToast.reset();
        TabLayout tabs = main.findViewById(R.id.tb_dynasty);
        TestBackend.destroyBeforeAnswer(controller, () -> pull(main.findViewById(R.id.smart_refresh), 300));
        assertEquals(0, tabs.getTabCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        open("13800000001");
        View newsTab = tab(R.id.rb_news).getView();
        RecyclerView news = newsTab.findViewById(R.id.rv_news);
        TestBackend.waitFor(() -> news.getAdapter().getItemCount() == 3);
        // The news refresh answered after destroy must leave the adapter's change count at 0.
        int[] changes = TestBackend.changes(news.getAdapter());
        TestBackend.destroyBeforeAnswer(controller, () -> pull(newsTab.findViewById(R.id.refresh_layout), 300));
        assertEquals(0, changes[0]);
    }
}
