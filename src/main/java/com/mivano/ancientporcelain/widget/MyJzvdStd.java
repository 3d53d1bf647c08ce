/*
 * Extends the JzvdStd player with only the XML-inflation constructor, so it is placed from layouts
 * and otherwise behaves like its parent.
 */
package com.mivano.ancientporcelain.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The app's video player view.
 */
public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
