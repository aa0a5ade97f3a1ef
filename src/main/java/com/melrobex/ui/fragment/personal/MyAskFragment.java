/*
 * Shows the signed-in user's own questions as a pull-to-refresh, load-more list and opens a
 * question's detail screen on tap. onCreateView fills the shared params map, attaches a presenter
 * and builds or reuses a PtrFramework. The framework's refresh and load-more listeners copy a
 * loadtype into params and hand it to the presenter. The presenter answers through the
 * IViewMyAskFragment callbacks, which pass pages or errors back to the framework. Params and the
 * presenter are set up before the framework because its listeners read both.
 */
package com.melrobex.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.personal.PresenterMyAskFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.adapter.MyQuestionAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewMyAskFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAskFragment extends BaseFragment implements IViewMyAskFragment {
    /**
     * Page length sent to the server as the "length" parameter.
     */
    private int PAGESIZE = 20;
    private PresenterMyAskFragment presenter;
    private MyQuestionAdapter adapter;
    private PtrFramework<Question> ptrFramework;
    /**
     * One map is reused for every request, so keys such as "id" stay in it until initParams clears
     * them.
     */
    private Map<String, String> params;
    private List<Question> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt on each view creation so the uid matches the current user instance.
        initParams();
        if (presenter == null) {
            presenter = new PresenterMyAskFragment(this);
        } else {
            // A reused presenter must be pointed back at this fragment when the view is recreated.
            presenter.attachView(this);
        }
        initPtrFramework();
        return ptrFramework;
    }

    private void initPtrFramework() {
        // The framework is built once and kept across view recreation, so the first page is
        // requested only on first creation.
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<Question>()
                    .setContext(mContext)
                    .setAdapter(getAdapter())
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
                    .setHasFixedSize(false)
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            refleshData();
                        }
                    })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadMoreData();
                        }
                    })
                    .build();
            // Adds a 7.5 dp gap between rows, drawn in the divider_line color.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(7.5f))
                    .color(ResourcesUtil.getColor(R.color.divider_line))
                    .build());
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // An Android View can have only one parent, so the kept framework is detached from its
            // old container before it is returned again as the root view.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        // With PAGESIZE 20 this stores "20".
        params.put("length", "" + PAGESIZE);
        params.put("uid", User.getUserInstance().getUid());
    }

    private void refleshData() {
        // loadtype "0" marks a fresh first page; loadMoreData uses "1".
        params.put("loadtype", Integer.toString(0));
        presenter.initData(params);
    }

    private void loadMoreData() {
        params.put("loadtype", Integer.toString(1));
        // The next page is keyed by the last loaded question's id.
        params.put("id", getLastId());
        presenter.getMoreData(params);
    }

    private String getLastId() {
        List<Question> list = adapter.getData();
        // If the last item has id 57, this returns "57". "0" is returned only when the adapter
        // gives a null list.
        return list != null ? "" + list.get(list.size() - 1).getId() : "0";
    }

    private MyQuestionAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyQuestionAdapter(R.layout.item_my_ask_school, list);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AskInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped row's question id is passed to AskInfoActivity under "qid".
                    bundle.putLong("qid", adapter.getData().get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        return adapter;
    }

    @Override
    public void onGetAskDataSuccess(BaseResponse<List<Question>> data) {
        // The framework receives the server's total count along with the first page.
        ptrFramework.refreshSuccesse(data.getTotal(), data.getDatas());
    }

    @Override
    public void onGetAskDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onGetAskMoreDataSuccess(BaseResponse<List<Question>> data) {
        // A page with a null list is reported to the framework as a failed load-more.
        if (data.getDatas() != null) {
            ptrFramework.loadmoreSuccesse(data.getDatas());
        } else {
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void onGetAskMoreDataFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable e) {
        // An exception during loading is shown as a failed refresh with no message text.
        ptrFramework.refreshFailded(null);
    }
}
