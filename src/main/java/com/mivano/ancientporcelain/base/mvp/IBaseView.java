package com.mivano.ancientporcelain.base.mvp;

/**
 * IBaseView基类
 *
 */
public interface IBaseView {

    /**
     * 显示加载，可以是加载框 也可以在布局中完成
     */
    void showLoading(String title);

    /**
     * 取消加载显示
     */
    void stopLoading();

    /**
     * 数据请求错误的tip
     */
    void showErrorTip(String tip);

    /**
     * 用户掉线，跳转到登录页
     */
    void navigateToLogin();
    
}
