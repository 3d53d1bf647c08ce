/*
 * Gives news-detail lists their own decoration type while keeping the parent's bottom offset
 * unchanged.
 */
package com.mivano.ancientporcelain.widget;

/**
 * Leaves the given space in pixels below every item, as SpaceItemDecoration does.
 */
public class NewsDetailSpaceItemDecoration extends SpaceItemDecoration {

    public NewsDetailSpaceItemDecoration(int space) {
        super(space);
    }
}
