package com.mivano.ancientporcelain.bean;

/** A reply's detail; only named as a list type that nothing fills. */
public class ReplyDetailBean {
}
