/*
 * Callback that delivers a WeChat login authorization code string.
 */
package com.mivano.ancientporcelain.base.callback;

public interface WXLoginCallBack {

    void getAuthorCode(String code);

}
