/*
 * Classifies a Throwable by type, logs it with its stack trace, shows a short toast and returns
 * the matching ErrorCode constant. The checks run in order, so the first matching branch wins.
 */
package com.mivano.ancientporcelain.http;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Maps a failed request to an {@link ErrorCode}, tells the user and returns the code.
 */
public class ExceptionUtils {

    public static int handleException(Throwable e) {
        int code;
        String msg;
        if (e instanceof HttpException) {
            // Status codes of 500 and above count as server errors; any other HTTP failure, such
            // as 404, falls to HTTP_ERROR.
            if (((HttpException) e).code() >= 500) {
                code = ErrorCode.SERVER_ERROR;
                msg = "服务器错误";
            } else {
                code = ErrorCode.HTTP_ERROR;
                msg = "网络错误";
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            // Gson and org.json parse failures share one code.
            code = ErrorCode.PARSE_ERROR;
            msg = "解析错误";
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            // A refused connection, a socket timeout and a failed host lookup all map to
            // NETWORK_ERROR.
            code = ErrorCode.NETWORK_ERROR;
            msg = "网络连接失败";
        } else {
            // Every other type lands here; a null e fails every instanceof test and also returns
            // UNKNOWN.
            code = ErrorCode.UNKNOWN;
            msg = "未知错误";
        }
        Log.e("ExceptionUtils", msg, e);
        // Relies on Utils having been initialised, which PorcelainApplication does at start.
        ToastUtils.showShort(msg);
        return code;
    }
}
