/*
 * One page of gifted VIP entries from UserGiveVipModel.getUserGiveVipPage: the UserGiveVipBean
 * list sits beside paging fields from BasePageResponseBean, and the getter and setter share the
 * list reference without copying it.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.UserGiveVipBean;

import java.util.List;

public class UserGiveVipResponse extends BasePageResponseBean {
    /**
     * 赠送vip列表
     */
    private List<UserGiveVipBean> userGiveVips;

    public List<UserGiveVipBean> getUserGiveVips() {
        return userGiveVips;
    }

    public void setUserGiveVips(List<UserGiveVipBean> userGiveVips) {
        this.userGiveVips = userGiveVips;
    }
}
