package com.mivano.ancientporcelain.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.TestBackend;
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

import static com.mivano.ancientporcelain.ui.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private UserBean user;
    private VipServiceActivity vip;

    private void open(String phone) {
        user = TestBackend.login(phone);
        vip = Robolectric.buildActivity(VipServiceActivity.class).setup().get();
        TestBackend.waitFor(() -> text(vip, R.id.tv_pay_price).length() > 0 && text(vip, R.id.tv_nickname).length() > 0);
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 4000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pay(int pack) {
        row(vip.findViewById(R.id.rv_recharge_package), pack).performClick();
        ShadowToast.reset();
        vip.findViewById(R.id.tv_confirm_recharge).performClick();
    }

    @Test
    public void packagesRemarksPayChannelAndLinks() {
        open("13900000901");
        RecyclerView packs = vip.findViewById(R.id.rv_recharge_package);
        assertEquals("¥30元", text(vip, R.id.tv_pay_price));
        assertTrue(row(packs, 0).findViewById(R.id.v_bg).isSelected());
        row(packs, 2).performClick();
        assertEquals("¥98元", text(vip, R.id.tv_pay_price));
        assertFalse(row(packs, 0).findViewById(R.id.v_bg).isSelected());
        assertTrue(row(packs, 2).findViewById(R.id.v_bg).isSelected());

        RecyclerView remarks = vip.findViewById(R.id.rv_vip_service_tips);
        assertEquals(3, remarks.getAdapter().getItemCount());
        vip.findViewById(R.id.ll_load_more).performClick();
        assertEquals(4, remarks.getAdapter().getItemCount());
        assertEquals("点击收起", text(vip, R.id.tv_load_more));
        vip.findViewById(R.id.tv_load_more).performClick();
        assertEquals(3, remarks.getAdapter().getItemCount());

        assertTrue(vip.findViewById(R.id.iv_ali_checkbox).isSelected());
        vip.findViewById(R.id.v_wx_bg).performClick();
        assertTrue(vip.findViewById(R.id.iv_wx_checkbox).isSelected());
        assertFalse(vip.findViewById(R.id.iv_ali_checkbox).isSelected());

        vip.findViewById(R.id.tv_vip_agreement).performClick();
        Intent web = shadowOf(vip).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("会员服务协议", web.getStringExtra("title"));
    }

    @Test
    public void neitherChannelEverPays() {
        open("13900000902");
        pay(1);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        vip.findViewById(R.id.v_wx_bg).performClick();
        pay(1);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        assertEquals("尚未开通VIP服务", text(vip, R.id.tv_vip_is_open_tips));
    }

    @Test
    public void veteranPackageWaitsForAnApprovedRecord() {
        open("13900000903");
        pay(3);
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals(VeteranVipActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        TestBackend.post("/soldier/addSoldier", "{\"userToken\":\"" + user.getUserToken() + "\"}");
        pay(3);
        long end = System.currentTimeMillis() + 1500;
        TestBackend.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsListTheBills() {
        open("13800000001");
        vip.findViewById(R.id.tv_right_txt).performClick();
        VipRechargeListActivity list = Robolectric.buildActivity(VipRechargeListActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        RecyclerView bills = list.findViewById(R.id.rv_recharge);
        TestBackend.waitFor(() -> bills.getAdapter().getItemCount() == 1);
        View bill = row(bills, 0);
        assertEquals("年度会员", ((TextView) bill.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("¥98", ((TextView) bill.findViewById(R.id.tv_package_consum_amount)).getText().toString());
    }
}
