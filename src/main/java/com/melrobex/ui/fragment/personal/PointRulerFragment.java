/*
 * Shows the point rules as a pull-to-refresh list that loads 20 entries per page. params carry the
 * uid, the page length and a token built from the user's phone number. initData asks for the first
 * page with loadtype 0, and getMore asks for the next page with loadtype 1 and the last loaded
 * entry's id as a cursor. The presenter's callbacks hand results to PtrFramework, and the adapter
 * shows pointRulerBeanList. The presenter is detached in onDestroyView and re-attached on the next
 * onCreateView.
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
import com.melrobex.domian.PointRulerBean;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.personal.PresenterPointRulerFragment;
import com.melrobex.ui.adapter.PointRulerAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewPointRulerFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointRulerFragment extends BaseFragment implements IViewPointRulerFragment {
    private PtrFramework<PointRulerBean> ptrFramework;
    private BaseQuickAdapter<PointRulerBean> adapter;
    private Map<String, String> params;
    private List<PointRulerBean> pointRulerBeanList = new ArrayList<>();
    /**
     * Sent as "length" and also given to the framework, so both use the same page size of 20.
     */
    private int PAGE_SIZE = 20;
    private PresenterPointRulerFragment presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // params are rebuilt before the framework, because building it for the first time starts a
        // load that reads them.
        initParams();
        if (presenter == null) {
            presenter = new PresenterPointRulerFragment(this);
        } else {
            presenter.attachView(PointRulerFragment.this);
        }
        initPtrFramework();
        return ptrFramework;
    }

    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("uid", User.getUserInstance().getUid());
        params.put("length", "" + PAGE_SIZE);
        params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
    }

    private void initPtrFramework() {
        if (ptrFramework == null) {
            // Built once; refresh routes to initData and load-more to getMore, both filling the
            // adapter built on pointRulerBeanList.
            ptrFramework = new PtrFramework.Builder<PointRulerBean>().setAdapter(getAdapter()).setContext(ContextUtil.getContext())
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD).setPageSize(PAGE_SIZE).setHasFixedSize(false)
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            getMore();
                        }
                    }).build();

            // The first load runs only when the framework is first built; a recreated view reuses
            // the rows already loaded.
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // Detached from its old parent so it can be returned again as the new root view.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private BaseQuickAdapter<PointRulerBean> getAdapter() {
        if (adapter == null) {
            adapter = new PointRulerAdapter(R.layout.item_poit_ruler, pointRulerBeanList);
        }
        return adapter;
    }

    private void initData() {
        // Both requests share the params map and overwrite type and loadtype on each call.
        params.put("type", "0");
        params.put("loadtype", Integer.toString(0));
        presenter.initData(params);
    }

    /**
     * 上拉加载
     */
    private void getMore() {
        params.put("type", "0");
        params.put("loadtype", Integer.toString(1));
        // Cursor for the next page, e.g. if the last loaded entry has id 57, "id" becomes "57".
        params.put("id", getLastId());
        presenter.loadMore(params);
    }

    private String getLastId() {
        // Yields "0" only while the adapter has not been created; otherwise it takes the id of the
        // adapter's last row.
        return adapter == null ? "0" : "" + adapter.getData().get(adapter.getData().size() - 1).getId();
    }

    @Override
    public void onInitError(Throwable e) {
        // The framework gets no message; the error text goes only to the log.
        ptrFramework.refreshFailded(null);
        LogUtil.e("获取积分规则出错了:" + e.getMessage());
    }

    @Override
    public void onInitDataSuccess(BaseResponse<List<PointRulerBean>> baseResponse) {
        // A response with null data counts as a successful refresh with total 0 and no rows.
        if (baseResponse.getDatas() != null) {
            ptrFramework.refreshSuccesse(baseResponse.getTotal(), baseResponse.getDatas());
        } else {
            ptrFramework.refreshSuccesse(0, null);
        }
    }

    @Override
    public void onInitFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onLoadMoreSuccess(BaseResponse<List<PointRulerBean>> baseResponse) {
        // Null data on load-more is reported as a load-more failure.
        if (baseResponse.getDatas() != null) {
            ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
        } else {
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void onLoadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
