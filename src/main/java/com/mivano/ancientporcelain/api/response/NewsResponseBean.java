/*
 * Adds the page's NewsBean list, stored under the key newss, to the shared pageSize and startRow
 * fields; the list is null if that key is absent.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.NewsBean;
import java.util.List;

/** One page of news. */
public class NewsResponseBean extends BasePageResponseBean {
    private List<NewsBean> newss;

    public List<NewsBean> getNewss() { return newss; }
    public void setNewss(List<NewsBean> newss) { this.newss = newss; }
}
