/*
 * Shows a paged, pull-to-refresh list of TaskAboutGoldCoins records backed by
 * PresenterGoldCoinsDoneFragment. The list container's load callbacks call initData or
 * getMoreData. Each of those sets a load type in the shared params map and asks the presenter for
 * data. The presenter replies through the view-interface callbacks, which hand results or errors
 * back to the container. Presenter, adapter and container are kept across view recreation. The
 * container is therefore built and loaded once, and only moved into each newly inflated frame.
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
import com.melrobex.presenter.fragment.goldcoins.PresenterGoldCoinsDoneFragment;
import com.melrobex.ui.adapter.GoldTaskDoneCoinsAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.goldcoins.IViewGoldCoinDoneFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoldCoinsDoneFragment extends BaseFragment implements IViewGoldCoinDoneFragment {

    /**
     * Request map reset by initParams on each onCreateView; it always carries uid and length, plus
     * the last loadtype written.
     */
    private Map<String,String> params;
    private User user;
    /**
     * List instance handed to the adapter; rows are indexed against it.
     */
    private List<TaskAboutGoldCoins> list=new ArrayList<>();
    private BaseQuickAdapter<TaskAboutGoldCoins> adapter;

    private View view;
    private FrameLayout fl;
    private PresenterGoldCoinsDoneFragment presenter;
    private PtrFramework ptrFramework;
    /**
     * Shared by the container's page size and the length parameter; 20 becomes the string "20".
     */
    private int pageSize=20;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(ContextUtil.getContext(), R.layout.fragment_gold_coin_done,null);
        fl=(FrameLayout)view.findViewById(R.id.fl_fragment_gold_coin_done);
        user=User.getUserInstance();
        // Has to come before the container is built, because its load callbacks write into params.
        initParams();
        // The first view creates the presenter; later views re-attach this fragment to the
        // existing one.
        if(presenter==null){
            presenter=new PresenterGoldCoinsDoneFragment(this);
        }else{
            presenter.attachView(this);
        }
        // The first view builds and loads the container; later views keep its contents and skip
        // the reload.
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
            ptrFramework.loadDataAndRefreshPage();
        }else{
            // The reused container still belongs to the previous layout, and a view may have only
            // one parent. It is detached here so that fl.addView below does not throw.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl.addView(ptrFramework);
       return view;
    }
    private void initData() {
        // "0" selects a first-page or refresh load; uid and length are already in the map.
        params.put("loadtype","0");
        presenter.initData(params);
    }
    private void getMoreData(){
        // "1" selects a next-page load and replaces the "0" from initData in the shared map.
        params.put("loadtype","1");
        presenter.getMore(params);
    }
    /**
     * Reuses the map if it exists. The uid is captured now, so a later change of user is seen only
     * when the view is created again.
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
     * Builds the adapter and its click listener on the first call only; later calls return the
     * cached adapter, so the listener is registered once.
     */
    private BaseQuickAdapter<TaskAboutGoldCoins> getAdapter() {
        if (adapter == null) {
            adapter= new GoldTaskDoneCoinsAdapter(R.layout.item_gold_coin_done,list);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Shows a centred toast containing the tapped position i.
                    ToastUtils.showInCenter("点击了"+i);
                }
            });
        }
        return adapter;
    }
    @Override
    public void onInitError(Throwable e) {
        // A failed first load switches the page to its error state without looking at the cause.
        ptrFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
    }

    @Override
    public void onRefleshSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        // A refresh hands the container the response total along with the items.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(),baseResponse.getDatas());
    }

    @Override
    public void onRefleshFaid(String info) {
       ptrFramework.refreshFailded(info);
    }

    @Override
    public void onLoadMoreSuccess(BaseResponse<List<TaskAboutGoldCoins>> baseResponse) {
        // Load-more passes only the new items, not the total.
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void onLoadMoreFaid(String info) {
        // The failure text is ignored for load-more failures.
        ptrFramework.loadmoreFailded();
    }
}
