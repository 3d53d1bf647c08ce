/*
 * Carries the fields of one paged news-list request: the caller's token, how many rows to fetch,
 * the row to start at, and a nodeTime string.
 */
package com.mivano.ancientporcelain.api.request;

/** Paging of the news list. */
public class NewsRequestBean {
    private String userToken;
    private int pageSize;
    /**
     * Offset of the first row wanted; a page answer's startRow supplies the value for the next
     * call.
     */
    private int startRow;
    private String nodeTime;

    public String getUserToken() { return userToken; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public int getStartRow() { return startRow; }
    public void setStartRow(int startRow) { this.startRow = startRow; }
    public String getNodeTime() { return nodeTime; }
    public void setNodeTime(String nodeTime) { this.nodeTime = nodeTime; }
}
