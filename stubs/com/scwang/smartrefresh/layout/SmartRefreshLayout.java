// Stands in for SmartRefreshLayout: a vertical layout around its list (and a ClassicsFooter below it)
// that calls the refresh listener on a pull down at the top or autoRefresh(), and the load-more
// listener on a pull up at the bottom or when the list is scrolled to its end, until the caller
// finishes them.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private View content;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true;
    private boolean refreshing, loading, noMoreData;
    private float downY, pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
            }
        }
        if (content != null) {
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                    if (canPull(-1) && v.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    /**
     * No header is drawn while refreshing here; the library shows one until finishRefresh is
     * called.
     */
    private void startRefresh() {
        refreshing = true;
        noMoreData = false;
        showFooter(false, null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        showFooter(true, "正在加载...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void showFooter(boolean show, String text) {
        if (footer != null) {
            footer.setText(text);
            footer.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Only the flag drops, and at once; the library also closes its header with an animation.
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        showFooter(noMoreData, "没有更多数据了");
        return this;
    }

    public RefreshLayout finishRefreshWithNoMoreData() {
        noMoreData = true;
        finishLoadMore();
        return finishRefresh();
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    private boolean canPull(float dy) {
        if (content == null || refreshing || loading) {
            return false;
        }
        return dy > 0 ? enableRefresh && !content.canScrollVertically(-1)
                : enableLoadMore && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
            return false;
        }
        float dy = ev.getY() - downY;
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop && canPull(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The content follows the finger at half the distance with no limit, unlike the
                // library's damped and capped drag.
                pull = canPull(ev.getY() - downY) ? (ev.getY() - downY) / 2 : 0;
                content.setTranslationY(pull);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content snaps back at once, where the library eases it back.
                content.setTranslationY(0);
                boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(pull) > 40 * getResources().getDisplayMetrics().density;
                if (trigger && pull > 0) {
                    startRefresh();
                } else if (trigger) {
                    startLoadMore();
                }
                pull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
