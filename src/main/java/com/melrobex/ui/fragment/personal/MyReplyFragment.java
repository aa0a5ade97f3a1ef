/*
 * Lists the replies of the user whose uid, avatar, nickname and school come from the host
 * activity's intent extras. A profile header is added to the list adapter, and a title overlay
 * fades in as the list scrolls. Loading goes through a PtrFramework in single load mode, placed
 * inside a FrameLayout. Its load listeners fill the shared params map and call the presenter,
 * whose callbacks hand results back to the framework. The framework and adapter are kept across
 * view recreation; the layout views are inflated anew each time.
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
import com.melrobex.presenter.fragment.personal.PresenterMyReplyFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.adapter.MyReplyAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.personal.IViewMyReplyFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyReplyFragment extends BaseFragment implements IViewMyReplyFragment {

    private View view, viewTitle;
    private ImageView iv_back, iv_header;
    private TextView tv_title, tv_nickname, tv_school;
    private String uid, image, nickname, schoolName;
    /**
     * Overlay whose alpha follows the scroll distance.
     */
    private View hideView;//透明度改变的view
    private FrameLayout fl;//用来放置recyclerview
    private int PAGESIZE = 10;
    private PresenterMyReplyFragment presenter;
    private BaseQuickAdapter<Question> adapter;
    private PtrFramework<Question> ptrFramework;
    private Map<String, String> params;
    private List<Question> list = new ArrayList<>();
    /**
     * Total vertical scroll in pixels, summed from every dy. It is a field, so it is not reset
     * when the view is recreated.
     */
    private int distance = 0;
    /**
     * Scroll distance at which the overlay becomes fully opaque.
     */
    private int defaultHeight = DensityUtil.dip2px(67);
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read here, before onCreateView, because initView and initParams use them.
        // Without extras the fields stay null.
        Bundle bd = getActivity().getIntent().getExtras();
        if (bd != null) {
            uid = bd.getString("personal_uid");
            image = bd.getString("personal_img");
            nickname = bd.getString("personal_nickname");
            schoolName = bd.getString("personal_school");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated with no parent; viewTitle becomes the list header in
        // getAdapter.
        view = inflater.inflate(R.layout.fragment_my_topic, null);
        // The header's views are looked up from viewTitle, not from the main layout.
        viewTitle = inflater.inflate(R.layout.view_personal_top, null);
        initView();
        initParams();
        if (presenter == null) {
            presenter = new PresenterMyReplyFragment(this);
        } else {
            presenter.attachView(this);
        }
        // Runs after initView because it adds the framework to fl, which initView finds.
        initPtrFramework();
        return view;
    }

    private void initView() {
        iv_back = (ImageView) view.findViewById(R.id.iv_fragment_personal_topic_back);
        tv_title = (TextView) view.findViewById(R.id.tv_fragment_personal_topic_title);
        tv_title.setText("回复");
        iv_header = (ImageView) viewTitle.findViewById(R.id.iv_personal_top_header);
        tv_nickname = (TextView) viewTitle.findViewById(R.id.tv_personal_top_nickname);
        tv_school = (TextView) viewTitle.findViewById(R.id.tv_personal_top_school);
        fl = (FrameLayout) view.findViewById(R.id.fl_fragment_my_topic);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        hideView = view.findViewById(R.id.view_hide_topic);
        // Starts transparent to match a scroll distance of 0.
        hideView.setAlpha(0f);
        GlideUtil.displayRoundedCorners(getActivity(), image, iv_header, DensityUtil.dip2px(63), 2);
        // Appending "" turns a null nickname or school into the text "null".
        tv_nickname.setText(nickname + "");
        tv_school.setText(schoolName + "");
    }

    private void initPtrFramework() {
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<Question>()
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
            // The first page is requested only when the framework is first built.
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // Detached from the previous layout so it can be added to the newly inflated fl.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        fl.addView(ptrFramework);
        // Removing the previous listener keeps repeated onCreateView calls from stacking listeners
        // on the reused RecyclerView.
        ptrFramework.getRecyclerView().removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so distance
                // tracks the net offset.
                distance += dy;

                // A negative distance leaves the alpha unchanged.
                if (distance < 0) {
                } else if (distance >= defaultHeight) {
                    hideView.setAlpha(1f);
                } else if (distance <= 0) {
                    hideView.setAlpha(0f);
                } else {
                    // The fade is linear: if defaultHeight is 200 px and distance is 50, alpha is
                    // 0.25.
                    float ap = (float) distance / defaultHeight;
                    hideView.setAlpha(ap);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        ptrFramework.getRecyclerView().addOnScrollListener(scrollListener);
    }

    private void initParams() {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        // The listed user is the one passed in the extras, not the signed-in user. With PAGESIZE
        // 10, "length" is "10".
        params.put("uid", uid);
        params.put("length", "" + PAGESIZE);
    }

    private void initData() {
        // loadtype "0" asks for the first page.
        params.put("loadtype", "0");
        presenter.initData(params);
    }

    private void getMore() {
        // Only loadtype changes; uid and length from initParams are sent again.
        params.put("loadtype", "1");
        presenter.getMoreData(params);
    }

    private BaseQuickAdapter<Question> getAdapter() {
        if (adapter == null) {
            adapter = new MyReplyAdapter(R.layout.item_my_reply, list);
            // The profile header sits above the replies inside the same list.
            adapter.addHeaderView(viewTitle);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Question question = adapter.getData().get(i);
                    if (question != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The question type picks the detail screen: 0 opens school rating, 1 and
                        // 2 open themes, and 3 opens ask info. Each gets the id under "qid".
                        switch (question.getType()) {
                            case 0:
                                intent.setClass(mContext, SchoolRatingInfoActivity.class);
                                bundle.putLong("qid", question.getId());
                                break;
                            case 1:
                            case 2:
                                intent.setClass(mContext, ThemesInfoActivity.class);
                                bundle.putLong("qid", question.getId());
                                break;
                            case 3:
                                intent.setClass(mContext, AskInfoActivity.class);
                                bundle.putLong("qid", question.getId());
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
    public void getInitDataSuccess(BaseResponse<List<Question>> data) {
        // The framework receives the total count along with the first page.
        ptrFramework.refreshSuccesse(data.getTotal(), data.getDatas());
    }

    @Override
    public void getInitDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void getMoreDataSuccess(BaseResponse<List<Question>> data) {
        ptrFramework.loadmoreSuccesse(data.getDatas());
    }

    @Override
    public void getMoreDataFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable e) {
        // A loading exception is shown as a failed refresh with no message text.
        ptrFramework.refreshFailded(null);
    }
}
