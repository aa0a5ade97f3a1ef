/*
 * Shows a paged, pull-to-refresh list of schools ordered by one of two fees, and a header link
 * switches between the entry fee (type 0) and the certificate fee (type 1). PtrFramework drives
 * loading: its load callback runs initData, which sends the city id, loadtype 0 and the current
 * type through the presenter. Its load-more callback sends loadtype 1 with the id of the last item
 * that has info. Presenter results come back through initDataSuccess and loadMoreSuccess and are
 * passed to PtrFramework. Row clicks open a detail screen, while child clicks toggle a like
 * locally before reporting it, or open topic submission.
 */
package com.melrobex.ui.fragment.schoolrating;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.schoolrating.PresenterSchoolRatingByFeeFragment;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.ui.adapter.SchoolRatingByListAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByFeeFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按照收费排序：type:0-报名费排序，1-拿证费排序
 */
public class SchoolRatingByFeeFragment extends BaseFragment implements IViewSchoolRatingByFeeFragment {
    /**
     * Values sent as the "type" parameter and toggled by the header link.
     */
    private static final int ENTRY_FEE = 0;//报名费
    private static final int CERTIFICATE_FEE = 1;//拿证费
    private PtrFramework<SchoolRatingType<SchoolRating>> ptrFramework;
    /**
     * Sent as "length" and also given to PtrFramework as its page size, so both sides count pages
     * the same way.
     */
    private int PAGE_SIZE = 10;
    private List<SchoolRatingType<SchoolRating>> schoolTypes = new ArrayList<>();
    private SchoolRatingByListAdapter adapter;
    private Map<String, String> params;
    private PresenterSchoolRatingByFeeFragment presenter;
    private int type = ENTRY_FEE;
    private View headerView;
    private TextView tv_header_title;
    private TextView tv_header_change;
    /**
     * Sent as "cityid". It stays -1 until refreshData supplies a city.
     */
    private long cid = -1;

    public static SchoolRatingByFeeFragment getInstance() {
        return new SchoolRatingByFeeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Rebuilt on every view creation, so keys written by earlier loads, such as id or cityid,
        // are dropped until the next load writes them.
        initParams();//初始化参数
        if (presenter == null) {
            presenter = new PresenterSchoolRatingByFeeFragment(this);
        } else {
            presenter.attachView(this);
        }
        initPtrFramework();
        // The PtrFramework itself is the fragment's root view.
        return ptrFramework;
    }

    private void initParams() {
        if (params == null)
            params = new HashMap<>();
        else
            params.clear();
        // A uid of "-1" is sent as "0"; any other uid is sent as it is, for example "42" stays
        // "42".
        params.put("uid", User.getUserInstance().getUid().equals("-1") ? "0" : "" + User.getUserInstance().getUid());
        params.put("length", Integer.toString(PAGE_SIZE));
    }

    @Override
    public void refreshData(long cid, boolean flag, Object obj) {
        // flag forces a reload. Without it a reload happens only when the city changes: with cid
        // 5, refreshData(5, false) does nothing, while refreshData(6, false) stores 6 and reloads.
        if (flag) {
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        } else if (cid != this.cid) {
            this.cid = cid;
            ptrFramework.loadDataAndRefreshPage();
        }
    }

