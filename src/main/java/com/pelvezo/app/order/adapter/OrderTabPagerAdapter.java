/*
 * Pager adapter for the order screen that behaves exactly like GoodsTabPagerAdapter: it pages
 * through the given fragments in list order.
 */
package com.pelvezo.app.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelvezo.app.goods.adapter.GoodsTabPagerAdapter;

import java.util.List;

public class OrderTabPagerAdapter extends GoodsTabPagerAdapter {

    public OrderTabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
