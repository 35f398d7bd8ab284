/*
 * Serves a fixed, caller-owned list of fragments to a ViewPager, with one page per list entry in
 * list order.
 */
package com.mirorix.pigeonpost.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager: the given fragments, in list order.
 */
public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing instance from the list instead of building a new one, so page n is
        // always list element n.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
