/*
 * A modal loading dialog built from R.style.dialog and the dialog_progress layout. Touches outside
 * it do not close it, though the back key still can.
 */
package com.mivano.ancientporcelain.widget;

import android.app.Dialog;
import android.content.Context;

import com.mivano.ancientporcelain.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_progress);
        setCanceledOnTouchOutside(false);
    }
}
