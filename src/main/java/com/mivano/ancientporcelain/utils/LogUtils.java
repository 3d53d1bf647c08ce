/*
 * Writes one debug log line, first re-indenting JSON text with four spaces per level.
 */
package com.mivano.ancientporcelain.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {

    /**
     * Logs msg, indented when it is a JSON object or array.
     */
    public static void printJson(String tag, String msg) {
        String text = msg;
        try {
            // Only the first character picks the parser, so text with leading whitespace is logged
            // unchanged. Malformed JSON falls back to the raw text in the catch.
            if (msg.startsWith("{")) {
                text = new JSONObject(msg).toString(4);
            } else if (msg.startsWith("[")) {
                text = new JSONArray(msg).toString(4);
            }
        } catch (JSONException e) {
            text = msg;
        }
        Log.d(tag, text);
    }
}
