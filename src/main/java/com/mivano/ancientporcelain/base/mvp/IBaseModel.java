package com.mivano.ancientporcelain.base.mvp;

/**
 * 类描述：数据模型基类
 * <p/>
 */
public interface IBaseModel {
}
