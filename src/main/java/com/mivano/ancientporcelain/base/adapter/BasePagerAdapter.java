/*
 * Feeds a FragmentPagerAdapter from a list the caller owns: the adapter indexes that list directly
 * for getItem and sizes it for getCount.
 */
package com.mivano.ancientporcelain.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages over a list of fragments.
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference, not copied, so the caller's later edits to the list are seen here.
     */
    private final List<?> mFragments;

    public BasePagerAdapter(FragmentManager fm, List<?> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Each element is cast only here; a non-Fragment element throws ClassCastException when
        // its page is built.
        return (Fragment) mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
