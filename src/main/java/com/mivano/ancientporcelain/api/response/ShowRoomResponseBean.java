/*
 * One page of showrooms from ShowRoomsModel.getShowRooms: the list sits beside the paging fields
 * inherited from BasePageResponseBean, and the getter returns the list reference as stored, which
 * is null until set.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.base.baseResponse.BasePageResponseBean;
import com.mivano.ancientporcelain.model.ShowroomBean;

import java.util.List;

public class ShowRoomResponseBean extends BasePageResponseBean {
    /**
     * 展览大厅
     */
    private List<ShowroomBean> showrooms;

    public List<ShowroomBean> getShowrooms() {
        return showrooms;
    }

    public void setShowrooms(List<ShowroomBean> showrooms) {
        this.showrooms = showrooms;
    }
}
