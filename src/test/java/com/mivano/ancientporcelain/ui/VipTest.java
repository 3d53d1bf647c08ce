/*
 * Drives the VIP purchase screens under Robolectric against TestBackend. Each test logs a phone
 * number in through TestBackend.login, builds the activity, and waits for its asynchronous loads
 * before it clicks any views. open sets the shared user and vip fields that pay and the assertions
 * rely on, so it must run before anything that touches vip. row forces a layout so that list rows
 * exist. pay clears toasts before it confirms, so only the payment result is read afterwards.
 */
package com.mivano.ancientporcelain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.ui.activity.VeteranVipActivity;
import com.mivano.ancientporcelain.ui.activity.VipRechargeListActivity;
import com.mivano.ancientporcelain.ui.activity.VipServiceActivity;
import com.mivano.ancientporcelain.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.mivano.ancientporcelain.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    /**
     * Set by open, or set directly in the veteran form test; its token is used for the direct
     * backend posts.
     */
    private UserBean user;
    private VipServiceActivity vip;

    /**
     * Logs in before the activity is built, then blocks until both the price and the nickname are
     * showing, which means the products and the profile have loaded; asserting earlier would read
     * empty text.
     */
    private void open(String phone) {
        user = TestBackend.login(phone);
        vip = Robolectric.buildActivity(VipServiceActivity.class).setup().get();
        TestBackend.waitFor(() -> text(vip, R.id.tv_pay_price).length() > 0 && text(vip, R.id.tv_nickname).length() > 0);
    }

    /**
     * Robolectric runs no layout pass of its own, so the list is measured and laid out in a 4000
     * by 4000 box to make it bind rows. findViewHolderForAdapterPosition gives null for a position
     * with no bound row, and the call would then fail with a NullPointerException, so the position
     * must fit inside that box.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Selects the package at adapter position pack, then clears toasts before confirming, so a
     * later non-null latest toast can only come from the payment attempt.
     */
    private void pay(int pack) {
        row(vip.findViewById(R.id.rv_recharge_package), pack).performClick();
        ShadowToast.reset();
        vip.findViewById(R.id.tv_confirm_recharge).performClick();
    }

    @Test
    public void packagesRemarksPayChannelAndLinks() {
        open("13900000901");
        RecyclerView packs = vip.findViewById(R.id.rv_recharge_package);
        // The first package is selected on load, so the price shows its amount; clicking row 2
        // moves both the price and the selected background to that row.
        assertEquals("¥30元", text(vip, R.id.tv_pay_price));
        assertTrue(row(packs, 0).findViewById(R.id.v_bg).isSelected());
        row(packs, 2).performClick();
        assertEquals("¥98元", text(vip, R.id.tv_pay_price));
        assertFalse(row(packs, 0).findViewById(R.id.v_bg).isSelected());
        assertTrue(row(packs, 2).findViewById(R.id.v_bg).isSelected());

        // The remarks list shows three items while collapsed; ll_load_more expands it to all four
        // and relabels the toggle, and tv_load_more collapses it back.
        RecyclerView remarks = vip.findViewById(R.id.rv_vip_service_tips);
        assertEquals(3, remarks.getAdapter().getItemCount());
        vip.findViewById(R.id.ll_load_more).performClick();
        assertEquals(4, remarks.getAdapter().getItemCount());
        assertEquals("点击收起", text(vip, R.id.tv_load_more));
        vip.findViewById(R.id.tv_load_more).performClick();
        assertEquals(3, remarks.getAdapter().getItemCount());

        // Alipay is the default channel; tapping the WeChat background moves the single selection
        // to WeChat.
        assertTrue(vip.findViewById(R.id.iv_ali_checkbox).isSelected());
        vip.findViewById(R.id.v_wx_bg).performClick();
        assertTrue(vip.findViewById(R.id.iv_wx_checkbox).isSelected());
        assertFalse(vip.findViewById(R.id.iv_ali_checkbox).isSelected());

        vip.findViewById(R.id.tv_vip_agreement).performClick();
        // The agreement link opens WebViewActivity, with its title passed as the "title" extra.
        Intent web = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("会员服务协议", web.getStringExtra("title"));
    }

    /**
     * Tries the same package through both channels; neither attempt turns the account into a VIP,
     * because the backend records every order as unpaid and no route ever marks one paid.
     */
    @Test
    public void neitherChannelEverPays() {
        open("13900000902");
        pay(1);
        // Waits for the toast because the order request returns asynchronously.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Switches to WeChat before the second attempt; pay clears the toast left by the first
        // attempt.
        vip.findViewById(R.id.v_wx_bg).performClick();
        pay(1);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        // Reads the account straight from the backend to check that isVip stayed 0 after both
        // attempts.
        assertTrue(TestBackend.post("/user/getUserDetail", "{\"userToken\":\"" + user.getUserToken() + "\"}")
                .contains("\"isVip\":0"));
    }

    @Test
    public void veteranPackageWaitsForAnApprovedRecord() {
        open("13900000903");
        // With no soldier record, the package at position 3 shows a tips dialog whose positive
        // button opens VeteranVipActivity.
        pay(3);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(VeteranVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        // Posting addSoldier stores a record with status 10. The dialog is cleared first, so a
        // null latest dialog below means the second attempt showed none.
        ShadowDialog.reset();
        TestBackend.post("/soldier/addSoldier", "{\"userToken\":\"" + user.getUserToken() + "\"}");
        pay(3);
        // waitFor serves here as a 1.5 second pause. No result is expected, so the test waits long
        // enough for one to arrive, then checks that neither a dialog nor a toast appeared.
        long end = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A different account gets through to the payment step for the same package and ends on
        // the cancel toast.
        open("13800000002");
        pay(3);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsListTheBills() {
        open("13800000001");
        // The right-hand title text starts the records screen; its intent is handed to the built
        // activity so that the activity starts with the same extras.
        vip.findViewById(R.id.tv_right_txt).performClick();
        VipRechargeListActivity list = Robolectric.buildActivity(VipRechargeListActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        RecyclerView bills = list.findViewById(R.id.rv_recharge);
        // Waits until the single bill has loaded before laying out its row.
        TestBackend.waitFor(() -> bills.getAdapter().getItemCount() == 1);
        View bill = row(bills, 0);
        assertEquals("年度会员", ((TextView) bill.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("¥98", ((TextView) bill.findViewById(R.id.tv_package_consum_amount)).getText().toString());
    }

    @Test
    public void veteranFormSendsTheApplication() throws Exception {
        user = TestBackend.login("13900000904");
        VeteranVipActivity form = Robolectric.buildActivity(VeteranVipActivity.class).setup().get();
        // The right-hand text opens the statement page, passing Constant.OLD_SOLIDIER_STATEMENT as
        // the "appreciationUrl" extra.
        form.findViewById(R.id.tv_right_txt).performClick();
        assertEquals(Constant.OLD_SOLIDIER_STATEMENT, shadowOf(form).getNextStartedActivity().getStringExtra("appreciationUrl"));
        ((TextView) form.findViewById(R.id.et_real_name)).setText("张三");
        ((TextView) form.findViewById(R.id.et_part_code)).setText("61001");
        ((TextView) form.findViewById(R.id.et_id_num)).setText("330100199001011234");
        // With the text fields filled but no discharge date and no certificate type, applying
        // stops with the fill-in toast.
        form.findViewById(R.id.btn_apply).performClick();
        assertEquals("请完善信息，再确认申请", ShadowToast.getTextOfLatestToast());

        // The date field opens a dialog; the first child of its content holds the picker, and
        // clicking that picker's second child confirms and fills the field as yyyy-MM-dd.
        form.findViewById(R.id.et_discharged_time).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        picker.getChildAt(1).performClick();
        assertTrue(text(form, R.id.et_discharged_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        form.findViewById(R.id.upload_certificates).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.ls_type);
        // Choosing list position 2 sets the certificate type to 退役证, which reaches the backend as
        // dataType "3"; applying still stops until the photos are supplied.
        types.performItemClick(null, 2, 2);
        assertEquals("退役证", text(form, R.id.upload_certificates));
        form.findViewById(R.id.btn_apply).performClick();
        assertEquals("请上传有效证件", ShadowToast.getTextOfLatestToast());

        // One small temp file serves as the picked image for all three slots.
        File photo = File.createTempFile("card", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        for (int slot : new int[]{R.id.fl_upload_certificates, R.id.fl_upload_positive, R.id.fl_upload_opposite}) {
            form.findViewById(slot).performClick();
            // Each slot starts an activity for result; feeding back RESULT_OK with the file's URI
            // stands in for picking a photo.
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
        }
        form.findViewById(R.id.btn_apply).performClick();
        // The form finishes after a successful submit, so waiting on isFinishing covers the
        // asynchronous upload.
        TestBackend.waitFor(form::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        String record = TestBackend.post("/soldier/getSoldierDetail", "{\"userToken\":\"" + user.getUserToken() + "\"}");
        // The stored record shows the name, the type, and the back ID photo kept as an http URL,
        // which the backend builds from its base for each uploaded file.
        assertTrue(record, record.contains("\"realName\":\"张三\"") && record.contains("\"dataType\":\"3\"")
                && record.contains("\"idcardBackImage\":\"http"));
    }
}
