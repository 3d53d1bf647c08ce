/*
 * Holds one bill entry with every field, including the amount and both times, kept as strings, so
 * values display as received and no arithmetic or date parsing happens here.
 */
package com.mivano.ancientporcelain.model;

/** One VIP purchase in the bill. */
public class VipBillBean {
    private String amount;
    private String remark;
    private String createTime;
    private String vipEndTime;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getVipEndTime() { return vipEndTime; }
    public void setVipEndTime(String vipEndTime) { this.vipEndTime = vipEndTime; }
}
