package com.mivano.ancientporcelain.base.mvp;

/**
 * 类描述：Presenter基类
 * <p/>
 */

public interface IBasePresenter {
    /**
     * View 初始化的时候回调
     */
    void subscribe();

    /**
     * View 销毁的时候回调
     */
    void unSubscribe();
}
