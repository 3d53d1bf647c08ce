/*
 * Receives a broadcast intent and forwards its EXTRA_CODE string to the WXLoginCallBack given at
 * construction.
 */
package com.mivano.ancientporcelain.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivano.ancientporcelain.base.callback.WXLoginCallBack;
import com.mivano.ancientporcelain.wxapi.WXEntryActivity;

/**
 * Hands the WeChat login code broadcast by WXEntryActivity to the login screen.
 */
public class WXLoginBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor; onReceive calls it for every broadcast this receiver gets.
     */
    private WXLoginCallBack callBack;

    public WXLoginBroadcastReceiver(Context context, WXLoginCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the extra is missing, getStringExtra yields null and the callback receives null.
        callBack.getAuthorCode(intent.getStringExtra(WXEntryActivity.EXTRA_CODE));
    }
}
