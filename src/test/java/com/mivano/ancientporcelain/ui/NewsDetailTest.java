/*
 * Drives the news detail screens under Robolectric against TestBackend and checks what they show
 * after each tap, as the user logged in by setUp. Each test opens a screen through open() with a
 * newsId extra and gets the comment ExpandableListView through list(). It reads rows by asking
 * CommentExpandAdapter for group and child views directly, so no real layout pass is needed. Taps
 * are clicks or synthetic MotionEvent sequences, and later answers are awaited with
 * TestBackend.waitFor on a visible condition. post() talks to the backend directly with the
 * current token, either to seed data or to check it apart from the UI.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.model.CommentBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.relation.ShowPicRelation;
import com.mivano.ancientporcelain.ui.activity.NewsDetail1Activity;
import com.mivano.ancientporcelain.ui.activity.NewsDetailActivity;
import com.mivano.ancientporcelain.ui.activity.NewsRvDetailActivity;
import com.mivano.ancientporcelain.ui.activity.NewsVideoDetailActivity;
import com.mivano.ancientporcelain.ui.adapter.CommentExpandAdapter;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;
import com.mivano.ancientporcelain.widget.MyJzvdStd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * post() puts this user's token into request bodies, so a test that logs in as someone else
     * must reassign it before posting again as this account.
     */
    private UserBean me;

    @Before
    public void setUp() {
        // Runs before every test, so each screen opened later finds this user logged in, and
        // post() has a token from the start.
        me = TestBackend.login("13900000070");
    }

    private static <T extends Activity> T open(Class<T> screen, int newsId) {
        // setup() takes the activity through create, start and resume before returning, so the
        // screen has already started loading when the test gets it.
        return Robolectric.buildActivity(screen, new Intent().putExtra("newsId", newsId)).setup().get();
    }

    private static ExpandableListView list(Activity a) {
        ExpandableListView list = a.findViewById(R.id.detail_page_lv_comment);
        // Callers use the adapter right after this returns, so the adapter's presence is the wait
        // condition and not the view's.
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private static CommentExpandAdapter adapter(ExpandableListView list) {
        return (CommentExpandAdapter) list.getExpandableListAdapter();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into the open comment sheet, sends, and returns the sheet. */
    private static Dialog send(String words) {
        // Relies on the comment sheet being the newest dialog; after a rejected send the sheet
        // stays open, so a second call types into the same sheet again.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.circleEt)).setText(words);
        sheet.findViewById(R.id.sendIv).performClick();
        return sheet;
    }

    private static int icon(Activity a) {
        // Compares the resource id the like icon's drawable was created from, not pixels, so tests
        // can check it against the praised and unpraised mipmaps.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_priase)).getDrawable()).getCreatedFromResId();
    }

    private JsonObject post(String path, String json) {
        // Replaces every {t} in the body with the current token, then returns only the response's
        // data object.
        return new JsonParser().parse(TestBackend.post(path, json.replace("{t}", me.getUserToken())))
                .getAsJsonObject().getAsJsonObject("data");
    }

    private static void pullUp(View layout) {
        // Builds one upward drag sharing downTime t: down at y 400, moves to 300 and 200, then up
        // at 200, all at x 100 and one millisecond apart. Tests use it on the refresh layout to
        // start loading the next page.
        long t = SystemClock.uptimeMillis();
        float[] ys = {400, 300, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        }
    }

    @Test
    public void articleShowsHeaderCommentsAndTogglesLike() {
        NewsDetailActivity a = open(NewsDetailActivity.class, 1);
        ExpandableListView list = list(a);
        assertEquals("资讯详情", text(a, R.id.title));
        assertEquals("瓷器的釉色", text(a, R.id.tv_title));
        assertEquals("2026-12-01 09:00:00", text(a, R.id.tv_time));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl().endsWith("/page/news1"));
        // New comments are inserted at group 0, so the seeded comment is checked at the last
        // group.
        int last = adapter(list).getGroupCount() - 1;
        assertEquals("讲得很清楚。", ((CommentBean) adapter(list).getGroup(last)).getContent());
        // Loaded comment groups come back already expanded, with their replies showing.
        assertTrue(list.isGroupExpanded(last));
        int likes = Integer.parseInt(text(a, R.id.tv_priase_count));
        // Tapping the like container and then the icon itself both toggle the like: the count goes
        // up by one and then back to its start, and the icon switches to match.
        a.findViewById(R.id.cl_priase).performClick();
        TestBackend.waitFor(() -> text(a, R.id.tv_priase_count).equals(likes + 1 + ""));
        assertEquals(R.mipmap.icon_news_praised, icon(a));
        a.findViewById(R.id.iv_priase).performClick();
        TestBackend.waitFor(() -> text(a, R.id.tv_priase_count).equals(likes + ""));
        assertEquals(R.mipmap.icon_news_unpraise, icon(a));
        // The title bar's back control closes the screen.
        a.findViewById(R.id.main_title).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void commentNeedsTextAndGoesOnTop() {
        NewsDetailActivity a = open(NewsDetailActivity.class, 1);
        ExpandableListView list = list(a);
        int groups = adapter(list).getGroupCount();
        a.findViewById(R.id.tv_edit_content).performClick();
        // Text made only of spaces counts as empty: the screen shows a toast and keeps the sheet
        // open, so the next send() reuses it.
        Dialog sheet = send("   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        send("釉色温润");
        TestBackend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment shows at group 0. Index groups is now the last group, and it must still
        // be expanded after the insert.
        assertEquals(groups + 1, adapter(list).getGroupCount());
        assertEquals("釉色温润", text(adapter(list).getGroupView(0, true, null, list), R.id.comment_item_content));
        assertTrue(list.isGroupExpanded(groups));
    }

    @Test
    public void repliesToCommentsAndReplies() {
        // Seeds a comment from a second account so that the last group has another author. Logging
        // in again afterwards restores this test's user for both the screen and post().
        TestBackend.post("/news/addNewsComment", "{userToken:'" + TestBackend.login("13900000072").getUserToken() + "',newsId:1,content:'另一条'}");
        me = TestBackend.login("13900000070");
        NewsDetailActivity a = open(NewsDetailActivity.class, 1);
        ExpandableListView list = list(a);
        CommentExpandAdapter adapter = adapter(list);
        int g = adapter.getGroupCount() - 1, replies = adapter.getChildrenCount(g);
        // A row click on group g opens the reply sheet, with a hint naming that comment's author.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
        assertEquals("回复 青瓷迷 的评论:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.circleEt)).getHint());
        // An empty reply is rejected with its own toast before anything is sent.
        send("");
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        send("我也觉得");
        TestBackend.waitFor(() -> adapter.getChildrenCount(g) == replies + 1);
        // A reply to a comment is appended at index replies and shown as the sender's name, a
        // colon and the text.
        assertEquals(me.getUserName() + ": 我也觉得", text(adapter.getChildView(g, replies, true, null, list), R.id.reply_item_user));

        // Tapping the name line of an existing reply addresses the next reply to that reply's
        // author. Such replies then show as sender, the reply word, target and text.
        TextView line = adapter.getChildView(g, 0, false, null, list).findViewById(R.id.reply_item_user);
        line.performClick();
        assertEquals("回复 白瓷 的评论:", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.circleEt)).getHint());
        send("谢谢分享");
        TestBackend.waitFor(() -> adapter.getChildrenCount(g) == replies + 2);
        assertEquals(me.getUserName() + " 回复 白瓷: 谢谢分享", text(adapter.getChildView(g, replies + 1, true, null, list), R.id.reply_item_user));

        // The line is measured at width 600 so its text has a layout. The down and up at (2,2)
        // then land on its first characters, and the toast with the author's name shows that this
        // tap is handled apart from the row click.
        line.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        line.layout(0, 0, 600, line.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 2, 2, 0));
        assertEquals("白瓷", ShadowToast.getTextOfLatestToast());

        // Two local replies and one more on the server: "more" shows the server's thread once.
        int id = ((CommentBean) adapter.getGroup(g)).getCommentId();
        // Adds a third reply straight on the server, so the screen's two local replies no longer
        // match the server's thread.
        post("/news/addNewsReply", "{userToken:'{t}',newsId:1,commentId:" + id + ",content:'再补一句'}");
        List<String> server = new ArrayList<>();
        // A page size of 99 gathers the whole server thread in server order, to compare with after
        // "more".
        post("/news/getNewsReplyPage", "{userToken:'{t}',commentId:" + id + ",startRow:0,pageSize:99}").getAsJsonArray("replys")
                .forEach(r -> server.add(r.getAsJsonObject().get("content").getAsString()));
        // After "more", the group's replies must equal the server list exactly, with the two local
        // replies neither lost nor duplicated.
        adapter.getChildView(g, replies + 1, true, null, list).findViewById(R.id.tv_more_reply).performClick();
        TestBackend.waitFor(() -> server.equals(((CommentBean) adapter.getGroup(g)).getReplys().stream()
                .map(ReplyBean::getContent).collect(Collectors.toList())));

        // A reply to the newest comment, with "more" tapped here before its answer: it stays there.
        int others = adapter.getChildrenCount(0);
        // A reply is sent to group 0, and "more" on group g is tapped before the reply's answer
        // comes back. The answer must still land in group 0, at index others.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        send("另一处");
        adapter.getChildView(g, adapter.getChildrenCount(g) - 1, true, null, list).findViewById(R.id.tv_more_reply).performClick();
        TestBackend.waitFor(() -> adapter.getChildrenCount(0) == others + 1);
        assertEquals("另一处", ((CommentBean) adapter.getGroup(0)).getReplys().get(others).getContent());
    }

    @Test
    public void pagesCommentsAndReplies() {
        // Seeds news 2 with one comment holding five replies, then ten newer comments. The first
        // page of ten then holds only the newer ones, and the seeded comment can only arrive with
        // the next page.
        int id = post("/news/addNewsComment", "{userToken:'{t}',newsId:2,content:'首评'}").getAsJsonObject("comment").get("commentId").getAsInt();
        for (int i = 0; i < 5; i++) {
            post("/news/addNewsReply", "{userToken:'{t}',newsId:2,commentId:" + id + ",content:'回复" + i + "'}");
        }
        for (int i = 0; i < 10; i++) {
            post("/news/addNewsComment", "{userToken:'{t}',newsId:2,content:'评论" + i + "'}");
        }
        NewsDetailActivity a = open(NewsDetailActivity.class, 2);
        ExpandableListView list = list(a);
        CommentExpandAdapter adapter = adapter(list);
        assertEquals(10, adapter.getGroupCount());
        // Scrolls to the last row and runs the main looper's queue, so the list sits at its end
        // before the drag.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(a.findViewById(R.id.smart_refresh));
        TestBackend.waitFor(() -> adapter.getGroupCount() > 10);
        int g = adapter.getGroupCount() - 1;
        assertEquals("首评", ((CommentBean) adapter.getGroup(g)).getContent());
        assertTrue(list.isGroupExpanded(g));
        // Of the five seeded replies, a comment from a page load shows only three, with "more" on
        // its last child.
        assertEquals(3, adapter.getChildrenCount(g));

        View more = adapter.getChildView(g, 2, true, null, list).findViewById(R.id.tv_more_reply);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // One tap on "more" brings in the other two, for all five in order, ending with the last
        // seeded reply.
        TestBackend.waitFor(() -> adapter.getChildrenCount(g) == 5);
        assertTrue(text(adapter.getChildView(g, 4, true, null, list), R.id.reply_item_user).endsWith(": 回复4"));
        TextView end = adapter.getChildView(g, 4, true, null, list).findViewById(R.id.tv_more_reply);
        // A further tap when nothing is left changes the label to the all-loaded text and adds no
        // replies.
        end.performClick();
        TestBackend.waitFor(() -> "已加载全部".equals(end.getText().toString()));
        assertEquals(5, adapter.getChildrenCount(g));
    }

    @Test
    public void loadMoreWithoutADetailJustStops() {
        // Both screen types are opened with newsId 99, which has no detail; the toasts are reset
        // each round so counts start at zero.
        for (Class<? extends Activity> screen : Arrays.asList(NewsDetailActivity.class, NewsVideoDetailActivity.class)) {
            ShadowToast.reset();
            Activity a = open(screen, 99);
            TestBackend.waitFor(() -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
            ViewGroup refresh = a.findViewById(R.id.smart_refresh);
            // Takes the refresh layout's last child as its footer.
            View footer = refresh.getChildAt(refresh.getChildCount() - 1);
            pullUp(refresh);
            assertEquals(View.VISIBLE, footer.getVisibility());
            // Waits until the footer hides or a second toast appears, then asserts there was only
            // the first toast and the footer is gone. Loading more without a detail stops quietly.
            TestBackend.waitFor(() -> footer.getVisibility() == View.GONE || ShadowToast.shownToastCount() > 1);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(View.GONE, footer.getVisibility());
        }
    }

    @Test
    public void sharesToWeChatAndCountsIt() {
        // Reads the share count from the backend first, so the check after sharing does not depend
        // on seeded values.
        int shares = post("/news/getNewsDetail", "{userToken:'{t}',newsId:1}").getAsJsonObject("newsInfo").get("shareCount").getAsInt();
        NewsDetailActivity a = open(NewsDetailActivity.class, 1);
        list(a);
        a.findViewById(R.id.cl_share).performClick();
        // The share sheet is a DialogFragment; running the looper commits it so that
        // findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("share_dialog");
        sheet.getView().findViewById(R.id.ll_wx_moment).performClick();
        // The share choice ends in the not-installed toast, yet the backend's share count still
        // rises by one.
        TestBackend.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shares + 1, post("/news/getNewsDetail", "{userToken:'{t}',newsId:1}").getAsJsonObject("newsInfo").get("shareCount").getAsInt());
    }

    @Test
    public void unknownTokenOpensLogin() {
        // Stores a user whose token the backend does not know under the "user" key. Opening the
        // screen with it must start LoginActivity.
        UserBean stale = new UserBean();
        stale.setUserToken("gone");
        SharedPreferencesUtil.putData("user", stale);
        NewsDetailActivity a = open(NewsDetailActivity.class, 1);
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoPlaysAndTakesLikesCommentsAndShares() {
        NewsVideoDetailActivity a = open(NewsVideoDetailActivity.class, 3);
        ExpandableListView list = list(a);
        // The video title from the detail is shown in the player's own title view.
        assertEquals("拉坯成型", ((MyJzvdStd) a.findViewById(R.id.video_player)).titleTextView.getText().toString());
        int likes = Integer.parseInt(text(a, R.id.tv_priase_count));
        a.findViewById(R.id.iv_priase).performClick();
        TestBackend.waitFor(() -> text(a, R.id.tv_priase_count).equals(likes + 1 + ""));
        a.findViewById(R.id.cl_edit_comment).performClick();
        send("好视频");
        TestBackend.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("好视频", text(adapter(list).getGroupView(0, true, null, list), R.id.comment_item_content));
        a.findViewById(R.id.cl_share).performClick();
        // On the video screen the share sheet is reached as the latest Dialog, not through a
        // fragment tag.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_friend).performClick();
        TestBackend.waitFor(() -> "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otherDetailScreensOpenFromNewsId() {
        NewsDetail1Activity one = open(NewsDetail1Activity.class, 1);
        RecyclerView comments = one.findViewById(R.id.rv_content);
        // This screen lists its comments in a RecyclerView, so loading is judged by the item count
        // rising above one.
        TestBackend.waitFor(() -> comments.getAdapter().getItemCount() > 1);
        assertEquals("资讯详情", text(one, R.id.title));
        assertEquals("瓷器的釉色", text(one, R.id.tv_title));

        NewsRvDetailActivity rv = open(NewsRvDetailActivity.class, 1);
        RecyclerView news = rv.findViewById(R.id.rv_news);
        // The web view is looked up after the wait, because this screen's content view may appear
        // only once loading has begun.
        TestBackend.waitFor(() -> news.getAdapter() != null && rv.findViewById(R.id.wv_content) != null);
        assertTrue(news.getAdapter().getItemCount() > 1);
        WebView page = rv.findViewById(R.id.wv_content);
        assertTrue(shadowOf(page).getJavascriptInterface("picBridge") instanceof ShowPicRelation);
        // Calls onPageFinished by hand. The client then loads a script URL that calls
        // picBridge.getImgArray, the interface registered on the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.picBridge.getImgArray"));
    }

    @Test
    public void likeAnswerAfterLeavingIsDropped() {
        // The screen uses this account, while me stays the setUp user. The like answer then falls
        // on a fresh user for this news item.
        TestBackend.login("13900000071");
        ActivityController<NewsDetailActivity> controller = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent().putExtra("newsId", 1)).setup();
        NewsDetailActivity a = controller.get();
        list(a);
        String likes = text(a, R.id.tv_priase_count);
        // The like is tapped and the activity is destroyed before the answer arrives, so the shown
        // count must stay as it was.
        TestBackend.destroyBeforeAnswer(controller, () -> a.findViewById(R.id.cl_priase).performClick());
        assertEquals(likes, text(a, R.id.tv_priase_count));
    }
}
