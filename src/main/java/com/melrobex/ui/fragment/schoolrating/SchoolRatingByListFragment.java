/*
 * Shows a paged, pull-to-refresh list of school ratings in one of two modes, RECENTLY or FRESH,
 * passed in through the "type" argument. onCreateView creates or reattaches the presenter and
 * builds or reuses the PtrFramework, which is returned as the fragment's view. The framework calls
 * initData on refresh and loadmoreData on scroll-end; both send the shared params map to the
 * presenter, whose callbacks (initDataSuccess, loadMoreSuccess and the failure methods) hand
 * results back to ptrFramework. refreshData uses ptrFramework, so it only works after
 * onCreateView, and it stores the city id that initData later sends. Row taps open a rating's
 * detail screen, and child taps either toggle a like locally before reporting it or open the theme
 * submission screen.
 */
package com.melrobex.ui.fragment.schoolrating;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.schoolrating.PresenterSchoolRatingByListFragment;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.ui.adapter.SchoolRatingByListAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByListFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近访问和最新点评;
 */
public class SchoolRatingByListFragment extends BaseFragment implements IViewSchoolRatingByListFragment {

    /**
     * Values for type, which is sent as the "type" request parameter; getInstance takes one of
     * them.
     */
    public static final int RECENTLY = 0;
    public static final int FRESH = 1;

    /**
     * Used both as the "length" request parameter and as PtrFramework's page size, so the two stay
     * equal.
     */
    private int PAGE_SIZE = 10;

    /**
     * Read from the arguments in onCreate and written into params by initParams, which runs later
     * in onCreateView.
     */
    private int type;//0,1;

    /**
     * Backing list handed to the adapter; both click listeners index it by the clicked position i.
     */
    private List<SchoolRatingType<SchoolRating>> schoolTypes = new ArrayList<>();
    private SchoolRatingByListAdapter adapter;
    private PtrFramework<SchoolRatingType<SchoolRating>> ptrFramework;

    private PresenterSchoolRatingByListFragment presenter;

    private Map<String, String> params;

    /**
     * City id from the last refreshData call; it stays -1 until then and is sent as "cityid" on
     * each refresh.
     */
    private long cid = -1;// 城市id

