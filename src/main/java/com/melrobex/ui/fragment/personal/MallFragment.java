/*
 * Shows a two-column grid of commodities under a header with an ad image, the user's coin total
 * and a link to the exchange record screen. Loading follows the PtrFramework pattern: the
 * framework calls refleshData or getMoreData, which set loadtype in a shared params map (and id
 * when paging) and call the presenter. The presenter's callbacks pass rows and totals back to the
 * framework. Tapping a row's exchange button opens the exchange screen with that commodity's id.
 * The coin count stays current through an EventBus subscription that is registered on each view
 * creation and unregistered on destroy.
 */
package com.melrobex.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.CommodityBean;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.personal.PresenterMallFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.adapter.MallExchangeAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewMallFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment implements IViewMallFragment, View.OnClickListener {
    private TextView tv_coins;
    private ImageView iv_ad;
    private LinearLayout ll_exchange;
    private View viewHeader;
    private Map<String, String> params;
    private PtrFramework<CommodityBean> ptrFramework;
    private PresenterMallFragment presenter;
    /**
     * 100 rows per page, sent as "length" and also given to the framework.
     */
    private int pageSize = 100;
    private List<CommodityBean> list = new ArrayList<>();
    private BaseQuickAdapter<CommodityBean> adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = new PresenterMallFragment(this);
        } else {
            presenter.attachView(this);
        }

        // The header is inflated once, with the application context, and cached. The child lookups
        // and click listener are redone on each creation but target the same cached view.
        if (viewHeader == null) {
            viewHeader = View.inflate(ContextUtil.getContext(), R.layout.view_mall_header, null);
        }
        iv_ad = (ImageView) viewHeader.findViewById(R.id.iv_view_mall_header_ad);
        tv_coins = (TextView) viewHeader.findViewById(R.id.tv_fragment_mall_coins);
        ll_exchange = (LinearLayout) viewHeader.findViewById(R.id.ll_fragment_mall_exchange);
        ll_exchange.setOnClickListener(this);
        initData();
        initPtrFrameWork();
        // Pairs with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering in between.
        EventBus.getDefault().register(this);
        return ptrFramework;
    }

    private void initPtrFrameWork() {
        // Built once, and that first build also starts the initial load; later creations only
        // detach the cached framework from its old parent.
        if (ptrFramework == null) {
            // The GridLayoutManager with span 2 produces the two-column layout.
            ptrFramework = new PtrFramework.Builder<CommodityBean>().setHasFixedSize(true).setContext(mContext).setPageSize(pageSize)
                    .setAdapter(getAdapter()).setLayoutManager(new GridLayoutManager(mContext, 2)).setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD).setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            refleshData();
                        }
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            getMoreData();
                        }
                    }).build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.divider_line2).size(DensityUtil.dip2px(1)).build());
            ptrFramework.loadDataAndRefreshPage();
        } else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private BaseQuickAdapter<CommodityBean> getAdapter() {
        if (adapter == null) {
            adapter = new MallExchangeAdapter(R.layout.item_mall, list, this);
            adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {

                    switch (view.getId()) {
                        case R.id.iv_item_mall_exchange:
                            // The commodity id goes into the bundle as a long under "productid",
                            // the same key ExchangeFragment reads from its intent.
                            CommodityBean bean = adapter.getData().get(position);
                            Bundle bundle = new Bundle();
                            bundle.putLong("productid", bean.getId());
                            IndexActivity.activityStart(getActivity(), "personal", "Exchange", bundle, true, "兑换信息");
                            break;
                    }
                }
            });
            // Added only when the adapter is first built, so the cached header is attached once
            // across view recreation.
            adapter.addHeaderView(viewHeader);

        }
        return adapter;
    }

    private void initData() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        // Parameters are reset to "length" and the user's uid. loadtype and id are set per request.
        params.put("length", Integer.toString(pageSize));
        // uid is read here once per view creation and is not re-read before each request.
        params.put("uid", User.getUserInstance().getUid());
        if(User.getUserInstance()!=null){
            tv_coins.setText(""+ User.getUserInstance().getIntegral());
        }

    }
    /**
     * Runs on the main thread because it writes to tv_coins. ExchangeFragment posts this event
     * type after a successful exchange, so the total updates without reloading the list. Any
     * UserEvent triggers it, whatever its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent event) {

        if(User.getUserInstance()!=null){

            tv_coins.setText(""+ User.getUserInstance().getIntegral());
        }
    }

    /**
     * Same cursor rule as the record list: the last row's numeric id is turned into text by string
     * concatenation, e.g. 7 becomes "7", and a null row gives "0".
     */
    private String getLastId() {
        String lastId;
        if (adapter == null) {
            lastId = "0";
        } else {
            List<CommodityBean> list = adapter.getData();
            CommodityBean bean = list.get(list.size() - 1);
            lastId = (null == bean ? "0" : ("" + bean.getId()));
        }

        return lastId;
    }

    private void refleshData() {
        // loadtype 0 asks for the first page; the rest of the map is as initData left it.
        params.put("loadtype", Integer.toString(0));
        presenter.initData(params);
    }

    public void getMoreData() {

        params.put("loadtype", Integer.toString(1));
        params.put("id", getLastId());
        presenter.getMoreData(params);
    }

    @Override
    public void onInitError(Throwable e) {
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void onInitDataSuccess(BaseResponse<List<CommodityBean>> baseResponse) {
        // Logs the row count, counting null data as 0.
        Log.d("123", "onInitDataSuccess:" + (baseResponse.getDatas() == null ? 0 : baseResponse.getDatas().size()));
        ptrFramework.refreshSuccesse(baseResponse.getTotal(), baseResponse.getDatas());

    }

    @Override
    public void onInitDataFaid(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onGetMoreDataSuccess(BaseResponse<List<CommodityBean>> baseResponse) {
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void onGetMoreDataFaid(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_fragment_mall_exchange:
                // Opens the exchange record screen with no extras.
                IndexActivity.activityStart(getActivity(), "personal", "ExchangeRecord", null, true, "");
                break;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
