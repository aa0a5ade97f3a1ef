/*
 * Shows a pull-to-refresh list of TaskAboutGoldCoins records and sends a tapped record to the
 * screen matching its type. onCreateView builds one list container, hands it to the
 * presenter-driven load path through initData and getMoreData, and reuses it when the view is
 * recreated. The presenter reports back through the view-interface callbacks at the bottom, which
 * feed results or failures into the container. Unlike the other two lists, this one is built in
 * SINGLE_REFESH mode, though a load-more callback is still registered. Taps are handled in the
 * adapter's click listener, which usually finishes the host activity after routing.
 */
package com.melrobex.ui.fragment.goldcoins;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.goldcoins.PresenterGoldCoinsUnDoneFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SchoolRatingActivity;
import com.melrobex.ui.adapter.GoldTaskUnDoneCoinsAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinUnDoneFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldCoinsUndoneFragment extends BaseFragment implements IViewGoldCoinUnDoneFragment {

    /**
     * Shared request map: initParams fills uid and length, and each load sets loadtype before
     * calling the presenter.
     */
    private Map<String,String> params;
    private User user;
    /**
     * The adapter reads rows from this list, so list.get(i) in the click handler returns the
     * tapped row.
     */
    private List<TaskAboutGoldCoins> list=new ArrayList<>();
    private BaseQuickAdapter<TaskAboutGoldCoins> adapter;

    private View view;
    private FrameLayout fl;
    private PresenterGoldCoinsUnDoneFragment presenter;
    private PtrFramework ptrFramework;
    /**
     * Drives both the container page size and the length parameter; 20 is sent as "20".
     */
    private int pageSize=20;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_gold_coin_undone,null);
        fl=(FrameLayout)view.findViewById(R.id.fl_fragment_gold_coin_undone);
        user=User.getUserInstance();
        // Runs before the container exists, because the container's load callbacks write into
        // params.
        initParams();
        // A presenter surviving from an earlier view is re-attached rather than recreated.
        if(presenter==null){
            presenter=new PresenterGoldCoinsUnDoneFragment(this);
        }else{
            presenter.attachView(this);
        }
        // Built and loaded once; on later views the existing container keeps its items and no
        // reload is started here.
        if(ptrFramework==null) {
            ptrFramework =new PtrFramework.Builder<TaskAboutGoldCoins>().setContext(ContextUtil.getContext())
                    .setAdapter(getAdapter())
                    .setHasFixedSize(true)
                    .setPageSize(pageSize)
                    .setMode(PtrFramework.RefeshAndLoadMode.SINGLE_REFESH)
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                        })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            getMoreData();
                        }
                    })
                    .build();
            ptrFramework.loadDataAndRefreshPage();
        }else{
            // The reused container must leave its previous parent before fl.addView, because a
            // view with a parent cannot be added again.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl.addView(ptrFramework);
        return view;
    }
    private void initData() {
        // "0" requests the first page or a refresh.
        params.put("loadtype","0");
        presenter.initData(params);
    }
    private void getMoreData(){
        // "1" requests the next page and overwrites the previous loadtype in the same map.
        params.put("loadtype","1");
        presenter.getMore(params);
    }
    /**
     * Keeps one map object. uid is read from the user singleton now, so a user change is only
     * reflected after the view is recreated.
     */
    private void initParams() {
        if (params==null){
            params=new HashMap<>();
        }else{
            params.clear();
        }
        params.put("uid",user.getUid());
        params.put("length",Integer.toString(pageSize));
    }
    /**
     * Creates the adapter and attaches its click listener on the first call only, then keeps
     * returning the same adapter.
     */
    private BaseQuickAdapter<TaskAboutGoldCoins> getAdapter() {
        if(adapter==null) {
            adapter = new GoldTaskUnDoneCoinsAdapter(R.layout.item_gold_coin_undone, list);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // i is the tapped adapter position, which indexes the same list the adapter
                    // shows.
                    TaskAboutGoldCoins bean=list.get(i);
                    if(bean!=null) {
                        Intent intent = new Intent();
                        // Route to the screen where the task can be completed
                        switch (bean.getTastType()) {
                            case 1:
                                // Type 1 opens the Personal fragment of the personal module in
                                // IndexActivity, then closes the current activity.
                                IndexActivity.fragmentStart(ContextUtil.getContext(),GoldCoinsUndoneFragment.this,"personal","Personal",null,true,"");
                                getActivity().finish();break;
                            // Type 2 starts SchoolRatingActivity and then finishes the host
                            // activity.
                            case 2:intent.setClass(getActivity(), SchoolRatingActivity.class);
                                startActivity(intent);
                                getActivity().finish();break;
                            case 3:
                                // Type 3 opens the AskList fragment of the ask module, then closes
                                // the current activity.
                                IndexActivity.fragmentStart(ContextUtil.getContext(),GoldCoinsUndoneFragment.this,"ask","AskList",null,true,"");
                                getActivity().finish();
                                break;
                            // Types 4 and 5 start no screen. They finish with result code 12 and a
                            // boolean extra, ShowMenuWhenInitFlag here and ShowNew for type 5, and
                            // the calling activity acts on them.
                            case 4:intent.putExtra(MainActivity.ShowMenuWhenInitFlag, true);
                                getActivity().setResult(12, intent);
                                getActivity().finish();break;
                            case 5: intent.putExtra(MainActivity.ShowNew, true);
                                getActivity().setResult(12, intent);
                                getActivity().finish();break;
                            // Any other type is ignored, and the activity stays open.
                            default: break;
                        }
                    }
                }
            });
        }
        return adapter;
    }
    @Override
    public void onInitError(Throwable e) {
        // A failed initial load switches the page to the error state; the throwable is not used.
        ptrFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }

    @Override
    public void onRefleshSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        // A refresh passes the response total along with the items.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(),baseResponse.getDatas());
    }

    @Override
    public void onRefleshFaid(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onLoadMoreSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        // Load-more hands over only the new items.
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void onLoadMoreFaid(String info) {
        // The failure message is not passed on for load-more, unlike a failed refresh.
        ptrFramework.loadmoreFailded();
    }
}
