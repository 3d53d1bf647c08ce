/*
 * Builds a two-button dialog in steps: builder() must be called first, since it inflates the
 * layout and creates the Dialog that every setter and show() use. Setters return this so calls
 * chain, ending with show().
 */
package com.mivano.ancientporcelain.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivano.ancientporcelain.R;

/**
 * 通用提示框: optional title, a message, a cancel and a confirm button; either button closes it.
 */
public class CommonDialog {
    private final Context context;
    private Dialog dialog;
    private TextView tvTitle, tvContent, btnNegative, btnPositive;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        tvTitle = view.findViewById(R.id.tv_dialog_title);
        tvContent = view.findViewById(R.id.tv_dialog_content);
        btnNegative = view.findViewById(R.id.btn_dialog_negative);
        btnPositive = view.findViewById(R.id.btn_dialog_positive);
        // Hidden by default, so a title set with setTitleText stays unseen until
        // isHiddleTitle(false).
        tvTitle.setVisibility(View.GONE);
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        return this;
    }

    public CommonDialog isHiddleTitle(boolean hidden) {
        tvTitle.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setTitleText(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CommonDialog setContentMsg(String msg) {
        tvContent.setText(msg);
        return this;
    }

    /**
     * A button never given a listener through this or setPositiveBtn has no click handler, so
     * tapping it leaves the dialog open.
     */
    public CommonDialog setNegativeBtn(String text, final OnNegativeListener listener) {
        btnNegative.setText(text);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener, so the dialog is closed even when the
                // listener opens another screen or throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onNegative(v);
                }
            }
        });
        return this;
    }

    public CommonDialog setPositiveBtn(String text, final OnPositiveListener listener) {
        btnPositive.setText(text);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive(v);
                }
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnPositiveListener {
        void onPositive(View view);
    }

    public interface OnNegativeListener {
        void onNegative(View view);
    }
}
