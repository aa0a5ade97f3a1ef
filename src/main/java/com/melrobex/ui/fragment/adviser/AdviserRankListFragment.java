/*
 * Shows one ranking list of adviser users, ordered by the rank type passed in the arguments, with
 * pull-to-refresh and paging. The framework built in initPtrFramework is itself the returned view.
 * Its refresh and load-more hooks call initData and loadmoreData, which add the city and paging
 * keys to the params map that initParams rebuilds each time the view is created. The presenter
 * fetches the page and replies through the IViewAdviserRankListFragment callbacks, which pass the
 * rows or the failure on to the framework. Paging works by the orderNumber of the last row rather
 * than by page index.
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
import com.melrobex.presenter.fragment.adviser.PresenterAdviserRankListFragment;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.PersonalMainActivity;
import com.melrobex.ui.adapter.RankAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.ranklist.IViewAdviserRankListFragment;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 啊怀亲排行榜界面
 */
public class AdviserRankListFragment extends BaseFragment implements IViewAdviserRankListFragment{
    private PtrFramework<UserRank> ptrFramework;
    private PresenterAdviserRankListFragment presenter;
    private RankAdapter adapter;
    /**
     * Rebuilt by initParams on each view creation. initData and loadmoreData then add cid,
     * loadtype and, for paging, orderNumber.
     */
    private Map<String,String> params;
    /**
     * Sent as "length" and used as the framework's page size.
     */
    private int PAGE_SIZE=20;
    /**
     * Backing list given to the adapter. loadmoreData reads its last element as the paging cursor.
     */
    private List<UserRank> adviserRanks=new ArrayList<>();
    /**
     * RankListFragment passes SEND_COUNT, REPLY_COUNT or PEOPLE_COUNT here. onCreate reads the
     * value back, and it is sent as "ranktype".
     */
    public static AdviserRankListFragment getInstance(int segumentType){
        Bundle integralBundle=new Bundle();
        integralBundle.putInt("type",segumentType);
        AdviserRankListFragment fragment=new AdviserRankListFragment();
        fragment.setArguments(integralBundle);
        return fragment;
    }

    private int type;

    /**
     * Stays -1 until the main activity's city or refreshData supplies a city id.
     */
    private long cid = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type=getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The params map is reset before the framework is built, so any load it starts uses the
        // fresh base keys.
        initParams();
        if(presenter==null){
            presenter=new PresenterAdviserRankListFragment(this);
        }else{
            presenter.attachView(this);
        }
        initPtrFramework();
        // The framework is the whole content view; there is no separate layout.
        return ptrFramework;
    }

    private void initPtrFramework(){
        if(ptrFramework==null){
            ptrFramework=new PtrFramework.Builder<UserRank>()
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
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadmoreData();
                        }
                    }).build();
            // The first load starts only when MainActivity already has a city. Otherwise the list
            // waits for refreshData to supply a cid.
            if (MainActivity.getInstance() != null && MainActivity.getInstance().getCity() != null) {
                this.cid = MainActivity.getInstance().getCity().getCid();
                ptrFramework.loadDataAndRefreshPage();
            }
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .colorResId(R.color.divider_line)
                    .size(1)
                    .build());
        }else{
            // Taken when the view is recreated: the framework is passed to removeSelfFromParent
            // before it is returned again.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private BaseQuickAdapter<UserRank> getAdapter(){
        if(adapter==null){
            adapter=new RankAdapter(mContext,this,R.layout.item_rank,adviserRanks);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent(getActivity(), PersonalMainActivity.class);
                    // The clicked row's user uid is passed to PersonalMainActivity as
                    // "personal_uid".
                    intent.putExtra("personal_uid",adapter.getData().get(position).getUser().getUid());
                    startActivity(intent);
                }
            });
        }
        return adapter;
    }

    @Override
    public void refreshData(long cid, boolean forceRefresh, Object object) {
        // Reloads when forced or when the city changes, and otherwise ignores the call, as in the
        // paging tabs' page-selected handler.
        if(forceRefresh){
            this.cid=cid;
            ptrFramework.loadDataAndRefreshPage();
        }else if(cid!=this.cid){
            this.cid=cid;
            ptrFramework.loadDataAndRefreshPage();
        }
    }

    private void initParams(){
        if(params==null){
            params=new HashMap<>();
        }else{
            params.clear();
        }
        params.put("length",Integer.toString(PAGE_SIZE));
        // Always asks for adviser users, so the shared rank endpoint returns advisers for this
        // list.
        params.put("usertype",Integer.toString(RankListFragment.TYPE_ADVISER));
        params.put("ranktype",Integer.toString(type));
    }

    private void initData(){
        params.put("cid",Long.toString(cid));
        params.put("loadtype",Integer.toString(0));
        // The cursor left by an earlier load-more is removed so the refresh fetches the first
        // page.
        params.remove("orderNumber");
        presenter.initData(params);
    }

    private void loadmoreData(){
        params.put("cid",Long.toString(cid));
        params.put("loadtype",Integer.toString(1));
        // For example, if the last loaded row has orderNumber 40, the request sends orderNumber=40
        // with loadtype=1.
        params.put("orderNumber",Integer.toString(adviserRanks.get(adviserRanks.size()-1).getOrderNumber()));
        presenter.loadMore(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void initDataSuccess(BaseResponse<List<UserRank>> result) {
        List<UserRank> userRanks=result.getDatas();
        // A missing list counts as an empty successful refresh (total 0), while the same case in
        // load-more counts as a failure.
        if(userRanks!=null){
            ptrFramework.refreshSuccesse(result.getTotal(),userRanks);
        }else{
            ptrFramework.refreshSuccesse(0,null);
        }
    }

    @Override
    public void initDataFailed(String result) {
        ptrFramework.refreshFailded(result);
    }

    @Override
    public void onInitError(Throwable result) {
        // Request errors are shown as a refresh failure with no message.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<UserRank>> result) {
        List<UserRank> userRanks=result.getDatas();
        if(userRanks!=null){
            ptrFramework.loadmoreSuccesse(userRanks);
        }else{
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String result) {
        ptrFramework.loadmoreFailded();
    }
}
