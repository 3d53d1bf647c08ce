/*
 * Confirms a family card purchase and offers a share of a download page. initData fills the
 * success tip with the "phoneNo" extra and builds the share text from the stored user's name and
 * phone number. Leaving by the title icon or the back key sets Constant.REFRESH_FAMILY_CARD_LIST,
 * so the card list can reload.
 */
package com.mivano.ancientporcelain.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;
import com.mivano.ancientporcelain.constant.Constant;
import com.mivano.ancientporcelain.model.UserBean;
import com.mivano.ancientporcelain.utils.ShareUtil;
import com.mivano.ancientporcelain.utils.SharedPreferencesUtil;

public class FamilyCardRechargeSuccessActivity extends BaseActivity {

    private ImageView mainTitle;
    private TextView title;
    private ImageView ivWxShare;
    private ShareUtil shareUtil;
    private String shareTitle = "示例应用";
    /**
     * Filled in initData from a resource format string, then read when sharing.
     */
    private String shareContent = "";
    private TextView tvSuccessTips;
    private UserBean loginUser;
    private String phoneNo;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_wx_share) {
                shareWxFriend();
            } else if (id == R.id.main_title) {
                // Sets the list refresh flag before closing, the same as the back key path.
                Constant.REFRESH_FAMILY_CARD_LIST = true;
                finish();
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_family_card_recharge_success;
    }

    @Override
    public void initView() {
        // Set up in initView so it is ready before any share click can reach shareWxFriend.
        shareUtil = new ShareUtil().initWxAPI(this);
        mainTitle = findViewById(R.id.main_title);
        title = findViewById(R.id.title);
        ivWxShare = findViewById(R.id.iv_wx_share);
        tvSuccessTips = findViewById(R.id.tv_success_tips);
        title.setText("购买成功");
    }

    @Override
    public void initData() {
        loginUser = (UserBean) SharedPreferencesUtil.getData("user", new UserBean());
        phoneNo = getIntent().getStringExtra("phoneNo");
        // The format string takes the purchased phone number as its single argument.
        String strTips = String.format(getResources().getString(R.string.family_card_recharge_success_tips), phoneNo);
        tvSuccessTips.setText(strTips);

        // Formats the share text with the stored user's name and then phone number, in that order.
        shareContent = String.format(getResources().getString(R.string.family_card_recharge_share_content), loginUser.getUserName(), loginUser.getPhoneNo());
    }

    @Override
    public void initListener() {
        mainTitle.setOnClickListener(onClickListener);
        ivWxShare.setOnClickListener(onClickListener);
    }


    private void shareWxFriend() {
        // Shares a fixed page with this screen's title, text and logo icon. The true flag and null
        // last argument are passed through as they are.
        shareUtil.shareH5ToWx("https://app.example/page/share/download", shareTitle, shareContent, R.mipmap.icon_rightangle_logo, true, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Setting the static flag after super still takes effect, because it lives on Constant and
        // not on this closing activity.
        Constant.REFRESH_FAMILY_CARD_LIST = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
