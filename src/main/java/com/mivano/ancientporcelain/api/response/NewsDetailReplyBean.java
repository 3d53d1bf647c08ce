/*
 * Extends the paging fields with the replies of one page, held in a field named replys so that
 * Gson matches the JSON key of that spelling.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.ReplyBean;
import java.util.List;

/** One page of replies to a comment. */
public class NewsDetailReplyBean extends BasePageResponseBean {
    private List<ReplyBean> replys;

    public List<ReplyBean> getReplys() { return replys; }
    public void setReplys(List<ReplyBean> replys) { this.replys = replys; }
}
