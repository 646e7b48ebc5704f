/*
 * Serves a caller-supplied fragment list in order. getItem returns the stored fragment itself and
 * getCount is the list size. The list is kept by reference, so later changes to it show up in
 * both.
 */
package com.pelvezo.app.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页：每页一个Fragment
 */
public class GoodsTabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public GoodsTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
