/*
 * Shows the current user's exchange records in a paged pull-to-refresh list built on PtrFramework.
 * The framework calls refleshData for the first page or a pull, and getMoreData when the list
 * reaches its end. Both write loadtype and uid into one shared params map and pass it to the
 * presenter. The presenter's results come back through the IViewExchangeRecordFragment callbacks,
 * which hand totals and rows to the framework. The framework, adapter and backing list outlive
 * view recreation, so rows already loaded are kept.
 */
package com.melrobex.ui.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ExchangeRecordBean;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.personal.PresenterExchangeRecord;
import com.melrobex.ui.adapter.OrderAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewExchangeRecordFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordFragment extends BaseFragment implements IViewExchangeRecordFragment {
    private PresenterExchangeRecord presenter;
    private View view;
    private BaseQuickAdapter<ExchangeRecordBean> adapter;
    private PtrFramework<ExchangeRecordBean> ptrFramework;
    /**
     * Sent as "length" and also given to the framework as its page size, so request and list agree
     * on rows per page.
     */
    private int PAGE_SIZE=20;
    private Map<String, String> params;
    /**
     * Backing list handed to the adapter when it is built; paging reads it back through
     * adapter.getData.
     */
    private List<ExchangeRecordBean> list = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = new PresenterExchangeRecord(this);
        } else {
            presenter.attachView(this);

        }
        initParams();
        // Only the first creation builds the framework and starts a load; later creations reuse it
        // after detaching it from its previous parent.
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<ExchangeRecordBean>().setContext(mContext)
                    .setPageSize(PAGE_SIZE).
                            setHasFixedSize(true).
                            setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD).setAdapter(getAdapter())
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            refleshData();
                        }
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            getMoreData();
                        }
                    })

                    .build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).
                    colorResId(R.color.divider_line).size(DensityUtil.dip2px(1f)).build());
            // Triggers the load listener, so refleshData runs once here for the first page.
            ptrFramework.loadDataAndRefreshPage();
        } else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        return ptrFramework;
    }
    /**
     * Resets the map on each view creation, dropping keys such as id that an earlier load-more
     * added; only length is set here, and uid is added per request.
     */
    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("length", Integer.toString(PAGE_SIZE));

    }

    private void refleshData() {
        params.put("uid", User.getUserInstance().getUid());
        // loadtype 0 marks a first-page request.
        params.put("loadtype", Integer.toString(0));
        presenter.refleshData(params);
    }

    /**
     * loadtype 1 asks for the page after the last record shown. The uid is read at request time,
     * as for a refresh.
     */
    private void getMoreData() {
        params.put("uid", User.getUserInstance().getUid());
        params.put("loadtype", Integer.toString(1));
        params.put("id", getLastId());
        presenter.loadMoreData(params);
    }
    /**
     * Uses the id of the last row now in the adapter as the paging cursor, e.g. rows with ids 31,
     * 30, 29 give "29"; with no adapter or a null last row it gives "0".
     */
    private String getLastId() {
        String lastId;
        if (adapter == null) {
            lastId = "0";
        } else {
            List<ExchangeRecordBean> list = adapter.getData();
            ExchangeRecordBean order = list.get(list.size() - 1);
            lastId = (null == order ? "0" : order.getId());
        }
        return lastId;
    }

    private BaseQuickAdapter<ExchangeRecordBean> getAdapter() {
        if (adapter == null) {
            adapter = new OrderAdapter(
                    R.layout.item_exchange_record,
                    list);

        }
        return adapter;
    }

    @Override
    public void refleshDataSuccess(BaseResponse<List<ExchangeRecordBean>> baseResponse) {
        // Passes the server's total together with the rows so the framework can replace the list
        // and track paging.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(), baseResponse.getDatas());
    }

    @Override
    public void refleshDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void loadMoreDataSuccess(BaseResponse<List<ExchangeRecordBean>> response) {
        // Both branches pass the same value, so a null data list reaches the framework as null.
        if (response.getDatas() != null) {
            ptrFramework.loadmoreSuccesse(response.getDatas());
        } else {
            ptrFramework.loadmoreSuccesse(null);
        }
    }

    @Override
    public void loadMoreDataFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable e) {
        // An init error is reported as a refresh failure with no message.
        ptrFramework.refreshFailded(null);
    }
}
