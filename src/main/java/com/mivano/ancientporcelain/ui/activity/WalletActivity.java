/*
 * Only sets the content view to activity_recharge; no views are looked up and no listeners are
 * attached, so the layout stays static.
 */
package com.mivano.ancientporcelain.ui.activity;

import com.mivano.ancientporcelain.R;
import com.mivano.ancientporcelain.base.mvp.BaseActivity;

/**
 * Shows the activity_recharge layout only. The three setup hooks do nothing.
 */
public class WalletActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
