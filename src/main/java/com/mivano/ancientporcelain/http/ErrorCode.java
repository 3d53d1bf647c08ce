/*
 * Fixed integer codes, 1000 through 1004, that label categories of request failure for callers to
 * compare against.
 */
package com.mivano.ancientporcelain.http;

public class ErrorCode {

    public static final int UNKNOWN = 1000;//未知错误

    public static final int PARSE_ERROR = 1001;//解析错误

    public static final int NETWORK_ERROR = 1002;//网络错误

    public static final int HTTP_ERROR = 1003;//协议错误

    public static final int SERVER_ERROR = 1004;//服务器错误

}
