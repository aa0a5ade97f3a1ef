/*
 * Shows a paged list of schools ranked by overall rating, with a header that switches the order
 * between high-to-low (DESC) and low-to-high (ASC). onCreateView creates or reattaches the
 * presenter and builds or reuses the PtrFramework returned as the view. On refresh, initData sends
 * the city, the current order and loadtype 0; on load-more, loadmoreData sends loadtype 1 and the
 * id of the last loaded row. Presenter callbacks pass results back to ptrFramework, and a
 * successful refresh also updates the header title. Tapping a school row posts an EventBus event
 * carrying that school, and the topic views open SubmitThemeActivity.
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
import com.melrobex.domian.School;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.schoolrating.PresenterSchoolRatingByRatingFragment;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.ui.adapter.SchoolRatingByStarAdapter;
import com.melrobex.ui.fragment.ContentFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingByRatingFragment;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 综合评分
 */
public class SchoolRatingByRatingFragment extends BaseFragment implements IViewSchoolRatingByRatingFragment {

    /**
     * Used both as the "length" request parameter and as PtrFramework's page size, so the two stay
     * equal.
     */
    private int PAGE_SIZE = 10;

    public static final String ORDER_TYPE = "order";
    /**
     * Values for type, which is sent as the "type" request parameter.
     */
    public static final int DESC = 0;// 按评价从高到低
    public static final int ASC = 1;// 按评价从低到高

    private List<SchoolRatingType<SchoolRatingStar>> schoolTypes = new ArrayList<>();
    private SchoolRatingByStarAdapter adapter;
    private PtrFramework<SchoolRatingType<SchoolRatingStar>> ptrFramework;

    private PresenterSchoolRatingByRatingFragment presenter;

    private Map<String, String> params;
    private View headerView;
    private TextView tv_header_title, tv_header_change;
    /**
     * The current order; it is set by refreshData's obj on first load or by a header tap, and read
     * by initData and initDataSuccess.
     */
    private int type = DESC;

    private long cid = -1;// 城市id

    /**
     * Takes no arguments; the order arrives later through refreshData.
     */
    public static SchoolRatingByRatingFragment getInstance() {
        return new SchoolRatingByRatingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only "length" is set here; cityid, loadtype and type are written at request time.
        initParams();
        // The presenter is kept across view re-creation: it is detached in onDestroyView and
        // reattached here.
        if (null == presenter) {
            presenter = new PresenterSchoolRatingByRatingFragment(this);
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
        params.put("length", Integer.toString(PAGE_SIZE));
    }

    /**
     * 首次加载时总是刷新（可带排序方式），否则仅在城市改变时刷新
     */
    @Override
    public void refreshData(long cid, boolean isInitData, Object obj) {
        if (isInitData) {
            this.cid = cid;
            // obj overrides the order only when it is an Integer; null or any other type keeps the
            // current order. An Integer outside DESC and ASC is stored and sent as is.
            if (null != obj && obj instanceof Integer) {
                type = (Integer) obj;
            }
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // After the first load, a reload happens only when the city id changes.
            if (cid != this.cid) {
                this.cid = cid;
                // 刷新数据
                ptrFramework.loadDataAndRefreshPage();
            }
        }
    }

    private void initPtrFramework() {
        if (null == ptrFramework) {
            ptrFramework = new PtrFramework.Builder<SchoolRatingType<SchoolRatingStar>>()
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
            // The retained view may still sit in the old container and has to be detached before
            // it can be added again.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    private SchoolRatingByStarAdapter getAdapter() {
        if (null == adapter) {
            // The header is built and added only here, together with the adapter, so re-created
            // views keep the same header instance.
            adapter = new SchoolRatingByStarAdapter(mContext, this, schoolTypes);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // Only rows of item type 1 lead to a school; their sid and name are passed on.
                    SchoolRatingType<SchoolRatingStar> schoolRating = adapter.getData().get(i);
                    if (1 == schoolRating.getItemType()) {
                        long sid = schoolRating.getInfo().getSid();
                        String schoolName = schoolRating.getInfo().getSchoolName();
                        goToSchoolWithId(sid, schoolName);
                    }
                }
            });
            adapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Each of the three topic views opens SubmitThemeActivity with type 0, 1 or 2
                    // respectively.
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
            });
            initHeaderView();
            adapter.addHeaderView(headerView);
        }
        return adapter;
    }

    /*----------------------------头部筛选相关------------------------------------*/
    private void initHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header view.
        headerView = View.inflate(mContext, R.layout.item_school_rating_header, null);
        tv_header_title = ButterKnife.findById(headerView, R.id.tv_header_title);
        tv_header_change = ButterKnife.findById(headerView, R.id.tv_header_change);

        tv_header_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than DESC flips to DESC. The reload sends the new order, but the
                // title changes only in initDataSuccess, so a failed reload leaves the old title
                // while type has already changed.
                if (type == DESC) {
                    type = ASC;
                } else {
                    type = DESC;
                }
                ptrFramework.loadDataAndRefreshPage();
            }
        });
    }

    /* ---------------------数据相关---------------------------- */

    /* ---------------------头部刷新数据---------------------------- */
    private void initData() {
        params.put("cityid", Long.toString(cid));
        params.put("loadtype", Integer.toString(0));
        // Load-more requests reuse this value, because params is shared and loadmoreData does not
        // rewrite "type".
        params.put("type", Integer.toString(type));
        presenter.initData(params);
    }

    /**
     * 加载更多
     */
    private void loadmoreData() {
        // loadtype 1 plus the id of the last loaded row asks for the next page; cityid and type
        // stay as the latest refresh left them.
        params.put("loadtype", Integer.toString(1));
        params.put("id", Long.toString(getMinId()));
        presenter.loadMore(params);
    }

    /**
     * Scans the adapter data from the end and returns the id of the last row that has info; with
     * no such row, or with empty data, it returns 0.
     */
    private long getMinId() {
        List<SchoolRatingType<SchoolRatingStar>> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            SchoolRatingType<SchoolRatingStar> s = data.get(i);
            if (s.getInfo() != null) {
                return s.getInfo().getId();
            }
        }
        return 0;
    }

/*---------------------点评列表跳转相关---------------------------*/

    /**
     * 发送事件，切换到指定学校并刷新.
     */
    private void goToSchoolWithId(long sid, String schoolName) {
        // 传递学校信息
        School school = new School();
        // Only the id and the name are filled in on the School that is posted.
        school.setId(sid);
        school.setSchoolname(schoolName);
        // Posts the by-school page index, the flag true and the school on the default EventBus;
        // whoever handles the event does the switch.
        EventBus.getDefault().post(new Event.SchoolRatingCurrentAndRefresh(ContentFragment.PAGE_BY_SCHOOL, true, school));
    }

    /* ---------------------销毁相关---------------------------- */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /* ---------------------iview的实现---------------------------- */
    @Override
    public void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> response) {
        // Any order other than DESC gets the low-to-high title.
        if (type == DESC) {
            tv_header_title.setText("按评价从高到低");
        } else {
            tv_header_title.setText("按评价从低到高");
        }
        List<SchoolRatingType<SchoolRatingStar>> datas = response.getDatas();
        // A null list is shown as an empty refresh with total 0, unlike load-more, where a null
        // list counts as a failure.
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
        // Exceptions are reported with a null message, unlike initDataFailed, which passes the
        // server's text.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRatingStar>>> response) {
        List<SchoolRatingType<SchoolRatingStar>> datas = response.getDatas();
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
