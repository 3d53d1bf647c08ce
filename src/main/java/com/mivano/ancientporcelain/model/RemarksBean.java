/*
 * A title and its remark text, both plain strings left null when the JSON omits them.
 */
package com.mivano.ancientporcelain.model;

/** A line of the package benefits text. */
public class RemarksBean {
    private String title;
    private String remark;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
}
