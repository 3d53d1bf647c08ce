/*
 * Robolectric tests for the about-us screens and the banner web page. Playback runs on
 * ShadowMediaPlayer with a fixed duration, so the seek bar's maximum and progress can be checked
 * against it. Advisor cards are read through the name view of the latest dialog. The last test
 * opens the banner page with a link on the local BackendServer and checks the title and the URL
 * the web view loaded.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.ui.activity.AboutUsActivity;
import com.mivano.ancientporcelain.ui.activity.AboutUsGuideActivity;
import com.mivano.ancientporcelain.ui.activity.BannerWebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Before
    public void setUp() {
        // Every data source reports a 5000 ms duration and no preparation delay, which is why the
        // seek bar maximum is expected to be 5000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static String dialogName() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is still showing, so a card that closed or never opened
        // cannot pass on its text alone.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_guwen_name_two)).getText().toString();
    }

    @Test
    public void aboutUsPlaysTheIntroAndOpensAnAdvisorsCard() {
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        AboutUsActivity about = controller.get();
        SeekBar seek = about.findViewById(R.id.seekbar);
        assertEquals(5000, seek.getMax());
        about.findViewById(R.id.iv_play).performClick();
        // One second of looper time lets the progress updater tick while playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(seek.getProgress() > 0);
        about.findViewById(R.id.iv_puse).performClick();
        assertTrue(about.findViewById(R.id.iv_play).isEnabled());
        about.findViewById(R.id.iv_guide_two).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Runs the guide dialog's pending layout so its image has a measured width.
        shadowOf(Looper.getMainLooper()).idle();
        View pics = ShadowDialog.getLatestDialog().findViewById(R.id.iv_pics);
        // The image must be wider than 200 dp; at density 2 that means more than 400 px.
        assertTrue(pics.isShown() && pics.getWidth() > pics.getResources().getDisplayMetrics().density * 200);
        ListView list = about.findViewById(R.id.rv_about_us);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("李清和", dialogName());
        // The seek bar updates, still running after pause, end when the screen is left.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Duration.ZERO means nothing is left queued, so no updater keeps rescheduling itself
        // after destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void guideOpensFromAnIntentWithTheNavOnTheFirstAdvisor() {
        AboutUsGuideActivity guide = Robolectric.buildActivity(AboutUsGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutUsGuideActivity.class)).setup().get();
        RecyclerView list = guide.findViewById(R.id.rv_about_us);
        // The list is laid out by hand at 1080x20000 so that holders for positions 1 and 2 are
        // bound. findViewHolderForAdapterPosition returns null for unbound positions.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_nav).isShown());
        assertFalse(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_nav).isShown());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("王强", dialogName());
    }

    @Test
    public void bannerPageShowsItsTitleAndLink() {
        String url = TestBackend.start().baseUrl() + "/page/exhibition";
        Intent intent = new Intent().putExtra("linkUrl", url).putExtra("title", "展讯");
        BannerWebActivity web = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        assertEquals("展讯", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
