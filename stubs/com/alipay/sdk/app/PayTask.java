package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay client SDK's PayTask (a payment service outside this project). It never
 * takes a payment: every order answers resultStatus "6001" (cancelled, not paid).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and showLoading, while the real payV2 hands the order to Alipay and blocks
     * until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
