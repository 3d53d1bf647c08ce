/*
 * Robolectric tests of the family-card screen, run against TestBackend. Each test logs in and
 * builds FamilyCardActivity. It then finds the tab fragments by the "cardType" argument, using
 * `tab`, and drives each tab's SmartRefreshLayout with synthetic drags from `drag`. The first test
 * checks loading, load-more and a failed refresh, then gives one unused card to a phone number and
 * checks the notify action on the used tab. The second destroys the activity while a reload is
 * pending and checks the adapter saw no change. Both wait for the lists to fill before any
 * gesture, because the row count taken then is the baseline.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.ui.activity.FamilyCardActivity;
import com.mivano.ancientporcelain.ui.activity.FamilyCardRechargeSuccessActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import static com.mivano.ancientporcelain.ui.ProfileTest.text;
import static com.mivano.ancientporcelain.ui.VipTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyCardTest {

    /**
     * Matches fragments by the int stored under "cardType" rather than by pager position, so tab
     * order does not matter. Every fragment in the manager must have arguments. If none matches,
     * the test fails with the wanted type in the message.
     */
    private static Fragment tab(FamilyCardActivity cards, int cardType) {
        for (Fragment f : cards.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("cardType") == cardType) return f;
        throw new AssertionError("no tab " + cardType);
    }

    /** Drags the layout from one height to another: down to refresh, up to load more. */
    private static void drag(SmartRefreshLayout pull, int from, int to) {
        // Down is sent at y=from, and move and up are both sent at y=to. So drag(pull, 900, 100)
        // travels 800 upward, and drag(pull, 100, 900) travels 800 downward. Times and x stay 0
        // because only the vertical travel is used.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pull.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, action == MotionEvent.ACTION_DOWN ? from : to, 0));
    }

    @Test
    public void cardsPageGoToAPhoneAndNotify() {
        TestBackend.login("13800000001");
        ActivityController<FamilyCardActivity> controller = Robolectric.buildActivity(FamilyCardActivity.class).setup();
        FamilyCardActivity cards = controller.get();
        // Hands the tab strip, the pager and the two expected labels, in order, to the shared
        // CollectionsTest check.
        CollectionsTest.tabsShowOnlyTheSelectedLine(cards.findViewById(R.id.tb_family_card), cards.findViewById(R.id.vp_tb_family_card), "未使用", "已使用");
        RecyclerView unused = tab(cards, 1).getView().findViewById(R.id.rv_list);
        RecyclerView used = tab(cards, 2).getView().findViewById(R.id.rv_list);
        // Both lists must hold rows before `count` is taken, since every later count assertion
        // compares against it.
        TestBackend.waitFor(() -> unused.getAdapter().getItemCount() > 0 && used.getAdapter().getItemCount() > 0);
        int count = unused.getAdapter().getItemCount();

        SmartRefreshLayout pull = tab(cards, 1).getView().findViewById(R.id.refresh_layout);
        // Pulls up on the unused tab. The footer is child 1 of the layout, and it must show the
        // no-more-data text while the row count stays the same.
        drag(pull, 900, 100);
        TestBackend.waitFor(() -> "没有更多数据了".equals(((TextView) pull.getChildAt(1)).getText().toString()));
        assertEquals(count, unused.getAdapter().getItemCount());
        // A refresh that fails to connect, then a pull up: its answer ends the load-more too.
        TestBackend.inline();
        // The order matters for the failed refresh. The refresh drag runs while offline, and
        // idling the looper delivers its failure before the pull-up starts.
        TestBackend.offline();
        drag(pull, 100, 900);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears RxJava's observable assembly hook only while the pull-up builds its request.
        // `reset` then restores every plugin default before the looper runs the answers.
        RxJavaPlugins.setOnObservableAssembly(null);
        drag(pull, 900, 100);
        RxJavaPlugins.reset();
        shadowOf(Looper.getMainLooper()).idle();
        // The footer must end hidden and the list must keep its size, so neither answer adds or
        // drops rows.
        assertEquals(View.GONE, pull.getChildAt(1).getVisibility());
        assertEquals(count, unused.getAdapter().getItemCount());

        // The first unused row's button opens the give dialog. Confirming with an empty phone
        // field must only raise the fill-in toast.
        row(unused, 0).findViewById(R.id.btn_use).performClick();
        Dialog give = ShadowDialog.getLatestDialog();
        give.findViewById(R.id.tv_go_recharge).performClick();
        assertEquals("请填写亲友手机号！", ShadowToast.getTextOfLatestToast());
        ((TextView) give.findViewById(R.id.et_tel)).setText("13900000905");
        give.findViewById(R.id.tv_go_recharge).performClick();
        // With a number entered, the dialog must close once the server answers. The success screen
        // is then built from the intent the card screen started, so it reads exactly the extras
        // that were sent.
        TestBackend.waitFor(() -> !give.isShowing());
        Intent next = shadowOf(cards).getNextStartedActivity();
        FamilyCardRechargeSuccessActivity done = Robolectric.buildActivity(FamilyCardRechargeSuccessActivity.class, next).setup().get();
        assertTrue(text(done, R.id.tv_success_tips).contains("13900000905"));
        done.findViewById(R.id.iv_wx_share).performClick();
        // Robolectric has no WeChat installed, so both the share icon here and the notify button
        // later must show the not-installed toast.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        done.findViewById(R.id.main_title).performClick();
        assertTrue(done.isFinishing());
        // Pausing and resuming the card screen must reload the unused tab, which then holds count
        // - 1 rows because one card was given away.
        controller.pause().resume();
        TestBackend.waitFor(() -> unused.getAdapter().getItemCount() == count - 1);

        // Cleared so that the toast assertion below cannot pass on the share toast, which has the
        // same text.
        ShadowToast.reset();
        // In the used tab the same button id carries the notify label and leads to a WeChat send.
        TextView notify = row(used, 0).findViewById(R.id.btn_use);
        assertEquals("通知亲友", notify.getText().toString());
        notify.performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageAnswerAfterLeavingIsDropped() {
        TestBackend.login("13800000001");
        ActivityController<FamilyCardActivity> controller = Robolectric.buildActivity(FamilyCardActivity.class).setup();
        View page = tab(controller.get(), 1).getView();
        RecyclerView unused = page.findViewById(R.id.rv_list);
        TestBackend.waitFor(() -> unused.getAdapter().getItemCount() > 0);
        // TestBackend.changes is attached to the adapter only after the first load. Its first slot
        // must still be 0 at the end, so the late refresh answer made no adapter change.
        int[] changes = TestBackend.changes(unused.getAdapter());
        SmartRefreshLayout pull = page.findViewById(R.id.refresh_layout);
        // The refresh drag and the controller go to destroyBeforeAnswer together, so the refresh
        // answer can only arrive after the screen is destroyed.
        TestBackend.destroyBeforeAnswer(controller, () -> drag(pull, 100, 900));
        assertEquals(0, changes[0]);
    }
}
