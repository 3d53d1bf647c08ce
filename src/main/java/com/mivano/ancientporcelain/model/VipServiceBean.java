/*
 * Groups two lists, productss and remarks, for one payment type; both stay null until set, since
 * neither field has a default.
 */
package com.mivano.ancientporcelain.model;

import java.util.List;

/** Packages and their remarks of one payment type. */
public class VipServiceBean {
    private List<ProductBean> productss;
    private List<RemarksBean> remarks;

    public List<ProductBean> getProductss() { return productss; }
    public void setProductss(List<ProductBean> productss) { this.productss = productss; }
    public List<RemarksBean> getRemarks() { return remarks; }
    public void setRemarks(List<RemarksBean> remarks) { this.remarks = remarks; }
}
