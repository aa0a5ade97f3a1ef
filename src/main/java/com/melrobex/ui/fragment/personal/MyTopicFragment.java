/*
 * Shows one user's topic list beneath a profile header, with the user's id, avatar, nickname and
 * school read from the host activity's intent extras. A PtrFramework-driven list calls initData
 * for the first load and getMore for later pages; both write a load type into the shared params
 * map and hand it to the presenter. The presenter answers through the IViewMyTopicFragment
 * callbacks, which pass results or failures back to ptrFramework. The fields used by a load
 * (views, params, presenter) are set up before initPtrFramework, whose first load goes through
 * initData. A scroll listener fades in a title view as the list moves.
 */
package com.melrobex.ui.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.personal.PresenterMyTopicFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.adapter.MyTopicAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewMyTopicFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的话题页面
 */
public class MyTopicFragment extends BaseFragment implements IViewMyTopicFragment{

    //当前控件布局
    private View view;
    private ImageView iv_back;
    private TextView tv_title;
    private FrameLayout fl;
    private ImageView iv_header;
    private TextView tv_nickname;
    private TextView tv_school;
    private View viewTitle;

    //分页下拉相关
    private int PAGESIZE = 10;
    /**
     * Backing list handed to MyTopicAdapter when the adapter is first created.
     */
    private List<Question> list = new ArrayList<>();
    private PtrFramework<Question> ptrFramework;
    private BaseQuickAdapter<Question> adapter;

    //控制rv滑动时头部标题的渐变
    private View hideView;
    /**
     * Running sum of vertical scroll deltas; it lives in the fragment rather than the listener, so
     * it carries over when the listener is replaced.
     */
    private int distance = 0;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * Scroll distance at which the hidden title becomes fully opaque.
     */
    private int defaultHeight = DensityUtil.dip2px(67);

    //controller
    private PresenterMyTopicFragment presenter;
    /**
     * Shared by initData and getMore; each call overwrites "loadtype" before the request, while
     * "uid" and "length" stay fixed.
     */
    private Map<String,String> params;

