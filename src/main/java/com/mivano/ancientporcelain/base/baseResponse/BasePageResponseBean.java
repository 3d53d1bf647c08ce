/*
 * Only getters exist; Gson fills both ints from the JSON by reflection, and each stays 0 when its
 * key is absent.
 */
package com.mivano.ancientporcelain.base.baseResponse;

/**
 * Paging part of a page answer: the page size and the row the next page starts at.
 */
public class BasePageResponseBean {
    private int pageSize;
    private int startRow;

    public int getPageSize() {
        return pageSize;
    }

    public int getStartRow() {
        return startRow;
    }
}
