/*
 * Extends the shared paging fields with one page of CollectionBean items and an int flag for the
 * current user's access to them.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.CollectionBean;
import java.util.List;

/** One page of a showroom's collections, with the user's access to them. */
public class CollectionResponse extends BasePageResponseBean {
    /**
     * An int flag rather than a boolean, so the JSON number maps onto it directly; it is 0 when
     * the answer omits it.
     */
    private int isVisitAuthority;
    /**
     * Gson leaves this null when the answer has no collections key, so callers check before
     * iterating.
     */
    private List<CollectionBean> collections;

    public int getIsVisitAuthority() { return isVisitAuthority; }
    public void setIsVisitAuthority(int isVisitAuthority) { this.isVisitAuthority = isVisitAuthority; }
    public List<CollectionBean> getCollections() { return collections; }
    public void setCollections(List<CollectionBean> collections) { this.collections = collections; }
}
