/*
 * Holds the three lists for the home screen in one response: banners, showrooms and dynasties.
 * Unlike the paged responses it does not extend BasePageResponseBean, so it has no paging fields;
 * each getter returns the stored list reference itself, which is null until set.
 */
package com.mivano.ancientporcelain.api.response;

import com.mivano.ancientporcelain.model.BannerBean;
import com.mivano.ancientporcelain.model.DynastyBean;
import com.mivano.ancientporcelain.model.ShowroomBean;

import java.util.List;

public class HomeResponseBean {
    /**
     * 首页banner
     */
    private List<BannerBean> banners;
    /**
     * 首页展览列表
     */
    private List<ShowroomBean> showrooms;
    /**
     * 首页朝代列表
     */
    private List<DynastyBean> dynastys;

    public List<BannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners = banners;
    }

    public List<ShowroomBean> getShowrooms() {
        return showrooms;
    }

    public void setShowrooms(List<ShowroomBean> showrooms) {
        this.showrooms = showrooms;
    }

    public List<DynastyBean> getDynastys() {
        return dynastys;
    }

    public void setDynastys(List<DynastyBean> dynastys) {
        this.dynastys = dynastys;
    }
}
