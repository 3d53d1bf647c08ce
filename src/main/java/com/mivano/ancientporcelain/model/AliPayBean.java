/*
 * Carries one string, sign, exactly as it is set, for the payment step.
 */
package com.mivano.ancientporcelain.model;

/** The signed Alipay order string. */
public class AliPayBean {
    private String sign;

    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
}
