package com.melrobex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrobex.ui.fragment.base.BaseFragment;

import java.util.List;

/**
 * Pages of the points screen: undone tasks, done tasks, history.
 */
public class GoldCoinPageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"未完成", "已完成", "历史记录"};
    private final List<BaseFragment> fragments;

    public GoldCoinPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
        return position < TITLES.length ? TITLES[position] : "";
    }
}
