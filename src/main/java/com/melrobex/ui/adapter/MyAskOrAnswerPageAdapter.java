package com.melrobex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melrobex.ui.fragment.base.BaseFragment;

import java.util.List;

/**
 * Pages of "my questions": my asks, my answers.
 */
public class MyAskOrAnswerPageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"我的提问", "我的回答"};
    private final List<BaseFragment> fragments;

    public MyAskOrAnswerPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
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