    /**
     * Storing the mode in the arguments lets onCreate read it back, including when Android
     * re-creates the fragment from its arguments.
     */
    public static SchoolRatingByListFragment getInstance(int type) {
        Bundle integralBundle = new Bundle();
        integralBundle.putInt("type", type);
        SchoolRatingByListFragment fragment = new SchoolRatingByListFragment();
        fragment.setArguments(integralBundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set by getInstance, so a fragment built any other way has no
        // arguments here.
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt on every view creation, so the uid reflects the login state at that moment.
        initParams();
        // The presenter outlives the view: onDestroyView detaches it and the next onCreateView
        // reattaches the same instance instead of creating a new one.
        if (null == presenter) {
            presenter = new PresenterSchoolRatingByListFragment(this);
        } else {
            presenter.attachView(this);
        }
        initPtrFramework();
        return ptrFramework;
    }

    private void initParams() {
        if (null == params) {
            params = new HashMap<>();
        } else {
            params.clear();
        }

        // 添加uid参数
        params.put("uid", User.getUserInstance().getUid().equals("-1") ? "0" :  (User.getUserInstance().getUid() + ""));
        params.put("length", Integer.toString(PAGE_SIZE));
        params.put("type", Integer.toString(type));
    }

    private void initPtrFramework() {
        // Built once per fragment instance; the refresh callback goes to initData and the
        // load-more callback goes to loadmoreData.
        if (null == ptrFramework) {
            ptrFramework = new PtrFramework.Builder<SchoolRatingType<SchoolRating>>()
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
                    })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadmoreData();
                        }
                    })
                    .build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.divider_line).size(1).build());
        } else {
            // The retained ptrFramework can still be attached to the previous container; Android
            // refuses to add a view that already has a parent, so it is detached before being
            // returned again.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    /**
     * 首次加载时总是刷新，否则仅在城市改变时刷新.
     */
    @Override
    public void refreshData(long cid, boolean isInitData, Object obj) {
        // The first call always stores the city and reloads; later calls reload only when the city
        // differs. For example, with 3 stored, a call with 3 does nothing, while a call with 5
        // stores 5 and reloads.
        if (isInitData) {
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        } else {
            if (cid != this.cid) {
                this.cid = cid;
                // 切换城市，需要刷新
                ptrFramework.loadDataAndRefreshPage();
            }
        }
    }

    private SchoolRatingByListAdapter getAdapter() {
        // Created once, so the listeners below are attached only at creation and keep working
        // across view re-creation.
        if (null == adapter) {
            adapter = new SchoolRatingByListAdapter(mContext, this, schoolTypes);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Only rows of item type 0 open the detail screen, passing that row's rating
                    // id as "qid".
                    SchoolRatingType<SchoolRating> infoType = schoolTypes.get(i);
                    if (infoType.getItemType() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(MelroBexApplication.getContext(), SchoolRatingInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putLong("qid", infoType.getInfo().getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Every child tap requires login; without it, only the login dialog is shown.
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(getActivity());
                    } else {
                        SchoolRatingType<SchoolRating> infoType = schoolTypes.get(i);
                        if (R.id.tv_like_count == view.getId() && infoType.getInfo() != null) {
                            Map<String,String> param = new HashMap<String,String>();
                            param.put("id",infoType.getInfo().getId() + "");
                            param.put("uid",User.getUserInstance().getUid());
                            param.put("type","1");
                            // The toggle is applied to the local model before the request is sent.
                            // Not liked becomes liked with the count raised, for example 4 to 5,
                            // and "like" set to "1". Otherwise the row is unliked, the count is
                            // lowered by one and "like" is set to "0". The server's reply is not
                            // applied back here.
                            if (infoType.getInfo().getIsLiked() == 0) {
                                infoType.getInfo().setIsLiked(1);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() + 1);
                                param.put("like","1");
                                ToastUtils.showInCenter("点赞成功！");
                            } else {
                                infoType.getInfo().setIsLiked(0);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() - 1);
                                param.put("like","0");
                                ToastUtils.showInCenter("取消点赞成功！");
                            }
                            // Adapter positions count header rows, so the header count is added to
                            // the data index i to redraw the right row.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                            //提交到后台
                            presenter.commentLike(param);
                        } else {
                            Intent intent = new Intent();
                            // Each of the three topic views opens SubmitThemeActivity with type 0,
                            // 1 or 2 respectively.
                            switch (view.getId()) {
                                case R.id.fl_topic1:
                                    intent.putExtra("type", 0);
                                    intent.setClass(mContext, SubmitThemeActivity.class);
                                    break;
                                case R.id.fl_topic2:
                                    intent.putExtra("type", 1);
                                    intent.setClass(mContext, SubmitThemeActivity.class);
                                    break;
                                case R.id.fl_topic3:
                                    intent.putExtra("type", 2);
                                    intent.setClass(mContext, SubmitThemeActivity.class);
                                    break;
                            }
                            startActivity(intent);
                        }
                    }

                }
            });
        }
        return adapter;
    }

    /* ---------------------数据相关---------------------------- */

    /* ---------------------头部刷新数据---------------------------- */
    private void initData() {
        // cityid and loadtype 0 mark a refresh; params is shared, so keys written by loadmoreData,
        // such as "id", stay in the map.
        params.put("cityid", Long.toString(cid));
        params.put("loadtype", Integer.toString(0));
        presenter.initData(params);
    }

    /**
     * 加载更多
     */
    private void loadmoreData() {
        // loadtype 1 plus the id of the last loaded rating asks for the page after it; cityid
        // stays as set by the latest refresh.
        params.put("loadtype", Integer.toString(1));
        params.put("id", Long.toString(getMinId()));
        presenter.loadMore(params);
    }

    /**
     * Scans the adapter data from the end and returns the id of the last row that has info,
     * skipping info-less rows. For example, rows with ids 12 and 9 followed by a row without info
     * give 9. Empty data, or data with no info at all, gives 0.
     */
    private long getMinId() {
        List<SchoolRatingType<SchoolRating>> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            SchoolRatingType<SchoolRating> s = data.get(i);
            if (s.getInfo() != null) {
                return s.getInfo().getId();
            }
        }
        return 0;
    }

    /* ---------------------销毁相关---------------------------- */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attachView call in onCreateView; the presenter is kept so the next view
        // can reuse it.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /* ---------------------iview的实现---------------------------- */
    @Override
    public void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        // The reported total and the page list go straight to ptrFramework without a null check on
        // the list.
        ptrFramework.refreshSuccesse(response.getTotal(), response.getDatas());
    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onInitError(Throwable e) {
        // Exceptions are reported with a null message, whereas initDataFailed passes along the
        // server's text.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        List<SchoolRatingType<SchoolRating>> datas = response.getDatas();
        // A load-more response with a null list is treated as a failure.
        if (datas != null) {
            ptrFramework.loadmoreSuccesse(datas);
        } else {
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }
}