    //头部数据相关
    private String image;
    private String nickname;
    private String schoolName;
    private String uid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no extras, the header fields stay null and the text views later show the string
        // "null".
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null){
            uid = bd.getString("personal_uid");
            image = bd.getString("personal_img");
            nickname = bd.getString("personal_nickname");
            schoolName = bd.getString("personal_school");
        }
        // Inflated without a parent; the list header view is attached later through the adapter.
        view = inflater.inflate(R.layout.fragment_my_topic, null);
        viewTitle = inflater.inflate(R.layout.view_personal_top, null);
        initView();
        initParams();
        // On a recreated view the existing presenter is kept and pointed at this fragment again
        // instead of being replaced.
        if (presenter == null){
            presenter = new PresenterMyTopicFragment(this);
        }else {
            presenter.attachView(this);
        }
        initPtrFramework();
        return view;
    }

    /**
     * 初始化view以及必要的初始化数据
     */
    private void initView() {
        iv_back = (ImageView) view.findViewById(R.id.iv_fragment_personal_topic_back);
        tv_title = (TextView) view.findViewById(R.id.tv_fragment_personal_topic_title);
        tv_title.setText("话题");

        iv_header = (ImageView) viewTitle.findViewById(R.id.iv_personal_top_header);
        tv_nickname = (TextView) viewTitle.findViewById(R.id.tv_personal_top_nickname);
        tv_school = (TextView) viewTitle.findViewById(R.id.tv_personal_top_school);
        fl = (FrameLayout)view.findViewById(R.id.fl_fragment_my_topic);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //隐藏控件
        hideView = view.findViewById(R.id.view_hide_topic);
        // Starts fully transparent; only the scroll listener raises its alpha.
        hideView.setAlpha(0);

        GlideUtil.displayRoundedCorners(getActivity(), image, iv_header ,DensityUtil.dip2px(63), 2);
        // Concatenating with "" turns a null nickname into the text "null" rather than throwing.
        tv_nickname.setText("" + nickname);
        tv_school.setText("" + schoolName);
    }

    /**
     * 初始化下拉刷新以及相关参数
     */
    private void initPtrFramework(){
        // The framework and its first load are created only once. When the view is recreated, the
        // existing framework is detached from its old parent first, because addView rejects a
        // child that already has a parent.
        if (ptrFramework == null){
            ptrFramework = new PtrFramework.Builder()
                    .setContext(getActivity())
                    .setMode(PtrFramework.RefeshAndLoadMode.SINGLE_LOADMODE)
                    .setPageSize(PAGESIZE)
                    .setAdapter(getAdapter())
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {

                            getMore();

                        }
                    })
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .build();
            // Triggers the initial load through the OnLoadDataListener, which ends in initData.
            ptrFramework.loadDataAndRefreshPage();
        }else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl.addView(ptrFramework);
        // Removes the previous listener so a recreated view doesn't register two listeners that
        // would each add dy to distance.
        if (onScrollListener != null) {
            ptrFramework.getRecyclerView().removeOnScrollListener(onScrollListener);
        }
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: at density 2, defaultHeight is 134px, so a distance of 67px gives alpha
                // 0.5 and 134px or more gives 1. A negative sum leaves the alpha unchanged.
                distance = distance + dy;
                if (distance>=0 ) {
                    if (distance >= defaultHeight) {
                        hideView.setAlpha(1);
                    } else if (distance > 0) {
                        float ap = (float) distance / defaultHeight;
                        hideView.setAlpha(ap);
                    } else {
                        hideView.setAlpha(0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        ptrFramework.getRecyclerView().addOnScrollListener(onScrollListener);
    }

    /**
     * 初始化params
     */
    private void initParams(){
        // Clears and refills the same map so a reused fragment sends the current uid.
        if (params == null){
            params = new HashMap<>();
        }else {
            params.clear();
        }
        params.put("uid", uid);
        params.put("length", PAGESIZE + "");
    }

    /**
     * 初始化加载
     */
    private void initData(){
        // "0" marks the initial load here and "1" marks a load-more call in getMore.
        params.put("loadtype", "0");
        presenter.initData(params);
    }

    /**
     * 加载更多
     */
    private void getMore() {
        params.put("loadtype", "1");
        presenter.getMore(params);
    }

    /**
     * 初始化适配器
     *
     * @return BaseQuickAdapter
     */
    private BaseQuickAdapter<Question> getAdapter(){
        if (adapter == null){
            // Created once; because adapter and list are fields, a recreated view keeps its
            // already-loaded items.
            adapter = new MyTopicAdapter(R.layout.item_my_topic, list);
            // The profile header becomes the first row of the list, so it scrolls together with
            // the topics.
            adapter.addHeaderView(viewTitle);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // The clicked position is used directly as an index into the adapter's data
                    // list.
                    Question question = adapter.getData().get(i);
                    if(question != null){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Type 0 opens the school rating page, types 1 and 2 open the theme page,
                        // and type 3 opens the ask page; each receives the question id as "qid".
                        switch (question.getType()) {
                            case 0:
                                intent.setClass(mContext, SchoolRatingInfoActivity.class);
                                bundle.putLong("qid",question.getId());
                                break;
                            case 1:
                            case 2:
                                intent.setClass(mContext, ThemesInfoActivity.class);
                                bundle.putLong("qid",question.getId());
                                break;
                            case 3:
                                intent.setClass(mContext, AskInfoActivity.class);
                                bundle.putLong("qid",question.getId());
                                break;
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
        }
        return adapter;
    }

    @Override
    public void onInitError(Throwable e) {
        // An error has no message to show, so null is passed as the failure info.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void getInitDataSuccess(BaseResponse<List<Question>> baseResponse) {
        // Passes the total count along with the first page so the framework can decide whether
        // more pages remain.
        ptrFramework.refreshSuccesse(baseResponse.getTotal(), baseResponse.getDatas());
    }

    @Override
    public void getInitDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void getMoreDataSuccess(BaseResponse<List<Question>> baseResponse) {
        // Load-more passes only the new items; the total from the first load is not updated.
        ptrFramework.loadmoreSuccesse(baseResponse.getDatas());
    }

    @Override
    public void getMoreDataFailed(String info) {
        // The failure text from the presenter is not passed on to the framework.
        ptrFramework.loadmoreFailded();
    }

}
