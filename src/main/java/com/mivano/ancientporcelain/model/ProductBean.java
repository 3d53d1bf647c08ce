/*
 * One purchasable package: an id, the price and original price as strings, a remark, and a
 * selected flag for the list UI.
 */
package com.mivano.ancientporcelain.model;

/** A payment package; selected is only set on the client. */
public class ProductBean {
    private String productsId;
    /**
     * The amounts are strings, so any arithmetic or comparison needs parsing first; no numeric
     * format is enforced here.
     */
    private String amount;
    private String originalAmount;
    private String remark;
    /**
     * False for every parsed item; a list that allows one choice must clear the others when one is
     * set.
     */
    private boolean selected;

    public String getProductsId() { return productsId; }
    public void setProductsId(String productsId) { this.productsId = productsId; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getOriginalAmount() { return originalAmount; }
    public void setOriginalAmount(String originalAmount) { this.originalAmount = originalAmount; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
