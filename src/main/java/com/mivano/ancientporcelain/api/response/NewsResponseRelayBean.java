/*
 * The payload of NewsDetailModel.addNewsReply: one ReplyBean, plus paging fields inherited from
 * BasePageResponseBean even though it holds no list.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.ReplyBean;

public class NewsResponseRelayBean extends BasePageResponseBean {
    private ReplyBean reply;

    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }
}
