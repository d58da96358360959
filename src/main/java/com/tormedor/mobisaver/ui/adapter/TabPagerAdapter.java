/*
 * Serves a fixed list of fragments to a pager by position, together with an optional array of
 * titles in the same order.
 */
package com.tormedor.mobisaver.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments with a title each (titles may be null: no page titles).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from getCount, so they fall within the fragment list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or shorter title array gives null for pages past its end. For example, three
        // fragments with two titles leave position 2 without a title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
