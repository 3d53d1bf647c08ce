/*
 * Generic over the data payload, so each service call names its own T; Gson sets the fields by
 * reflection, and data is null when the answer lacks it.
 */
package com.mivano.ancientporcelain.base.baseResponse;

/**
 * Envelope of every server answer: code ("000000" success), msg and data.
 */
public class BaseResponseBean<T> {
    private String code;
    public String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
