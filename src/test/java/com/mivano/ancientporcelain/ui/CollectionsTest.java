/*
 * Drives the showroom grid, the collection list and the collection detail screen against the local
 * BackendServer, with a fresh login at the start of each test. Answers arrive asynchronously, so
 * every check on fetched data goes through TestBackend.waitFor, which drains the main looper until
 * the condition holds. Small helpers act as the user: pull drags a refresh layout, and send types
 * into the latest comment dialog and taps send. started and dialogWith wait for a launch or a
 * dialog. The last test checks that answers arriving after a screen is destroyed leave its views
 * untouched.
 */
package com.mivano.ancientporcelain.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.base.adapter.BasePagerAdapter;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.relation.ShowPicRelation;
import com.mivano.ancientporcelain.ui.activity.CollectionDetailActivity;
import com.mivano.ancientporcelain.ui.activity.CollectionListActivity;
import com.mivano.ancientporcelain.ui.activity.ImageViewPagerActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.ui.activity.VipServiceActivity;
import com.mivano.ancientporcelain.ui.fragment.BigImageFragment;
import com.mivano.ancientporcelain.ui.fragment.DynastysFragment;
import com.mivano.ancientporcelain.ui.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Showrooms, collections and the collection detail, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Registers the raw background track with a 1000 ms duration and no preparation delay for
        // the detail screen's player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.mivano.ancientporcelain/" + R.raw.yuzhouwanc),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void dynastyShowroomsPageAndOpenByAccess() {
        TestBackend.login("13911160001");
        DynastysFragment page = showrooms(Robolectric.buildActivity(MainActivity.class).setup().get());
        GridView grid = page.getView().findViewById(R.id.gv_lst);
        // Waits for the showroom answer; the grid is expected to hold two rooms.
        TestBackend.waitFor(() -> grid.getCount() == 2);
        // getView with a null convertView builds a fresh card for position 1 without needing a
        // laid-out grid.
        View vipCard = grid.getAdapter().getView(1, null, grid);
        assertEquals("宋代官窑", text(vipCard, R.id.tv_show_room_title));
        assertEquals(View.VISIBLE, vipCard.findViewById(R.id.iv_vip_mark).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_vip_mark).getVisibility());

        // A negative dy drags upward, which asks for the next page. The footer then reports that
        // there is none, and the count stays at two.
        pull(page.getView().findViewById(R.id.refresh_layout), -300);
        TestBackend.waitFor(() -> "没有更多数据了".equals(footer(page.getView().findViewById(R.id.refresh_layout))));
        assertEquals(2, grid.getCount());

        // started pops intents off this shadow's queue, so each call sees only launches after the
        // previous one.
        ShadowActivity host = shadowOf(page.getActivity());
        // A null view is enough, since only the position and id reach the item click listener.
        grid.performItemClick(null, 0, 0);
        Intent list = started(host, CollectionListActivity.class);
        assertEquals(1, list.getIntExtra("showroomId", -1));
        assertEquals("宋代青瓷", list.getStringExtra("title"));

        grid.performItemClick(null, 1, 1);
        // For this user, room 1 is expected to need VIP access, so the tap shows the recharge
        // dialog instead of opening the list.
        Dialog dialog = dialogWith(R.id.tv_go_recharge);
        dialog.findViewById(R.id.tv_go_recharge).performClick();
        assertTrue(started(host, VipServiceActivity.class).getBooleanExtra("rechargeType", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void vipUserEntersVipShowroomAndItsCollection() {
        // This number is expected to log in as a VIP member, so the same tap opens room 2
        // directly.
        TestBackend.login("13800000001");
        DynastysFragment page = showrooms(Robolectric.buildActivity(MainActivity.class).setup().get());
        GridView grid = page.getView().findViewById(R.id.gv_lst);
        TestBackend.waitFor(() -> grid.getCount() == 2);
        grid.performItemClick(null, 1, 1);
        Intent list = started(shadowOf(page.getActivity()), CollectionListActivity.class);
        assertEquals(2, list.getIntExtra("showroomId", -1));

        // Built from the intent the grid launched, so the list reads exactly the extras the grid
        // set.
        CollectionListActivity screen = Robolectric.buildActivity(CollectionListActivity.class, list).setup().get();
        GridView items = screen.findViewById(R.id.gv_conllection);
        TestBackend.waitFor(() -> items.getCount() == 1);
        items.performItemClick(null, 0, 0);
        Intent detail = started(shadowOf(screen), CollectionDetailActivity.class);
        assertEquals(2, detail.getIntExtra("showRoomId", -1));
        // The detail intent carries the room under showRoomId, spelled differently from the list's
        // showroomId.
        assertEquals(3, detail.getIntExtra("collectionId", -1));
    }

    @Test
    public void collectionListRefreshesPagesAndRefusesVipItemToFreeUser() {
        TestBackend.login("13911160002");
        CollectionListActivity screen = Robolectric.buildActivity(CollectionListActivity.class,
                new Intent().putExtra("showroomId", 2).putExtra("title", "宋代官窑")).setup().get();
        assertEquals("宋代官窑", text(screen.getWindow().getDecorView(), R.id.title));
        GridView items = screen.findViewById(R.id.gv_conllection);
        TestBackend.waitFor(() -> items.getCount() == 1);
        assertEquals("官窑贯耳瓶", text(items.getAdapter().getView(0, null, items), R.id.tv_collection_title));
        View refresh = screen.findViewById(R.id.refresh_layout);
        // Counts notifyDataSetChanged calls from here on, so only the refresh below is counted.
        int[] changes = {0};
        items.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A positive dy drags down and refreshes; exactly one data change is expected.
        pull(refresh, 300);
        TestBackend.waitFor(() -> changes[0] == 1);
        pull(refresh, -300);
        TestBackend.waitFor(() -> "没有更多数据了".equals(footer(refresh)));

        // The free user taps a VIP item, which again shows the recharge dialog leading to the VIP
        // service screen.
        items.performItemClick(null, 0, 0);
        dialogWith(R.id.tv_go_recharge).findViewById(R.id.tv_go_recharge).performClick();
        started(shadowOf(screen), VipServiceActivity.class);
        screen.findViewById(R.id.main_title).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailTabsMusicToggleAndJumps() {
        TestBackend.login("13911160003");
        // MainActivity is created first because the jump below is checked on this instance's
        // bottom tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CollectionDetailActivity screen = detail(1, 1);
        TabLayout tabs = screen.findViewById(R.id.tb_dynasty);
        TestBackend.waitFor(() -> tabs.getTabCount() == 2);
        tabsShowOnlyTheSelectedLine(tabs, screen.findViewById(R.id.vp_tb_dynasty), "展品信息", "专家鉴赏");

        // The private mPlayer field is read by reflection to check playback state directly.
        MediaPlayer player = ReflectionHelpers.getField(screen, "mPlayer");
        assertTrue(player.isPlaying() && player.isLooping());
        ImageView voice = screen.findViewById(R.id.iv_more);
        voice.performClick();
        assertFalse(player.isPlaying());
        // The icon is checked by the resource it was created from: icon_voice_no when muted,
        // icon_voice when the sound is on.
        assertEquals(R.mipmap.icon_voice_no, shadowOf(voice.getDrawable()).getCreatedFromResId());
        voice.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.icon_voice, shadowOf(voice.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.iv_extend_two).performClick();
        assertEquals(R.id.rb_me, ((RadioGroup) main.findViewById(R.id.rg_tab)).getCheckedRadioButtonId());
        // The jump selects rb_me on the existing main screen and finishes the detail.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void detailMusicPausesWhileHiddenAndKeepsTheMute() {
        TestBackend.login("13911160009");
        ActivityController<CollectionDetailActivity> controller = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("showRoomId", 1).putExtra("collectionId", 1)).setup();
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mPlayer");
        // Hiding the screen pauses the music, and showing it again resumes it.
        controller.pause().stop();
        assertFalse(player.isPlaying());
        controller.start().resume();
        assertTrue(player.isPlaying());
        controller.get().findViewById(R.id.iv_more).performClick();
        // After a mute, a pause and resume cycle must not restart playback.
        controller.pause().resume();
        assertFalse(player.isPlaying());
    }

    /** The tabs keep their own views, and only the selected one shows its line; tabs and pages follow each other. */
    static void tabsShowOnlyTheSelectedLine(TabLayout tabs, ViewPager pager, String... names) {
        // Selecting 0, then 1, then 0 again checks that the pager follows the tabs both ways. It
        // also checks that each tab's line turns off again when deselected.
        for (int selected : new int[]{0, 1, 0}) {
            tabs.getTabAt(selected).select();
            assertEquals(selected, pager.getCurrentItem());
            for (int i = 0; i < names.length; i++) {
                View tab = tabs.getTabAt(i).getCustomView();
                assertEquals(names[i], text(tab, R.id.tv_name));
                assertEquals(i == selected ? View.VISIBLE : View.INVISIBLE, tab.findViewById(R.id.v_indication_line).getVisibility());
            }
        }
        // The reverse direction: moving the pager selects the matching tab. The pager is left on
        // page 0.
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
        pager.setCurrentItem(0);
    }

    @Test
    public void exhibitInfoLikeCommentAndReply() {
        // Another user comments first, so there is someone else's comment to reply to, and the
        // viewer's own comment lands above it.
        String other = TestBackend.login("13911160004").getUserToken();
        TestBackend.post("/collection/addCollectionComment", "{\"userToken\":\"" + other + "\",\"collectionId\":4,\"content\":\"釉色很正\"}");
        TestBackend.login("13911160005");
        CollectionDetailActivity screen = detail(3, 4);
        ExpandableListView comments = comments(screen);
        // The comment list sits two levels below the exhibit-info page, which holds the kiln,
        // period and like views.
        View page = (View) comments.getParent().getParent();
        assertEquals("窑口：景德镇", text(page, R.id.tv_kiln_mouth));
        assertEquals("时期：元", text(page, R.id.tv_publish_time));
        // Waits until the only comment page has loaded, so the count text and the adapter's group
        // count are compared on complete data.
        TestBackend.waitFor(() -> "没有更多数据了".equals(footer(page.findViewById(R.id.smart_refresh))));
        assertEquals(text(page, R.id.tv_edit_comment_count), "" + comments.getExpandableListAdapter().getGroupCount());

        // iv_priase and cl_priase both toggle the like, so the count goes to 1 and back to 0.
        page.findViewById(R.id.iv_priase).performClick();
        TestBackend.waitFor(() -> "1".equals(text(page, R.id.tv_priase_count)));
        page.findViewById(R.id.cl_priase).performClick();
        TestBackend.waitFor(() -> "0".equals(text(page, R.id.tv_priase_count)));

        page.findViewById(R.id.cl_comment).performClick();
        // Whitespace-only text is rejected with the empty-comment toast.
        send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping the input field opens the comment dialog again, since send() always uses the
        // latest dialog.
        page.findViewById(R.id.tv_edit_content).performClick();
        send("器型端庄");
        ExpandableListAdapter adapter = comments.getExpandableListAdapter();
        // The new comment is expected at the top as group 0.
        TestBackend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("器型端庄", ((CommentBean) adapter.getGroup(0)).getContent());

        // Tapping group 1 opens a reply dialog whose hint names that comment's author.
        comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        EditText reply = ShadowDialog.getLatestDialog().findViewById(R.id.circleEt);
        assertEquals("回复 " + ((CommentBean) adapter.getGroup(1)).getUserName() + " 的评论:", reply.getHint().toString());
        send("同意");
        TestBackend.waitFor(() -> adapter.getChildrenCount(1) == 1);
        assertEquals("同意", ((CommentBean) adapter.getGroup(1)).getReplys().get(0).getContent());
    }

    @Test
    public void moreRepliesPageFromTheCommentsOwnCursor() {
        // Seeds two comments by another user on collection 2. The older one has one reply and the
        // newer one has five, and the newer one is expected as group 0.
        String other = TestBackend.login("13911160006").getUserToken();
        String json = TestBackend.post("/collection/addCollectionComment", "{\"userToken\":\"" + other + "\",\"collectionId\":2,\"content\":\"旧瓶\"}");
        int old = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("comment").get("commentId").getAsInt();
        TestBackend.post("/collection/addCollectionReply", "{\"userToken\":\"" + other + "\",\"commentId\":" + old + ",\"content\":\"o1\"}");
        json = TestBackend.post("/collection/addCollectionComment", "{\"userToken\":\"" + other + "\",\"collectionId\":2,\"content\":\"好瓶\"}");
        int id = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("comment").get("commentId").getAsInt();
        for (int i = 1; i <= 5; i++) {
            TestBackend.post("/collection/addCollectionReply", "{\"userToken\":\"" + other + "\",\"commentId\":" + id + ",\"content\":\"r" + i + "\"}");
        }
        TestBackend.login("13911160007");
        ExpandableListView comments = comments(detail(1, 2));
        ExpandableListAdapter adapter = comments.getExpandableListAdapter();
        // Group 0 is expected to show only three of its five replies at first.
        TestBackend.waitFor(() -> adapter.getGroupCount() > 1 && adapter.getChildrenCount(0) == 3);
        // A reply under the other comment, then one to this comment and one to its first reply.
        comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        send("a0");
        // Group 1 now holds its earlier reply plus a0.
        TestBackend.waitFor(() -> adapter.getChildrenCount(1) == 2);
        comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        send("a1");
        // A reply to the comment itself is appended locally: the 3 shown replies plus a1 make 4.
        TestBackend.waitFor(() -> adapter.getChildrenCount(0) == 4);
        // Tapping the first reply's user starts a reply to that reply, and a2 makes 5.
        adapter.getChildView(0, 0, false, null, comments).findViewById(R.id.reply_item_user).performClick();
        send("a2");
        TestBackend.waitFor(() -> adapter.getChildrenCount(0) == 5);
        // With isLastChild true, the child view of group 0 includes its load-more view.
        TextView more = adapter.getChildView(0, 4, true, null, comments).findViewById(R.id.tv_more_reply);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Loading more is expected to add r4 and r5 without duplicating a1 and a2, which were
        // already added locally.
        TestBackend.waitFor(() -> adapter.getChildrenCount(0) != 5);
        String[] replies = new String[adapter.getChildrenCount(0)];
        for (int i = 0; i < replies.length; i++) {
            replies[i] = ((CommentBean) adapter.getGroup(0)).getReplys().get(i).getContent();
        }
        assertEquals(Arrays.asList("r1", "r2", "r3", "r4", "r5", "a1", "a2"), Arrays.asList(replies));
        // Loading group 0's replies leaves group 1 as it was.
        assertEquals("o1", ((CommentBean) adapter.getGroup(1)).getReplys().get(0).getContent());
        assertEquals(2, adapter.getChildrenCount(1));
        // After one load the label is expected to still offer more; only a load that brings
        // nothing new switches it to the all-loaded text.
        assertEquals("查看更多回复", more.getText().toString());
        more.performClick();
        TestBackend.waitFor(() -> "已加载全部".equals(more.getText().toString()));
        assertEquals(7, adapter.getChildrenCount(0));
        // "More" tapped here while a reply to the other comment is still unanswered.
        comments.performItemClick(null, comments.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        send("a3");
        // Load-more is tapped while the reply a3 to group 1 is still in flight, and each answer
        // must land in its own group.
        more.performClick();
        // 7 in group 0 plus 3 in group 1 (o1, a0, a3) makes 10.
        TestBackend.waitFor(() -> adapter.getChildrenCount(0) + adapter.getChildrenCount(1) == 10);
        assertEquals(7, adapter.getChildrenCount(0));
        assertEquals("a3", ((CommentBean) adapter.getGroup(1)).getReplys().get(2).getContent());
    }

    @Test
    public void appreciationPageAndHeaderOpenTheImagePager() {
        TestBackend.login("13911160008");
        CollectionDetailActivity screen = detail(1, 1);
        ExpandableListView comments = comments(screen);
        WebView web = screen.findViewById(R.id.wv_explan);
        ShadowWebView shadowWeb = shadowOf(web);
        // The appreciation tab is expected to load the explain page from the local server.
        String link = TestBackend.start().baseUrl() + "/page/explain1";
        assertEquals(link, shadowWeb.getLastLoadedUrl());
        View tip = screen.findViewById(R.id.loadedTip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Finishing the page hides the loading tip and makes the screen load a javascript: URL
        // into the page.
        shadowWeb.getWebViewClient().onPageFinished(web, link);
        assertEquals(View.GONE, tip.getVisibility());
        assertTrue(shadowWeb.getLastLoadedUrl().startsWith("javascript:"));

        // The object registered under chaychan is what the page's script calls; the test calls it
        // directly.
        ShowPicRelation bridge = (ShowPicRelation) shadowWeb.getJavascriptInterface("chaychan");
        String a = TestBackend.start().baseUrl() + "/img/7FA88F-60x60.png", b = TestBackend.start().baseUrl() + "/img/2B4C8C-60x60.png";
        // Two URLs, separated by semicolons with a trailing one, give a list of two images, so
        // opening the second gives position 1.
        bridge.getImgArray(a + ";" + b + ";");
        bridge.openImg(b);
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(1, pager.getIntExtra("position", -1));
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, pager).setup().get();
        ViewPager pages = viewer.findViewById(R.id.vp_images);
        // Idling lets the pager create its fragments before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        BigImageFragment shown = (BigImageFragment) ((BasePagerAdapter) pages.getAdapter()).getItem(1);
        assertEquals(b, shown.getArguments().getString(BigImageFragment.IMG_URL));
        View photo = shown.getView().findViewById(R.id.photoView);
        // A tap at one point, with down and up 50 ms apart; after 500 ms of looper time the viewer
        // is expected to be finishing.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());

        // The banner's first child holds its pages. Tapping the first page opens the pager with
        // the banner's three image URLs.
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) comments.findViewById(R.id.banner)).getChildAt(0);
        bannerPages.getChildAt(0).performClick();
        Intent images = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(3, images.getStringArrayListExtra("mImageUrls").size());
    }

    private static DynastysFragment showrooms(MainActivity main) {
        DynastysFragment[] page = new DynastysFragment[1];
        // Polls because the home fragment's child pages appear only after setup, and a page is
        // returned only once it has a view.
        TestBackend.waitFor(() -> {
            for (Fragment home : main.getSupportFragmentManager().getFragments()) {
                for (Fragment f : home instanceof HomeFragment ? home.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                    // dynastyType 1 picks the page with the showroom grid that these tests drive.
                    if (f instanceof DynastysFragment && f.getArguments().getInt("dynastyType") == 1 && f.getView() != null) {
                        page[0] = (DynastysFragment) f;
                    }
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static int[] changes(GridView grid) {
        int[] count = {0};
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                count[0]++;
            }
        });
        return count;
    }

    private static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        TestBackend.waitFor(() -> {
            // Scans every dialog shown so far, not only the latest; if several showing dialogs
            // contain the view, the last one in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static CollectionDetailActivity detail(int showRoomId, int collectionId) {
        return Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("showRoomId", showRoomId).putExtra("collectionId", collectionId)).setup().get();
    }

    private static ExpandableListView comments(Activity screen) {
        // The comment list is not in the window right after setup, so it is looked up until it
        // appears.
        TestBackend.waitFor(() -> screen.findViewById(R.id.detail_page_lv_comment) != null);
        return screen.findViewById(R.id.detail_page_lv_comment);
    }

    private static void send(String content) {
        // Relies on the latest dialog being the comment input, with circleEt and sendIv.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.circleEt)).setText(content);
        dialog.findViewById(R.id.sendIv).performClick();
    }

    private static Intent started(ShadowActivity host, Class<?> screen) {
        Intent[] next = new Intent[1];
        // Each poll pops one intent. A launch of any other screen is consumed and dropped, and the
        // wait goes on until a launch of the wanted screen.
        TestBackend.waitFor(() -> (next[0] = host.getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String footer(View refreshLayout) {
        ViewGroup layout = (ViewGroup) refreshLayout;
        // Takes the footer to be the refresh layout's last child and a TextView.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        // Drags from the layout's center in four equal steps. A dy of -300 moves through -75,
        // -150, -225 and -300, and the release comes there 50 ms after the press.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    @Test
    public void answersAfterLeavingShowroomsCollectionsOrDetailAreDropped() {
        TestBackend.login("13911160009");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View page = showrooms(main.get()).getView();
        GridView rooms = page.findViewById(R.id.gv_lst);
        TestBackend.waitFor(() -> rooms.getCount() == 2);
        int[] roomChanges = changes(rooms);
        // The refresh answer waits while the main screen is destroyed, and no change may reach the
        // adapter afterwards.
        TestBackend.destroyBeforeAnswer(main, () -> pull(page.findViewById(R.id.refresh_layout), 300));
        assertEquals(0, roomChanges[0]);

        ActivityController<CollectionListActivity> list = Robolectric.buildActivity(CollectionListActivity.class,
                new Intent().putExtra("showroomId", 1).putExtra("title", "宋代青瓷")).setup();
        GridView items = list.get().findViewById(R.id.gv_conllection);
        TestBackend.waitFor(() -> items.getCount() > 0);
        int[] itemChanges = changes(items);
        TestBackend.destroyBeforeAnswer(list, () -> pull(list.get().findViewById(R.id.refresh_layout), 300));
        assertEquals(0, itemChanges[0]);

        ActivityController<CollectionDetailActivity> detail = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("showRoomId", 1).putExtra("collectionId", 1)).setup();
        // The like count is read first so the test can show that an answer arriving after destroy
        // leaves it unchanged.
        View info = (View) comments(detail.get()).getParent().getParent();
        String likes = text(info, R.id.tv_priase_count);
        TestBackend.destroyBeforeAnswer(detail, () -> info.findViewById(R.id.cl_priase).performClick());
        assertEquals(likes, text(info, R.id.tv_priase_count));
    }
}
