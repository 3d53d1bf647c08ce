/*
 * A process-wide holder for the WeChat IWXAPI used for payment: init builds the single instance
 * and registers the app id, and getInstance returns it, or null before init. doPay checks the
 * installed WeChat, parses the order JSON into a PayReq, sends it and keeps the callback. WeChat's
 * answer arrives later in WXPayEntryActivity, which calls onResp to deliver it. A second doPay
 * replaces the stored callback, so only one payment is waited on at a time.
 */
package com.mivano.ancientporcelain.utils.pay.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a WeChat pay order (the WechatPayInfoBean JSON) through the WeChat SDK; WXPayEntryActivity
 * hands WeChat's answer back through onResp.
 */
public class WXPay {
    /** No WeChat app, or one too old to pay. */
    public static final int NO_OR_LOW_WX = 1;
    /**
     * The order JSON lacked a field or was not JSON.
     */
    public static final int ERROR_PAY_PARAM = 2;
    /**
     * WeChat answered with a code other than success or user cancel.
     */
    public static final int ERROR_PAY = 3;

    private static WXPay mWXPay;
    private IWXAPI mWXApi;
    private WXPayResultCallBack mCallback;

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }

    private WXPay(Context context, String appId) {
        // The API is created without an app id and then registered with appId just below.
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(appId);
    }

    /**
     * Each call replaces the instance, dropping any callback still waiting.
     */
    public static void init(Context context, String appId) {
        mWXPay = new WXPay(context, appId);
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        // Stored before sending so that onResp, reached through the entry activity, can answer it.
        mCallback = callback;
        // getWXAppSupportAPI is compared with the SDK's minimum level for payment. A missing or
        // older app ends the call with NO_OR_LOW_WX.
        if (!mWXApi.isWXAppInstalled() || mWXApi.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        PayReq req = new PayReq();
        try {
            // getString throws on a missing key, so an incomplete order fails with ERROR_PAY_PARAM
            // and nothing is sent.
            JSONObject param = new JSONObject(payParam);
            req.appId = param.getString("wechatAppId");
            req.partnerId = param.getString("wechatPartnerId");
            req.prepayId = param.getString("wechatPrepayId");
            req.packageValue = param.getString("wechatPackage");
            req.nonceStr = param.getString("wechatNonceStr");
            req.timeStamp = param.getString("wechatTimeStamp");
            req.sign = param.getString("wechatSign");
        } catch (JSONException e) {
            callback.onError(ERROR_PAY_PARAM);
            return;
        }
        // sendReq only starts WeChat; the outcome comes back through WXPayEntryActivity into
        // onResp.
        mWXApi.sendReq(req);
    }

    public void onResp(int errCode) {
        // A response with no waiting payment, or a second response for the same one, is ignored.
        if (mCallback == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            mCallback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            mCallback.onCancel();
        } else {
            mCallback.onError(ERROR_PAY);
        }
        // Cleared so each payment's callback fires once.
        mCallback = null;
    }
}
