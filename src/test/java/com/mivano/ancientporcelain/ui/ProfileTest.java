/*
 * Checks the profile screen and its editors under Robolectric against TestBackend. setUp logs in,
 * switches TestBackend to inline answers, starts MeInfoActivity and waits for the nickname to
 * appear. Tests tap profile rows, then read the labels or the stored user. tearDown clears RxJava
 * plugin hooks, so they do not carry into later tests.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.activity.EditMeInfoActivity;
import com.mivano.ancientporcelain.ui.activity.MainActivity;
import com.mivano.ancientporcelain.ui.activity.MeInfoActivity;
import com.mivano.ancientporcelain.ui.activity.WalletActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The logged-in user whose token the stored profile must keep after edits.
     */
    private UserBean user;
    /**
     * Kept so that tests can pause, resume or destroy the screen.
     */
    private ActivityController<MeInfoActivity> controller;
    private MeInfoActivity me;

    @Before
    public void setUp() {
        user = TestBackend.login("13900000008");
        // Both detail loads (onCreate and onResume) are answered before a test changes a field.
        TestBackend.inline();
        controller = Robolectric.buildActivity(MeInfoActivity.class).setup();
        me = controller.get();
        // A nickname that is not empty is taken as the sign that the detail has been applied.
        TestBackend.waitFor(() -> text(me, R.id.tv_nickname).length() > 0);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the row's dialog and reads the label of its tvMale option before tapping choice. The
     * same view carries different text in each dialog, so the returned label shows which dialog is
     * up.
     */
    private String choose(int row, int choice) {
        me.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String first = ((TextView) dialog.findViewById(R.id.tvMale)).getText().toString();
        dialog.findViewById(choice).performClick();
        return first;
    }

    @Test
    public void genderAndMarriageDialogsKeepTheirOwnChoices() {
        // Cancelling either dialog leaves the values as they were. Picking tvFemale in the gender
        // dialog sets the other gender, while tvMale in the marriage dialog is the married option,
        // and changing marriage leaves the gender untouched.
        assertEquals("男", choose(R.id.rl_gender, R.id.cacel));
        assertEquals("已婚", choose(R.id.rl_marriage, R.id.cacel));
        assertEquals("男", choose(R.id.rl_gender, R.id.tvFemale));
        TestBackend.waitFor(() -> text(me, R.id.tv_gender).equals("女"));
        assertEquals("已婚", choose(R.id.rl_marriage, R.id.tvMale));
        TestBackend.waitFor(() -> text(me, R.id.tv_marriage).equals("已婚"));
        assertEquals("女", text(me, R.id.tv_gender));
    }

    @Test
    public void answerAfterLeavingDoesNotReachTheScreen() {
        String before = text(me, R.id.tv_gender);
        // Picks the gender that differs from the current one, so any answer that reached the
        // screen would show.
        TestBackend.destroyBeforeAnswer(controller, () -> choose(R.id.rl_gender, before.equals("女") ? R.id.tvMale : R.id.tvFemale));
        assertEquals(before, text(me, R.id.tv_gender));
        // The late answer also shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedNicknameIsSavedStoredAndShown() {
        me.findViewById(R.id.rl_nickname).performClick();
        Intent intent = shadowOf(me).getNextStartedActivity();
        EditMeInfoActivity edit = Robolectric.buildActivity(EditMeInfoActivity.class, intent).setup().get();
        assertEquals(text(me, R.id.tv_nickname), text(edit, R.id.et_content));
        ((TextView) edit.findViewById(R.id.et_content)).setText(" 青花 ");
        edit.findViewById(R.id.tv_right_txt).performClick();
        TestBackend.waitFor(edit::isFinishing);
        // The stored user gets the new name and keeps the login token.
        UserBean stored = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        assertEquals("青花", stored.getUserName());
        assertEquals(user.getUserToken(), stored.getUserToken());
        // Pausing and resuming reloads the detail, which then shows the new name.
        controller.pause().resume();
        TestBackend.waitFor(() -> text(me, R.id.tv_nickname).equals("青花"));
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        // A temporary file starting with the PNG signature bytes serves as the picked image.
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        me.findViewById(R.id.rl_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(me).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        // Hands the picker's result back as if an image had been chosen. The upload counts as done
        // once the user detail from the backend contains a files path.
        shadowOf(me).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestBackend.waitFor(() -> TestBackend.post("/user/getUserDetail",
                "{\"userToken\":\"" + user.getUserToken() + "\"}").contains("/files/"));
    }

    @Test
    public void meTabOpensTheWallet() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_me).performClick();
        // The wallet view exists only after the me tab's page has been shown.
        TestBackend.waitFor(() -> main.findViewById(R.id.iv_wallet_bg) != null);
        main.findViewById(R.id.iv_wallet_bg).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        // The wallet screen opened from that intent must start and stay open.
        assertFalse(Robolectric.buildActivity(WalletActivity.class, next).setup().get().isFinishing());
    }
}
