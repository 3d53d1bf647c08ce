package com.mivano.ancientporcelain.model;

/** An expert's explanation of a collection; no screen reads its fields yet. */
public class ExplainBean {
}
