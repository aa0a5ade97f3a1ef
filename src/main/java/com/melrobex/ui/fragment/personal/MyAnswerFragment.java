/*
 * Lists questions in a load-more list and opens the question detail screen when one is tapped.
 * Params are reset on each view creation to uid and length. The framework calls initData for the
 * first page and getMore for later pages; each only changes loadtype before passing the same map
 * to the presenter. The presenter's callbacks hand totals and rows to the framework. The
 * framework, adapter and backing list are created once and reused when the view is recreated.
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
import com.melrobex.presenter.fragment.personal.PresenterMyAnswerFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.adapter.MyAnswerAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewMyAnswerFragment;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAnswerFragment extends BaseFragment implements IViewMyAnswerFragment {
    private Map<String, String> params;
    private PtrFramework<Question> ptrFramework;
    private PresenterMyAnswerFragment presenter;
    /**
     * 20 rows, sent as "length" and used as the framework's page size.
     */
    private int PAGESIZE=20;
    private List<Question> list=new ArrayList<>();
    private MyAnswerAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: params and the presenter must exist before initPtrFramework, because its
        // first build calls loadDataAndRefreshPage, which reaches initData and the presenter.
        initParams();
        if (presenter == null) {
            presenter = new PresenterMyAnswerFragment( this);
        } else {
            presenter.attachView(this);
        }
        initPtrFramework();
        return ptrFramework;
    }
    private void initPtrFramework() {
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<Question>().setContext(getActivity()).setMode(PtrFramework.RefeshAndLoadMode.SINGLE_LOADMODE)

                    .setPageSize(PAGESIZE).setAdapter(getAdapter()).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            getMore();
                        }
                    }).setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();

                        }
                    })

                    .build();
            ptrFramework.loadDataAndRefreshPage();
        } else {

            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }

    }
    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        // uid is read once per view creation.
        params.put("uid", User.getUserInstance().getUid());
        params.put("length", ""+PAGESIZE);
    }
    private void initData() {
        // loadtype 0 requests the first page.
        params.put("loadtype","0");
        presenter.initData(params);
    }
    private void getMore() {
        // loadtype 1 requests a further page; the other keys are those set by initParams.
        params.put("loadtype","1");
        presenter.getMoreData(params);
    }
    private MyAnswerAdapter getAdapter() {
        if (adapter == null) {
            adapter=new MyAnswerAdapter(R.layout.view_my_reply,list);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A null row is ignored; otherwise the question id is passed to
                    // AskInfoActivity as the long extra "qid".
                    Question question = adapter.getData().get(position);
                    if (question != null) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, AskInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("qid", question.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
        return adapter;
    }

    @Override
    public void getInitDataSuccess(BaseResponse<List<Question>> baseResponse) {
        ptrFramework.refreshSuccesse(baseResponse.getTotal(),baseResponse.getDatas());
    }

    @Override
    public void getInitDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void getMoreDataSuccess(BaseResponse<List<Question>> baseResponse) {
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void getMoreDataFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable e) {
        // An init error is reported as a refresh failure with no message.
        ptrFramework.refreshFailded(null);
    }
}
