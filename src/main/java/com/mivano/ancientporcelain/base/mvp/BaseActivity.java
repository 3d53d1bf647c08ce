/*
 * Gives every screen a fixed start-up order. The layout is set first so initView can find its
 * views, initData runs next, and initListener attaches handlers last. Subclasses supply the layout
 * id and the three steps.
 */
package com.mivano.ancientporcelain.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout of getContentView, then runs initView, initData and initListener.
 * PAGE_SIZE, START_ROW and IS_REFRESH are this screen's paging state.
 */
public abstract class BaseActivity<P> extends AppCompatActivity {
    /**
     * Public, per-instance fields that subclasses read and change directly; they start at a page
     * size of 10, row 0 and no refresh.
     */
    public int PAGE_SIZE = 10;
    public int START_ROW = 0;
    public boolean IS_REFRESH = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initView();
        initData();
        initListener();
    }

    public abstract int getContentView();

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * Starts cls with an explicit Intent that has no extras; for extras, use the framework
     * overloads.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
