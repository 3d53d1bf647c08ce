/*
 * Holds a name's text and, on a tap, shows it in a short toast whatever the position. Converting
 * the SpannableString to plain text drops its styling.
 */
package com.mivano.ancientporcelain.widget.spannable;

import android.text.SpannableString;

import com.blankj.utilcode.util.ToastUtils;

/**
 * What a tap on a user name in a reply line does: it shows the name.
 */
public class NameClickListener {

    private final SpannableString userName;

    public NameClickListener(SpannableString userName, String userId) {
        this.userName = userName;
    }

    public void onClick(int position) {
        ToastUtils.showShort(userName.toString());
    }
}
