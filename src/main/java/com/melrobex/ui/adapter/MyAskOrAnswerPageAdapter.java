package com.melrobex.ui.adapter;

import android.support.v4.app.FragmentManager;

import com.melrobex.ui.fragment.base.BaseFragment;

import java.util.List;

/**
 * Pages of "my questions": my asks, my answers.
 */
public class MyAskOrAnswerPageAdapter extends GoldCoinPageAdapter {

    public MyAskOrAnswerPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments, "我的提问", "我的回答");
    }
}
