/*
 * An activity WeChat starts with its results. onCreate passes the intent to a fresh IWXAPI, whose
 * handleIntent dispatches to onReq or onResp, and then the activity finishes. Only a successful
 * SendAuth response is acted on, by broadcasting its code under the WX_LOGIN_CALLBACK action.
 */
package com.mivano.ancientporcelain.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivano.ancientporcelain.constant.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's answers; the code of an accepted login is broadcast to LoginActivity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Extra key under which the login code is broadcast; receivers read it by this name.
     */
    public static final String EXTRA_CODE = "code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constant.APP_ID).handleIntent(getIntent(), this);
        // Finishing right after handleIntent is enough, because the response has already been
        // dispatched by then.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Cancelled or denied logins and share results send nothing, so the receiver hears only
        // about successful logins.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code is WeChat's authorization code, and the receiver reads it with EXTRA_CODE.
            sendBroadcast(new Intent(Constant.WX_LOGIN_CALLBACK).putExtra(EXTRA_CODE, ((SendAuth.Resp) baseResp).code));
        }
    }
}
