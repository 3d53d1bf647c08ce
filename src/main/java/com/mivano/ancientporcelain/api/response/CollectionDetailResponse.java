/*
 * Holds the server's answer for one exhibition's detail. The paging fields come from
 * BasePageResponseBean, and this class adds the refresh node time, the visit permission flag, the
 * showroom id and time range, the ticket counts and a CollectionDetailBean with the exhibition
 * itself. No getter checks or converts anything, so unset strings and the info object stay null
 * and unset ints stay 0.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.CollectionDetailBean;

public class CollectionDetailResponse extends BasePageResponseBean {
    /**
     * 下次刷新节点时间
     */
    private String nodeTime;
    /**
     * 是否有权限访问
     */
    private int isVisitAuthority;
    /**
     * 展厅id
     */
    private int showroomId;
    /**
     * 展厅开始时间
     */
    private String startTime;
    /**
     * 展厅结束时间
     */
    private String endTime;
    /**
     * 使用门票数
     */
    private int ticket;
    /**
     * 门票剩余
     */
    private int ticketBalance;
    /**
     * 展览详情
     */
    private CollectionDetailBean collectionInfo;

    /**
     * Kept as a raw string and never parsed into a date here.
     */
    public String getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(String nodeTime) {
        this.nodeTime = nodeTime;
    }

    /**
     * An int flag rather than a boolean, so callers compare it against the numbers the server
     * sends; a missing value reads as 0.
     */
    public int getIsVisitAuthority() {
        return isVisitAuthority;
    }

    public void setIsVisitAuthority(int isVisitAuthority) {
        this.isVisitAuthority = isVisitAuthority;
    }

    public int getShowroomId() {
        return showroomId;
    }

    public void setShowroomId(int showroomId) {
        this.showroomId = showroomId;
    }

    /**
     * startTime and endTime are raw strings too; nothing here enforces any order between them.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getTicket() {
        return ticket;
    }

    public void setTicket(int ticket) {
        this.ticket = ticket;
    }

    /**
     * ticket and ticketBalance are stored separately; nothing here keeps the balance consistent
     * with the tickets used.
     */
    public int getTicketBalance() {
        return ticketBalance;
    }

    public void setTicketBalance(int ticketBalance) {
        this.ticketBalance = ticketBalance;
    }

    public CollectionDetailBean getCollectionInfo() {
        return collectionInfo;
    }

    public void setCollectionInfo(CollectionDetailBean collectionInfo) {
        this.collectionInfo = collectionInfo;
    }
}
