/*
 * A vertical, centred layout built in code with a spinner above a text line. setLoadingTip maps
 * each LoadStatus to what is visible.
 */
package com.mivano.ancientporcelain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the state of a list's loading: a spinner while loading, a note when empty or failed,
 * nothing once finished.
 */
public class LoadingTip extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView tvTips;

    public enum LoadStatus {
        empty, loading, finish, error
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        tvTips = new TextView(context);
        tvTips.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(tvTips);
        // Hidden until the first status is set.
        setVisibility(GONE);
    }

    public void setLoadingTip(LoadStatus status) {
        // finish hides the whole view and every other status shows it. The spinner shows only for
        // loading, and the text for empty and error.
        setVisibility(status == LoadStatus.finish ? GONE : VISIBLE);
        progressBar.setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
        tvTips.setVisibility(status == LoadStatus.loading ? GONE : VISIBLE);
        // Only empty and error set text, and both overwrite it. Custom text must therefore be set
        // with setTips after setLoadingTip.
        if (status == LoadStatus.empty) {
            tvTips.setText("暂无数据");
        } else if (status == LoadStatus.error) {
            tvTips.setText("加载失败");
        }
    }

    public void setTips(String tips) {
        tvTips.setText(tips);
    }
}
