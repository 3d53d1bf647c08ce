/*
 * Robolectric tests of the contact and feedback forms against TestBackend. Before each test,
 * `setUp` logs in and grants write-external-storage permission. `submit` checks that a missing
 * required field only raises its toast and leaves the form open, and `sent` checks that a complete
 * form closes and then shows the success toast. Other tests cover attaching a picked picture, a
 * stored expired token that leads to login, and an answer that arrives after the form is
 * destroyed.
 */
package com.mivano.ancientporcelain.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.ui.activity.ContactUsActivity;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.activity.FeedBackActivity;
import com.mivano.ancientporcelain.ui.login.LoginActivity;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FormsTest {

    @Before
    public void setUp() {
        TestBackend.login("13900000018");
        // Granted on the shadow application before any form is built, so a form that checks this
        // permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void submit(Activity form, String emptyToast) {
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals(emptyToast, ShadowToast.getTextOfLatestToast());
        // The toast alone proves nothing. `isFinishing` must also stay false, showing that the
        // submit was stopped rather than completed.
        assertFalse(form.isFinishing());
    }

    private static void sent(Activity form) {
        form.findViewById(R.id.btn_submit).performClick();
        // The answer comes back asynchronously, so this polls until the form finishes and only
        // then reads the success toast.
        TestBackend.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactIsRequiredAndSendsWithoutPictures() {
        // Only the content is filled in at first, so the contact field is the one that is missing.
        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_feedback_content)).setText("想参观展馆");
        submit(form, "请输入联系信息");
        ((TextView) form.findViewById(R.id.et_contact_tel)).setText("13900000018");
        sent(form);
    }

    @Test
    public void feedbackIsRequiredAndSendsPickedPictures() throws Exception {
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_contact_tel)).setText("13900000018");
        submit(form, "请输入反馈内容");
        // The temp file begins with the four PNG signature bytes and is returned as the picked
        // image's Uri.
        File png = File.createTempFile("pic", ".png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        RecyclerView grid = form.findViewById(R.id.recycler);
        // The grid's first cell starts an activity for result. The test answers that request with
        // RESULT_OK and the file Uri, after which the grid must go from one item to two.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(2, grid.getAdapter().getItemCount());
        ((TextView) form.findViewById(R.id.et_feedback_content)).setText("图片看不清");
        sent(form);
    }

    @Test
    public void contactWithAnExpiredLoginLeadsToLogin() {
        // A stored user whose token is "expired" must make the submit end in LoginActivity. The
        // one-slot array lets the polling lambda keep the intent it finds, since a lambda cannot
        // assign a local variable.
        UserBean stale = new UserBean();
        stale.setUserToken("expired");
        SharedPreferencesUtil.putData("user", stale);
        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.et_feedback_content)).setText("想参观展馆");
        ((TextView) form.findViewById(R.id.et_contact_tel)).setText("13900000018");
        form.findViewById(R.id.btn_submit).performClick();
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        LaunchLoginTest.assertOpens(LoginActivity.class, next[0]);
    }

    @Test
    public void answerAfterLeavingTheFormIsDropped() {
        ActivityController<ContactUsActivity> controller = Robolectric.buildActivity(ContactUsActivity.class).setup();
        ContactUsActivity form = controller.get();
        ((TextView) form.findViewById(R.id.et_feedback_content)).setText("想参观展馆");
        ((TextView) form.findViewById(R.id.et_contact_tel)).setText("13900000018");
        TestBackend.destroyBeforeAnswer(controller, () -> form.findViewById(R.id.btn_submit).performClick());
        // After destroyBeforeAnswer the form must not be finishing, so the late answer never ran
        // the success path.
        assertFalse(form.isFinishing());
    }
}
