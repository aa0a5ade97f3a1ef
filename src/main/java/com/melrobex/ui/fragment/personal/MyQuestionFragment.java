/*
 * Hosts two pages, the user's asked questions and answers, in a ViewPager with a SmartTabLayout
 * strip. The child fragments, the inflated view and the pager adapter are created once and reused
 * when the view is recreated. ButterKnife rebinds the view fields on every onCreateView, and
 * onDestroyView unbinds them.
 */
package com.melrobex.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.ui.adapter.MyAskOrAnswerPageAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.util.ContextUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends BaseFragment {
    private View view;
    private List<BaseFragment> fragmentList;
    private FragmentPagerAdapter adapter;

    @BindView(R.id.svp_fragment_question)
    ViewPager svp_question;
    @BindView(R.id.stl_fragment_question)
    SmartTabLayout stl_question;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The two child fragments are created only once, so their state survives view recreation.
        // Their order fixes the tab order.
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
            fragmentList.add(new MyAskFragment());
            fragmentList.add(new MyAnswerFragment());
        }
        initView();
        return view;
    }

    private void initView() {
        if (view == null) {
            // Inflated without a parent; the same view object is returned again on later
            // onCreateView calls.
            view = View.inflate(ContextUtil.getContext(), R.layout.fragment_my_question, null);
        }
        // Binding runs on every call because unbind in onDestroyView nulls the view fields.
        unbinder = ButterKnife.bind(this, view);
        // The adapter and tab wiring are set up once, because the cached view keeps its pager and
        // tabs.
        if (adapter == null) {
            adapter = new MyAskOrAnswerPageAdapter(getChildFragmentManager(), fragmentList);
            // With two pages, a limit of 1 keeps the page that is not shown alive.
            svp_question.setOffscreenPageLimit(1);
            svp_question.setAdapter(adapter);
            stl_question.setViewPager(svp_question);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
