/*
 * The payload of NewsDetailModel.addNewsLike; isLike is an int flag that reads 0 when unset.
 */
package com.mivano.ancientporcelain.api.response;

public class PraiseBean {
    private int isLike;

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
