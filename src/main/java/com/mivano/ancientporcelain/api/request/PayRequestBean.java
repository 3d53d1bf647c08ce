/*
 * Holds the three string values a payment request carries (product id, user token and source) as a
 * plain Serializable bean with getters and setters and no checks, so any field may be null.
 */
package com.mivano.ancientporcelain.api.request;

import java.io.Serializable;

public class PayRequestBean implements Serializable {
    private String productsId;
    private String userToken;
    private String newSource;

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getNewSource() {
        return newSource;
    }

    public void setNewSource(String newSource) {
        this.newSource = newSource;
    }
}
