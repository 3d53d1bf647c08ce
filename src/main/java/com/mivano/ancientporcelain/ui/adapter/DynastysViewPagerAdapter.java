/*
 * Passes the fragment manager and fragment list unchanged to the shared pager base and adds no
 * behaviour of its own.
 */
package com.mivano.ancientporcelain.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.mivano.ancientporcelain.base.adapter.BasePagerAdapter;

import java.util.List;

public class DynastysViewPagerAdapter extends BasePagerAdapter{

    public DynastysViewPagerAdapter(FragmentManager fm, List<?> mFragment) {
        super(fm, mFragment);
    }
}
