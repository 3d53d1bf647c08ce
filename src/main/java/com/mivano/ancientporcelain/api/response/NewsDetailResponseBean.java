/*
 * Wraps a news item's detail as returned by NewsDetailModel.getNewsDetail: the paging fields of
 * BasePageResponseBean plus a nodeTime string and the NewsInfoBean, all returned unchanged by the
 * getters.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.NewsInfoBean;

public class NewsDetailResponseBean extends BasePageResponseBean {
    private String nodeTime;
    private NewsInfoBean newsInfo;

    public String getNodeTime() {
        return nodeTime;
    }

    public void setNodeTime(String nodeTime) {
        this.nodeTime = nodeTime;
    }

    public NewsInfoBean getNewsInfo() {
        return newsInfo;
    }

    public void setNewsInfo(NewsInfoBean newsInfo) {
        this.newsInfo = newsInfo;
    }
}
