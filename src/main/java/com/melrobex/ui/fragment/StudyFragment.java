/*
 * Shows one city's list of ShowInfo posts for the type given in the arguments, with
 * pull-to-refresh and paging. PtrFramework holds the list and its paging: it calls initData for a
 * refresh and loadMoreData to page. Both build the shared params map and ask the presenter. The
 * presenter answers through the IViewStudyFragment callbacks, which hand each result back to
 * ptrFramework. The inflated view, the framework and the adapter are built once and reused when
 * the view is recreated, so only the ButterKnife binding and the presenter link are renewed each
 * time.
 */
package com.melrobex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.ShowInfo;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.PresenterStudyFragment;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.adapter.ShowAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.IViewStudyFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我在学车模块
 */

public class StudyFragment extends BaseFragment implements IViewStudyFragment {

    /**
     * Bound again on every onCreateView because the cached view outlives onDestroyView, where this
     * binding is released.
     */
    private Unbinder unbinder;
    /**
     * Created on the first onCreateView only. It owns the list view and calls back into initData
     * and loadMoreData.
     */
    private PtrFramework<ShowInfo> ptrFramework;
    private PresenterStudyFragment presenter;
    /**
     * Sent to the server as "length" and also given to the framework as its page size, so both
     * sides agree on what a full page is.
     */
    private static final int PAGE_SIZE=10;
    public static final int STUDY=0;
    private ShowAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The like handler reads rows from it by position.
     */
    private List<ShowInfo>showInfos=new ArrayList<>();
    /**
     * Shared by both requests: initData clears it and writes the first-page keys, and loadMoreData
     * adds the "id" cursor and loadtype 1 on top of them.
     */
    private Map<String,String>params=new HashMap<>();
    /**
     * Stays -1 until refreshData supplies a city, so a load before that sends "-1" as cityid.
     */
    private long cid = -1;

    @BindView(R.id.fl_content)
    FrameLayout fl_content;

    @BindView(R.id.tv_title)
    TextView tv_title;

    private View mView;
    private int type;

