/*
 * Passes each intent it receives to WXPay's IWXAPI, whose handleIntent calls back onResp. A pay
 * response is forwarded to WXPay.onResp, and the activity closes either way.
 */
package com.mivano.ancientporcelain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivano.ancientporcelain.utils.pay.weixin.WXPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Started by WeChat with the result of a payment; hands it back to WXPay and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the activity is reused for a new result.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If WXPay was never initialised, or the intent is not one WeChat's API handles, nothing
        // will answer, so the activity closes at once.
        if (WXPay.getInstance() == null || !WXPay.getInstance().getWXApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay commands reach WXPay. getInstance is non-null here because handle checked it
        // before dispatching.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.getInstance().onResp(baseResp.errCode);
        }
        // Closes after any response, whether it was a pay response or not.
        finish();
    }
}
