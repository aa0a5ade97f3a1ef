/*
 * Shows one pageable ranking list of users, whose kind comes from the "type" argument set by
 * getInstance, inside a pull-to-refresh frame that the fragment returns as its whole view. The
 * frame calls initData on refresh and loadmoreData at the list's end. Both fill one shared params
 * map and hand it to the presenter, whose results come back through the IView callbacks and are
 * passed on to the frame. The city id cid decides which city is ranked. It comes from the main
 * screen when that has a city, or later from refreshData.
 */
package com.melrobex.ui.fragment.adviser;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UserRank;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.adviser.PresenterUserRankListFragment;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.adapter.RankAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.ranklist.IViewUserRankListFragment;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserRankListFragment extends BaseFragment implements IViewUserRankListFragment {
    private RankAdapter adapter;
    private boolean mHasLoadedOnce;
    private PresenterUserRankListFragment presenter;
    private PtrFramework<UserRank> ptrFramework;

    /**
     * Stores the rank type in the arguments so onCreate can read it back, including when the
     * fragment is recreated from its saved arguments.
     */
    public static UserRankListFragment getInstance(int type){
        Bundle integralBundle = new Bundle();
        integralBundle.putInt("type",type);
        UserRankListFragment userRankListFragment = new UserRankListFragment();
        userRankListFragment.setArguments(integralBundle);
        return userRankListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initParams must run after onCreate has set type, because it copies type into the
        // ranktype parameter.
        initParams();
        // On a recreated view the existing presenter is kept and only reattached; onDestroyView
        // detaches it again.
        if(presenter == null){
            presenter = new PresenterUserRankListFragment(this);
        }else {
            presenter.attachView(this);
        }

        initPtrFramework();
        return ptrFramework;
    }

    /**
     * Resets params to the fixed paging keys, and the clear drops any cid, loadtype or orderNumber
     * left from an earlier view. For example, type 2 gives length "20", usertype "0" and ranktype
     * "2".
     */
    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("length", Integer.toString(PAGE_SIZE));
        params.put("usertype", Integer.toString(0));
        params.put("ranktype", Integer.toString(type));
    }

    private int type; //排名的类型
    private List<UserRank> userRanks = new ArrayList<>();
    /**
     * Sent as "length" and also given to the frame, so both agree on how many rows make a full
     * page.
     */
    private int PAGE_SIZE = 20;
    private Map<String,String> params;

    private void initPtrFramework() {
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<UserRank>()
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
                    .setContext(MelroBexApplication.getContext())
                    .setAdapter(getAdapter())
                    .setHasFixedSize(false)
                    .setPageSize(PAGE_SIZE)
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadmoreData();
                        }
                    }).build();
            // The first load starts only when the main screen already has a city; otherwise cid
            // stays -1 and the list waits for refreshData.
            if (MainActivity.getInstance() != null && MainActivity.getInstance().getCity() != null) {
                cid = MainActivity.getInstance().getCity().getCid();
                ptrFramework.loadDataAndRefreshPage();
            }
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.divider_line).size(1).build());
        } else {
            // The frame itself is returned as the view, so it is detached from its old parent
            // before onCreateView hands it out again.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private BaseQuickAdapter<UserRank> getAdapter() {
        if (adapter == null) {
            adapter = new RankAdapter(mContext,this,R.layout.item_rank,userRanks);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() { //条目监听
                @Override
                public void onItemClick(View view, int i) {
                    // Opens the tapped user's personal page, keyed by that row's user uid.
                    Intent intent = new Intent(getActivity(), PersonalMainActivity.class);
                    intent.putExtra("personal_uid",adapter.getData().get(i).getUser().getUid());//User unique one
                    startActivity(intent);
                }
            });
        }
        return adapter;
    }

    /**
     * Stays -1 until a city is known from the main screen or from refreshData.
     */
    private long cid = -1;

    /**
     * A logged-in caller always forces a reload with the given city. Otherwise the list reloads
     * only when the city changes: cid 5 followed by cid 5 again reloads only the first time.
     */
    @Override
    public void refreshData(long cid, boolean isLogin,Object userRank){
        if(isLogin){
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        }else {
            if(cid != this.cid){
                this.cid = cid;
                ptrFramework.loadDataAndRefreshPage();
            }
        }
    }

    /**
     * A fresh load sends loadtype 0 and no orderNumber, so the presenter is asked for the first
     * page of the current city.
     */
    private void initData() {
        params.put("cid",Long.toString(cid));
        params.put("loadtype",Integer.toString(0));
        params.remove("orderNumber");
        presenter.initData(params);
    }

    private void loadmoreData() {
        //删除原来的，然后添加新的。同一个Map
        params.put("cid",Long.toString(cid));
        params.put("loadtype",Integer.toString(1));
        // The last loaded row's order number is the cursor for the next page, so userRanks must
        // already hold at least one row.
        params.put("orderNumber",Integer.toString(userRanks.get(userRanks.size()-1).getOrderNumber()));
        presenter.loadMore(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null)
            presenter.detachView();
    }

    @Override
    public void initDataSuccess(BaseResponse<List<UserRank>> response) {
        List<UserRank> datas = response.getDatas();
        // A missing list is passed on as null together with the total.
        if(datas!=null) {
            ptrFramework.refreshSuccesse(response.getTotal(), datas);
        }else{
            ptrFramework.refreshSuccesse(response.getTotal(),null);
        }
    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    /**
     * A thrown error shows the refresh failure with no message.
     */
    @Override
    public void onInitError(Throwable e) {
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<UserRank>> response) {
        List<UserRank> datas = response.getDatas();
        // A successful response without rows is reported to the frame as a failed load-more.
        if(datas!=null) {
            ptrFramework.loadmoreSuccesse(datas);
        }else{
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }
}
