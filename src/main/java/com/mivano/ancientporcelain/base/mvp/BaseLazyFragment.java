/*
 * Gates onLazyLoad on two flags: isPrepared, set once the view exists, and isLoaded, set when the
 * load fires. Both onViewCreated and setUserVisibleHint try lazyLoad, because the hint can arrive
 * before or after the view. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.mivano.ancientporcelain.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A BaseFragment that also calls onLazyLoad once, when the view exists and the fragment is first
 * visible to the user (a ViewPager sets that through setUserVisibleHint).
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean isPrepared;
    private boolean isLoaded;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The super call runs initView, initData and initListener first, so onLazyLoad sees a
        // ready view.
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    private void lazyLoad() {
        // Example: a hint of true that arrives before the view finds isPrepared false and waits;
        // onViewCreated then sets the flag, and the load runs once.
        if (isPrepared && !isLoaded && getUserVisibleHint()) {
            isLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isLoaded = false;
    }

    public abstract void onLazyLoad();
}
