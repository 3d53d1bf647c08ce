/*
 * Fragment base that inflates the subclass layout without attaching it to the container. Once the
 * view exists, it calls initView with the root, then initData, then initListener. mActivity holds
 * the host, captured when the fragment attaches.
 */
package com.mivano.ancientporcelain.base.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getContentView, then runs initView, initData and initListener once the view exists.
 * PAGE_SIZE, START_ROW and IS_REFRESH are this fragment's paging state.
 */
public abstract class BaseFragment extends Fragment {
    public int PAGE_SIZE = 10;
    public int START_ROW = 0;
    public boolean IS_REFRESH = false;
    /**
     * Null until onAttach runs, then set from getActivity().
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself; passing true would give the view a parent first and make that add fail.
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView has returned the view, so initView can look up child views
        // from rootView.
        initView(view);
        initData();
        initListener();
    }

    public abstract int getContentView();

    public abstract void initView(View rootView);

    public abstract void initListener();

    public abstract void initData();

    public void startActivity(Class<?> cls) {
        // Uses getActivity() as the Context, so it must be called while the fragment is attached.
        startActivity(new Intent(getActivity(), cls));
    }
}