    /**
     * The type is kept in the arguments so that onCreate can read it back and initData can send it
     * as "type".
     */
    public static StudyFragment getInstance(int type){
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        StudyFragment fragment=new StudyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been made by getInstance, since only that sets the
        // arguments read here.
        type=getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter survives view destruction. onDestroyView detaches it, and a recreated view
        // is attached to the same instance.
        if(presenter==null){
            presenter=new PresenterStudyFragment(this);
        }else{
            presenter.attachView(this);
        }
        // initView must run first, because initFramWork adds the list to fl_content, which only
        // exists once ButterKnife has bound it.
        initView();
        initFramWork();
        return mView;
    }
    private void initView(){
        if(mView==null){
            // Inflated with the application context and no parent so the same view can be returned
            // again later. The title is set only here because the cached view keeps its visibility
            // and text.
            mView=View.inflate(MelroBexApplication.getContext(), R.layout.fragment_show,null);
            unbinder=ButterKnife.bind(this,mView);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("我在学车");
        }else{
            // The cached view is bound again because onDestroyView unbound it.
            unbinder=ButterKnife.bind(this,mView);
        }
    }
    private void initFramWork(){
        if(ptrFramework==null){
            ptrFramework=new PtrFramework.Builder<ShowInfo>()
                    .setContext(mContext)
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
                    .setHasFixedSize(false)
                    .setPageSize(PAGE_SIZE)
                    .setAdapter(getAdapter())
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadMoreData();
                        }
                    }).build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(0.5f))
                    .color(ResourcesUtil.getColor(R.color.divider_line))
                    .build());
            // The list is added to the container once; later view creations reuse it inside the
            // cached mView.
            fl_content.addView(ptrFramework);
        }else{
            // Taken when the view is being recreated: the cached mView goes through
            // removeSelfFromParent before onCreateView returns it again.
            ResourcesUtil.removeSelfFromParent(mView);
        }
    }

    @Override
    public void refreshData(long cid, boolean forceRefresh, Object object) {
        // Reloads when forced or when the city changes. For example, with 5 stored,
        // refreshData(5,false,…) does nothing, while refreshData(7,false,…) stores 7 and reloads.
        if (forceRefresh) {
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        } else if (cid != this.cid) {
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        }
    }


    private void initData(){
        // Clearing drops the "id" cursor that an earlier load-more left behind, so the first page
        // is asked for without it.
        params.clear();
        params.put("cityid",Long.toString(cid));
        params.put("type",Integer.toString(type));
        // A uid of "-1" is sent as "0"; any other uid is sent as it is.
        params.put("uid",User.getUserInstance().getUid().equals("-1")?"0":User.getUserInstance().getUid());
        params.put("length",Integer.toString(PAGE_SIZE));
        // loadtype 0 asks for the first page; loadMoreData switches it to 1.
        params.put("loadtype",Integer.toString(0));
        presenter.initData(params);
    }

    private void loadMoreData(){
        // The id of the last shown item is the paging cursor. This assumes the adapter already
        // holds at least one item.
        ShowInfo showInfo=mAdapter.getData().get(mAdapter.getData().size()-1);
        // For example, if the last item has id 123, the request keeps the first-page keys and adds
        // id=123 and loadtype=1.
        params.put("id",Long.toString(showInfo.getId()));
        params.put("loadtype",Integer.toString(1));
        presenter.loadMore(params);
    }

    /**
     * Builds the adapter and its click handlers once; later calls return the same instance.
     */
    private BaseQuickAdapter getAdapter(){
        if(mAdapter==null){
            mAdapter=new ShowAdapter(mContext,showInfos,this);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent=new Intent();
                    intent.setClass(MelroBexApplication.getContext(), ThemesInfoActivity.class);
                    Bundle bundle=new Bundle();
                    // The clicked item's id is passed to ThemesInfoActivity as "qid".
                    bundle.putLong("qid",mAdapter.getData().get(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Logged-out users only get the login dialog; no state changes.
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(getActivity());
                    } else {
                        ShowInfo showInfo = showInfos.get(position);
                        switch (view.getId()) {
                            case R.id.tv_like_count:
                                if (showInfo != null) {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("id", showInfo.getId() + "");
                                    param.put("uid", User.getUserInstance().getUid());
                                    param.put("type", "1");
                                    // Toggles the like locally before the request. For example,
                                    // isLiked 0 with count 4 becomes 1 and 5 and sends like=1;
                                    // isLiked 1 with count 5 becomes 0 and 4 and sends like=0.
                                    if (showInfo.getIsLiked() == 0) {
                                        showInfo.setIsLiked(1);
                                        showInfo.setLikeCount(showInfo.getLikeCount() + 1);
                                        param.put("like", "1");
                                        ToastUtils.showInCenter("点赞成功！");
                                    } else {
                                        showInfo.setIsLiked(0);
                                        showInfo.setLikeCount(showInfo.getLikeCount() - 1);
                                        param.put("like", "0");
                                        ToastUtils.showInCenter("取消点赞成功！");
                                    }
                                    // Adds the header count because adapter positions include
                                    // header rows. The row is redrawn before presenter.commentLike
                                    // is called.
                                    mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                                    presenter.commentLike(param);
                                }
                                break;
                        }
                    }
                }
            });
        }
        return mAdapter;
    }
    @Override
    public void initDataSuccess(BaseResponse<List<ShowInfo>> baseResponse) {
        // Passes the server's total and the first page to the framework, which uses them for its
        // paging state.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(),baseResponse.getDatas());
    }

    @Override
    public void initDataFailed(String e) {
        ptrFramework.refreshFailded(e);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<ShowInfo>> baseResponse) {
        // A missing data list is reported as a load-more failure.
        if(baseResponse.getDatas()!=null){
            ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
        }else{
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String result) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable result) {
        // Any error during a request is shown as a refresh failure with no message.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null){
            presenter.detachView();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }
}
