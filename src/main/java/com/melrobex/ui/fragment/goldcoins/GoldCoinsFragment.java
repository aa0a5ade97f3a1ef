/*
 * Hosts a three-tab pager of child fragments and shows the user's current integral value above it.
 * The child fragments, the inflated layout and the pager adapter are each created once and reused
 * when the view is rebuilt. ButterKnife is bound again on every onCreateView, because
 * onDestroyView unbinds it. EventBus registration is paired the same way: it is added in
 * onCreateView and removed in onDestroyView, and user events arriving in between refresh the
 * displayed value.
 */
package com.melrobex.ui.fragment.goldcoins;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.adapter.GoldCoinPageAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.util.ContextUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldCoinsFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.svp_fragment_gold_coin)ViewPager svp_gold_coin;
    @BindView(R.id.stl_fragment_gold_coin)SmartTabLayout stl_gold_coin;
    @BindView(R.id.tv_fragment_gold_coin)TextView tv_gold_coin;
    private FragmentPagerAdapter adapter;
    private View view;
    /**
     * Created once and passed to the pager adapter; its order (undone, done, history) is the tab
     * order.
     */
    private List<BaseFragment> fragmentList;
    private User user;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(fragmentList==null){
            fragmentList=new ArrayList<>();
            fragmentList.add(new GoldCoinsUndoneFragment());
            fragmentList.add(new GoldCoinsDoneFragment());
            fragmentList.add(new GoldCoinHistorysFragment());
        }
        // initView must run first: it binds tv_gold_coin, which initData writes to.
        initView();
        initData();
        // Must stay matched with the unregister in onDestroyView; EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {
        // The layout is inflated only once; later views return the same instance.
        if (view==null) {
            view = View.inflate(ContextUtil.getContext(), R.layout.fragment_gold_coin,null);
        }
        // Rebinding is needed on each view creation, because unbind in onDestroyView nulls the
        // bound fields.
        unbinder=ButterKnife.bind(this,view);
        // The adapter is set up only once. The reused view's pager still holds it, so later passes
        // skip this setup.
        if(adapter==null) {
            adapter=new GoldCoinPageAdapter(getChildFragmentManager(),fragmentList);
            // Keeps one page on each side of the current tab alive, so from the middle tab all
            // three children stay loaded.
            svp_gold_coin.setOffscreenPageLimit(1);
            svp_gold_coin.setAdapter(adapter);
            stl_gold_coin.setViewPager(svp_gold_coin);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent event){
        initData();
    }
    private void initData() {
        // Concatenating with "" makes a String, so the text overload of setText is chosen rather
        // than, for a numeric value, the resource-id overload.
        tv_gold_coin.setText(""+User.getUserInstance().getIntegral());
    }
    @OnClick({R.id.ll_tomall})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_tomall:
                // Opens the Mall screen of the personal module inside IndexActivity, with a fixed
                // title.
                IndexActivity.fragmentStart(mContext,this,"personal","Mall",null,true,"商城兑换");
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
