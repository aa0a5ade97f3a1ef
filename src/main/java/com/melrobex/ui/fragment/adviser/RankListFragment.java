/*
 * Hosts three ranking tabs — posts, replies and people helped — in a ViewPager linked to a
 * SmartTabLayout. Each tab holds either an adviser or a user ranking list, depending on the type
 * in the arguments. The tab fragments, titles and pager adapter are built once per instance and
 * reused when the view is recreated. Selecting a tab asks that tab to refresh for the main
 * activity's current city, and refreshData from outside is forwarded only to the tab on screen.
 */
package com.melrobex.ui.fragment.adviser;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜界面
 */
public class RankListFragment extends BaseFragment{

    /**
     * A type of TYPE_ADVISER gives adviser lists and the apply button. Any other type gives user
     * lists. AdviserRankListFragment also sends this value as "usertype".
     */
    public static final int TYPE_ADVISER=1;
    public static final int TYPE_USER=2;

    /**
     * Created once. The order of its entries matches titles, so tab position i shows titles[i].
     */
    private List<BaseFragment> fragmentList;
    private UserRankAdapter adapter;
    private int type;
    private long cid;
    @BindView(R.id.svp_rank)
    ViewPager svp_rank;
    @BindView(R.id.stl_tab)
    SmartTabLayout stl_tab;

    private View view;

    /**
     * Passed to each child list as its rank type, which the child sends as "ranktype".
     */
    public static final int SEND_COUNT=1;
    public static final int  REPLY_COUNT=2;
    public static final int PEOPLE_COUNT=3;

    private Unbinder unbinder;

    private String[] titles;
    public static RankListFragment getInstance(int type){
        Bundle integralBundle=new Bundle();
        integralBundle.putInt("type",type);
        RankListFragment fragment=new RankListFragment();
        fragment.setArguments(integralBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The titles line up with the order in which the three child fragments are added below.
        titles=new String[]{"发帖","回帖","帮助人数"};
        if(TYPE_ADVISER==type){
            if(fragmentList==null){
                fragmentList=new ArrayList<>();
                fragmentList.add(AdviserRankListFragment.getInstance(SEND_COUNT));
                fragmentList.add(AdviserRankListFragment.getInstance(REPLY_COUNT));
                fragmentList.add(AdviserRankListFragment.getInstance(PEOPLE_COUNT));
            }
        }else{
            if(fragmentList==null){
                fragmentList=new ArrayList<>();
                fragmentList.add(UserRankListFragment.getInstance(SEND_COUNT));
                fragmentList.add(UserRankListFragment.getInstance(REPLY_COUNT));
                fragmentList.add(UserRankListFragment.getInstance(PEOPLE_COUNT));
            }
        }
        initView();
        return view;
    }

    private void initView(){
        if(view==null){
            view=View.inflate(mContext, R.layout.fragment_rank_list,null);
        }
        // Bound on every view creation because the view may be a cached one.
        unbinder=ButterKnife.bind(this,view);
        if(TYPE_ADVISER==type){
            // Only the adviser variant shows the apply entry, which opens the ApplyAdviser screen
            // through IndexActivity.
            View apply=view.findViewById(R.id.tv_rank_apply);
            apply.setVisibility(View.VISIBLE);
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IndexActivity.fragmentStart(mContext,RankListFragment.this,"adviser","ApplyAdviser",null,true,"");
                }
            });
        }
        // The pager adapter, listener and tab link are set up only on the first view creation;
        // later ones reuse the pager already configured.
        if(adapter==null){
            adapter=new UserRankAdapter(getChildFragmentManager());
            svp_rank.setOffscreenPageLimit(1);
            svp_rank.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Falls back to city id 0 when MainActivity has no instance.
                    long id = 0;
                    if (MainActivity.getInstance() != null) {
                        id = MainActivity.getInstance().getCity().getCid();
                    }
                    // A non-forced refresh, so the selected tab reloads only if its stored city
                    // differs.
                    fragmentList.get(position).refreshData(id, false, null);
                }
            });
            svp_rank.setAdapter(adapter);
            stl_tab.setViewPager(svp_rank);
        }
    }

    @Override
    public void refreshData(long cid, boolean forceRefresh, Object object) {
        // Only the visible tab is refreshed. The others pick up a city change through the
        // page-selected listener when they are shown.
        int currentIndex=svp_rank.getCurrentItem();
        BaseFragment fragment=fragmentList.get(currentIndex);
        if(fragment != null){
            fragment.refreshData(cid,forceRefresh,object);
        }
    }

    /**
     * Returns the fragments held in fragmentList, so each position always maps to the same
     * instance.
     */
    class UserRankAdapter extends FragmentPagerAdapter{
        public UserRankAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Reports no pages until fragmentList has been created.
            return fragmentList==null?0:fragmentList.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
