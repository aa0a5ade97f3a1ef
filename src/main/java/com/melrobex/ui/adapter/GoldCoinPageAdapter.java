/*
 * Serves a fixed list of fragments as pager pages and takes each tab title by position from a
 * varargs array. The public constructor supplies the three points-screen titles, and subclasses
 * pass their own.
 */
package com.melrobex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrobex.ui.fragment.base.BaseFragment;

import java.util.List;

/**
 * Pages of the points screen: undone tasks, done tasks, history; other tabbed screens give their
 * own titles.
 */
public class GoldCoinPageAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    private final String[] titles;

    public GoldCoinPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        this(fm, fragments, "未完成", "已完成", "历史记录");
    }

    /**
     * Titles are matched to fragments by index only; their counts need not be equal.
     */
    protected GoldCoinPageAdapter(FragmentManager fm, List<BaseFragment> fragments, String... titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page with no title gets an empty string, so four fragments with three titles leave
        // page 3 untitled.
        return position < titles.length ? titles[position] : "";
    }
}
