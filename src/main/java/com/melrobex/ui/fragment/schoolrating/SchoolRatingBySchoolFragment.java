/*
 * Shows a paged, pull-to-refresh list of ratings for one chosen school in one city, topped by two
 * header views: one with the school name and a button to change school, and one with a hot
 * question that opens the school's Q&A list. The PtrFramework calls initData on refresh and
 * loadmoreData on load-more; both fill the shared params map and pass it to the presenter. The
 * presenter's callbacks (initDataSuccess, loadMoreSuccess and the failure methods) hand results
 * back to ptrFramework. The presenter, adapter and ptrFramework are created once and reused when
 * the view is recreated, so cid, school and params last for the fragment's whole life.
 */
package com.melrobex.ui.fragment.schoolrating;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.fragment.schoolrating.PresenterSchoolRatingBySchoolFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.SetSchoolActivity;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.ui.adapter.SchoolRatingByListAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingBySchoolFragment;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolRatingBySchoolFragment extends BaseFragment implements IViewSchoolRatingBySchoolFragment {
    /**
     * Request code for SetSchoolActivity; onActivityResult also requires the result code to equal
     * this value before it accepts the returned school.
     */
    public static final int SCHOOL_RATING_BY_SCHOOL_FRAGMENT = 17;
    private PtrFramework<SchoolRatingType<SchoolRating>> ptrFramework;
    /**
     * Used both as the "length" request parameter and as the PtrFramework page size, so the two
     * stay in step.
     */
    private int PAGE_SIZE = 10;
    private List<SchoolRatingType<SchoolRating>> schoolTypes = new ArrayList<>();
    /**
     * Stays -1 until refreshData supplies a city; initData sends it as is, so a refresh before
     * that sends cityid "-1".
     */
    private long cid = -1;
    private SchoolRatingByListAdapter adapter;
    /**
     * One map shared by refresh and load-more, so keys persist between them: after a load-more
     * puts "id", later refreshes still carry it until initParams clears the map.
     */
    private Map<String, String> params;
    private PresenterSchoolRatingBySchoolFragment presenter;
    private View headerView;
    private TextView tv_header_title;
    private TextView tv_header_change;
    /**
     * Read from the user in onCreateView, then replaced by refreshData or onActivityResult; null
     * is sent as sid "0".
     */
    private School school;
    private View headerView2;
    private TextView tv_hotQuestion;

    public static SchoolRatingBySchoolFragment getInstance() {
        return new SchoolRatingBySchoolFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilding params on each view creation drops leftover keys such as "id" and rereads the
        // current uid.
        initParams();
        school = User.getUserInstance().getSchool();
        // The presenter survives view recreation; onDestroyView detaches it, so it is reattached
        // here instead of being rebuilt.
        if (presenter == null) {
            presenter = new PresenterSchoolRatingBySchoolFragment(this);
        } else {
            presenter.attachView(this);
        }
        initPtrFramework();
        // The PtrFramework itself is returned as the fragment's root view.
        return ptrFramework;
    }

    @Override
    public void refreshData(long cid, boolean tel, Object info) {
        if (tel) {
            this.cid = cid;
            if (info != null) {
                if (info instanceof School) {
                    this.school = (School) info;
                }
            }
            ptrFramework.loadDataAndRefreshPage();
        } else {
            if (cid != this.cid) {
                this.cid = cid;
                ptrFramework.loadDataAndRefreshPage();
            }
        }
    }

    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("length", Integer.toString(PAGE_SIZE));
        // A uid of "-1" is sent as "0"; any other uid is sent unchanged.
        params.put("uid", (User.getUserInstance().getUid().equals("-1") ? "0" : ("" + User.getUserInstance().getUid())));
    }

    private void initPtrFramework() {
        // On recreation the existing view is detached from its old parent, because Android lets a
        // view have only one parent and it is about to be returned as the new root.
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
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadmoreData();
                        }
                    }).build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(R.color.divider_line).size(1).build());
        } else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
    }

    /**
     * The adapter wraps schoolTypes and is built once, so the two headers are added only on first
     * creation and never duplicated.
     */
    private SchoolRatingByListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SchoolRatingByListAdapter(mContext, this, schoolTypes);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes schoolTypes directly; notifyItemChanged below adds the
                    // header count back to get the adapter position.
                    SchoolRatingType<SchoolRating> infoType = schoolTypes.get(position);
                    // Only items of type 0 open the detail screen, which receives the rating's id
                    // as "qid".
                    if (infoType.getItemType() == 0) {
                        //列表项点击事件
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
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Every child click, whether a like or a topic, requires login first.
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(getActivity());
                    } else {
                        SchoolRatingType<SchoolRating> infoType = schoolTypes.get(position);
                        if (R.id.tv_like_count == view.getId() && infoType.getInfo() != null) {
                            //点赞事件
                            Map<String, String> param = new HashMap<>();
                            param.put("id", "" + infoType.getInfo().getId());
                            param.put("uid", User.getUserInstance().getUid());
                            param.put("type", "1");
                            // The like flips locally before the request is sent: isLiked 0 with
                            // count 4 becomes 1 with count 5 and like "1"; pressing again returns
                            // to 0 and 4 with like "0".
                            if (infoType.getInfo().getIsLiked() == 0) {
                                infoType.getInfo().setIsLiked(1);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() + 1);
                                param.put("like", "1");
                                ToastUtils.showInCenter("点赞成功！");
                            } else {
                                infoType.getInfo().setIsLiked(0);
                                infoType.getInfo().setLikeCount(infoType.getInfo().getLikeCount() - 1);
                                param.put("like", "0");
                                ToastUtils.showInCenter("取消点赞成功！");
                            }
                            adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                            presenter.commentLike(param);
                        } else {
                            Intent intent = new Intent();
                            // The three topic frames open SubmitThemeActivity with type 0, 1 or 2
                            // respectively.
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

            // Header order matters for position offsets: the school header comes first, then the
            // hot-question header.
            initHeaderView();
            adapter.addHeaderView(headerView);
            adapter.addHeaderView(headerView2);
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
                Intent intent = new Intent(mContext, SetSchoolActivity.class);
                // Passes the current city so the school picker can use it; the picked school comes
                // back through onActivityResult.
                intent.putExtra("cid", cid);
                startActivityForResult(intent, SCHOOL_RATING_BY_SCHOOL_FRAGMENT);
            }
        });

        headerView2 = View.inflate(mContext, R.layout.view_ask_old_student2, null);
        tv_hotQuestion = ButterKnife.findById(headerView2, R.id.tv_hot_question);

        headerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Q&A list opens only once a school is chosen; the School is passed serialized
                // under "school".
                if (school == null){
                    ToastUtils.showInCenter("还未选择驾校");
                }else{
                    Bundle bd = new Bundle();
                    bd.putSerializable("school",school);
                    IndexActivity.fragmentStart(mContext, SchoolRatingBySchoolFragment.this, "ask", "AskListBySchool",
                            bd, true, "驾校问答");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 17 from the school picker replaces the school and reloads the
        // list from the first page.
        if (SCHOOL_RATING_BY_SCHOOL_FRAGMENT == requestCode && SCHOOL_RATING_BY_SCHOOL_FRAGMENT == resultCode) {
            this.school = (School) data.getSerializableExtra("school");
            ptrFramework.loadDataAndRefreshPage();
        }
    }

    private void initData() {
        // A refresh sends loadtype 0 with the city and school; the page size and uid come from
        // initParams.
        params.put("cityid", Long.toString(cid));
        params.put("loadtype", Integer.toString(0));
        params.put("sid", (school == null ? "0" : Long.toString(school.getId())));
        presenter.initData(params);
    }

    private void loadmoreData() {
        // A load-more sends loadtype 1 with the id of the last loaded rating as its cursor.
        params.put("loadtype", Integer.toString(1));
        params.put("id", Long.toString(getMinId()));
        presenter.loadMore(params);
    }

    /**
     * Scans from the end for the last entry that carries a rating and returns its id. For [A id
     * 30, B id 22, entry with null info] it returns 22; it returns 0 when no entry has info.
     */
    private long getMinId() {
        List<SchoolRatingType<SchoolRating>> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            SchoolRatingType<SchoolRating> s = data.get(i);
            if (s.getInfo() != null)
                return s.getInfo().getId();
        }
        return 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view is detached; the presenter object is kept and reattached in onCreateView.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void initDataSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        //刷新headerView
        if (school != null) {
            tv_header_title.setText(school.getSchoolname());
        }
        if (tv_hotQuestion != null) {
            // The second header is visible only when the response has a non-empty hot question,
            // and hidden otherwise.
            if (!TextUtils.isEmpty(response.getHotQuestion())) {
                tv_hotQuestion.setText(response.getHotQuestion());
                headerView2.setVisibility(View.VISIBLE);
            } else {
                headerView2.setVisibility(View.GONE);
            }
        }


        List<SchoolRatingType<SchoolRating>> datas = response.getDatas();
        // A missing list is reported as a successful refresh with total 0 rather than as a
        // failure.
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
        // Errors thrown during refresh pass no message, unlike initDataFailed, which forwards the
        // server's text.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<SchoolRatingType<SchoolRating>>> response) {
        List<SchoolRatingType<SchoolRating>> datas = response.getDatas();
        // On load-more a missing list is treated as a failure, unlike on refresh.
        if (datas != null) {
            ptrFramework.loadmoreSuccesse(datas);
        } else {
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String info) {
        // The failure text is dropped; ptrFramework is only told that load-more failed.
        ptrFramework.loadmoreFailded();
    }
}
