/*
 * Shows a paged, pull-to-refresh list of TaskAboutGoldCoins records for the current user.
 * onCreateView builds one list container and wires its two load callbacks to initData and
 * getMoreData. Each of those writes a load type into the shared params map and passes the map to
 * the presenter. The presenter answers through the callbacks at the bottom, which forward items or
 * failures to the same container. The presenter, adapter and container outlive the fragment's
 * view, so only the layout is inflated again when the view is recreated.
 */
package com.melrobex.ui.fragment.goldcoins;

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
import com.melrobex.presenter.fragment.goldcoins.PresenterGoldCoinsHistoryFragment;
import com.melrobex.ui.adapter.GoldTaskHistoryCoinsAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinHistoryFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldCoinHistorysFragment extends BaseFragment implements IViewGoldCoinHistoryFragment {

    /**
     * Request parameters shared by first-page and next-page loads. initParams rebuilds them on
     * every onCreateView; between requests only the loadtype entry changes.
     */
    private Map<String,String> params;
    private User user;
    /**
     * Backing list given to the adapter when it is created, so item positions refer to this
     * instance.
     */
    private List<TaskAboutGoldCoins> list=new ArrayList<>();
    private BaseQuickAdapter<TaskAboutGoldCoins> adapter;

    private View view;
    private FrameLayout fl;
    private PresenterGoldCoinsHistoryFragment presenter;
    private PtrFramework ptrFramework;
    /**
     * One value drives both the container's page size and the length request parameter, so the two
     * agree; 20 is sent as the string "20".
     */
    private int pageSize=20;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_gold_coin_history,null);
        fl=(FrameLayout)view.findViewById(R.id.fl_fragment_gold_coin_history);
        user=User.getUserInstance();
        // Must run before the container is built: the load callbacks write into params and would
        // throw on a null map.
        initParams();
        // A presenter kept from an earlier view is re-attached to this fragment rather than
        // replaced.
        if(presenter==null){
            presenter=new PresenterGoldCoinsHistoryFragment(this);
        }else{
            presenter.attachView(this);
        }
        // The container is built and first loaded only once per fragment instance. Later views
        // reuse it with the items it already holds.
        if(ptrFramework==null) {
            ptrFramework =new PtrFramework.Builder<TaskAboutGoldCoins>().setContext(ContextUtil.getContext())
                    .setAdapter(getAdapter())
                    .setHasFixedSize(true)
                    .setPageSize(pageSize)
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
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
            // Draws a one-pixel divider line, coloured divider_line, between rows.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(1).colorResId(R.color.divider_line).build());
            ptrFramework.loadDataAndRefreshPage();
        }else{
            // A view can have only one parent, so the reused container is detached from the
            // previous layout before it is added to fl. Without this, addView would throw.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl.addView(ptrFramework);
        return view;
    }
    /**
     * Load type "0" marks a first-page or refresh request; the uid and length entries from
     * initParams go with it.
     */
    private void initData() {
        params.put("loadtype","0");
        presenter.initData(params);
    }
    /**
     * Load type "1" marks a next-page request and overwrites the "0" that initData left in the
     * same map.
     */
    private void getMoreData(){
        params.put("loadtype","1");
        presenter.getMore(params);
    }
    /**
     * Clearing keeps the same map object. uid is read from the user singleton at this moment, so a
     * later change of user is picked up only on the next onCreateView.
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
     * Creates the adapter lazily over list, once; every later call returns that same instance.
     */
    private BaseQuickAdapter<TaskAboutGoldCoins> getAdapter() {
        if (adapter == null) {
            adapter = new GoldTaskHistoryCoinsAdapter(R.layout.item_gold_coin_history, list);
        }
        return adapter;
    }
    @Override
    public void onInitError(Throwable e) {
        // Any failure of the initial load puts the whole page into the error state; the throwable
        // is not inspected.
        ptrFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }

    @Override
    public void onRefleshSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        // Unlike load-more, a refresh passes the response total to the container together with the
        // items.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(),baseResponse.getDatas());
    }

    @Override
    public void onRefleshFaid(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onLoadMoreSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void onLoadMoreFaid(String info) {
        // The failure message is dropped here, whereas a failed refresh passes its message on.
        ptrFramework.loadmoreFailded();
    }
}