    private void initPtrFramework() {
        // Built once. On later view creations it is detached from its old parent so that it can be
        // returned again as the new root.
        if (ptrFramework == null) {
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
            // A 1-pixel divider in the divider_line colour is drawn between items.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .colorResId(R.color.divider_line)
                    .size(1)
                    .build());
        } else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private SchoolRatingByListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SchoolRatingByListAdapter(mContext, this, schoolTypes);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // i is the index into schoolTypes. Only item type 0 opens the detail screen
                    // and passes the school id as "qid"; other types ignore the click.
                    SchoolRatingType<SchoolRating> infoType = schoolTypes.get(i);
                    // 0 为普通驾校条目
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
                    // Every child click needs a logged-in user; otherwise the login dialog is
                    // shown.
                    if (!User.getUserInstance().isLogin()) {
                        //提示登录
                        DialogUtil.showLoginDialog(getActivity());
                    } else {
                        SchoolRatingType<SchoolRating> infoType = schoolTypes.get(i);
                        if (R.id.tv_like_count == view.getId() && infoType.getInfo() != null) {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("id", "" + infoType.getInfo().getId());
                            param.put("uid", User.getUserInstance().getUid());
                            param.put("type", "1");//type=1 排行
                            // The list is updated before the request is sent: a count of 7 that is
                            // not liked becomes 8, isLiked becomes 1, and "like" is sent as "1".
                            // Unliking reverses this.
                            if (infoType.getInfo().getIsLiked() == 0) {//点赞
                                infoType.getInfo().setIsLiked(1);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() + 1);
                                param.put("like", "1");
                                ToastUtils.showInCenter("点赞成功！");
                            } else {//去掉点赞
                                infoType.getInfo().setIsLiked(0);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() - 1);
                                param.put("like", "0");
                                ToastUtils.showInCenter("取消点赞成功！");
                            }
                            // Adapter positions count header views, so the header count is added
                            // to the data index; without it the wrong row would redraw.
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                            presenter.commentLike(param);
                        } else {//跳到话题投稿页面
                            Intent intent = new Intent();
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
            initHeaderView();
            adapter.addHeaderView(headerView);
        }
        return adapter;
    }

    private void initHeaderView() {
        headerView = View.inflate(mContext, R.layout.item_school_rating_header, null);
        tv_header_title = ButterKnife.findById(headerView, R.id.tv_header_title);
        tv_header_change = ButterKnife.findById(headerView, R.id.tv_header_change);
        tv_header_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two fee orders and reloads. The title text changes only when
                // the reload succeeds, in initDataSuccess.
                if (type == ENTRY_FEE)
                    type = CERTIFICATE_FEE;
                else
                    type = ENTRY_FEE;
                ptrFramework.loadDataAndRefreshPage();
            }
        });
    }


    private void initData() {
        // cityid and type written here stay in params, and loadmoreData reuses them for the
        // following pages.
        params.put("cityid", Long.toString(cid));
        params.put("loadtype", Integer.toString(0));
        params.put("type", Integer.toString(type));
        presenter.initData(params);
    }

    private void loadmoreData() {
        params.put("loadtype", Integer.toString(1));
        // The id of the last item with info tells the presenter where the next page starts.
        params.put("id", Long.toString(getMinId()));
        presenter.loadMore(params);
    }

    /**
     * 获取当前item最小的id
     *
     * @return
     */
    private long getMinId() {
        // Scans from the end and returns the id of the last item whose info is not null, skipping
        // items without info. It returns 0 when none has info.
        List<SchoolRatingType<SchoolRating>> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            SchoolRatingType<SchoolRating> s = data.get(i);
            if (s.getInfo() != null) {
                return s.getInfo().getId();
            }
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached here and reattached in onCreateView, so the presenter is not holding a view
        // that no longer exists.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        // The title follows the type that was used for this load.
        if (type == ENTRY_FEE) {
            tv_header_title.setText("按报名价格排序");
        } else {
            tv_header_title.setText("按拿证价格排序");
        }
        List<SchoolRatingType<SchoolRating>> datas = response.getDatas();
        // Null data is treated as an empty successful refresh with a total of 0.
        if (datas != null) {
            ptrFramework.refreshSuccesse(response.getTotal(), datas);
        } else {
            ptrFramework.refreshSuccesse(0, null);
        }

    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onInitError(Throwable e) {
        // Reports the failure with no message, whereas initDataFailed passes the server's text.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        List<SchoolRatingType<SchoolRating>> datas = response.getDatas();
        if (datas != null) {
            // Null data on a later page is reported as a load-more failure, not as the end of the
            // list.
            ptrFramework.loadmoreSuccesse(datas);
        } else
            ptrFramework.loadmoreFailded();

    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }
}
