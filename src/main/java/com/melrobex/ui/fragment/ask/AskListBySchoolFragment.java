/*
 * Lists the questions for one school in a pull-to-refresh frame placed inside the layout's
 * ll_content; the School comes from the hosting activity's "school" intent extra. The frame
 * triggers initData on refresh and loadMoreData at the list's end. Both write request keys into
 * one params map and pass it to the presenter, whose callbacks feed pages back to the frame and
 * set the question count label. Tapping a row opens that question's detail, and the send button
 * leads to asking about this school or to a login dialog. The view, adapter, frame and presenter
 * are reused when the view is recreated.
 */
package com.melrobex.ui.fragment.ask;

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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.domian.School;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.ask.PresenterAskListFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.AskSchoolActivity;
import com.melrobex.ui.adapter.AskListBySchoolAdapter;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.ask.IViewAskListFragment;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AskListBySchoolFragment extends BaseFragment implements IViewAskListFragment{
    /**
     * Intent extra key under which the School arrives; the ask screen is given the school under
     * the same literal key.
     */
    public static final String SCHOOL = "school";
    /**
     * Request key for the school id.
     */
    public static final String SCHOOL_ID = "sid";
    /**
     * Rows per page, sent as "length" and also given to the frame.
     */
    private static final int PAGE_SIZE = 10;

    private School school;

    private Unbinder unbinder;
    @BindView(R.id.ll_content)
    FrameLayout ll_content;
    @BindView(R.id.tv_school_name)
    TextView tv_school_name;
    @BindView(R.id.tv_question_count)
    TextView tv_question_count;

    private View mView;
    private AskListBySchoolAdapter mAdapter;
    private List<Question> questions = new ArrayList<>();
    private Map<String,String> params = new HashMap<>();
    private PresenterAskListFragment presenter;

    public static AskListBySchoolFragment getInstance(){
        return new AskListBySchoolFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(presenter==null)
            presenter = new PresenterAskListFragment(this);
        else
            presenter.attachView(this);
        // finish only schedules the activity to close, so the method carries on with school
        // possibly null; initView and initData both handle that case.
        if(getActivity().getIntent()!=null)
            school = (School) getActivity().getIntent().getSerializableExtra(SCHOOL);
        if(school ==null)
            getActivity().finish();
        initView();
        initFramWork();
        return mView;
    }

    private void initView() {
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.fragment_ask_list_by_school, null);
        }else {
            // A reused view is detached from its previous parent so it can be returned and
            // attached again.
            ResourcesUtil.removeSelfFromParent(mView);
        }
        // Binding runs on every view creation and onDestroyView unbinds it. The binding throws if
        // unbound twice, so each bind must be matched by exactly one unbind.
        unbinder = ButterKnife.bind(this, mView);
        // the activity may already be finishing without a school
        if (school != null)
            tv_school_name.setText(school.getSchoolname());
    }

    private PtrFramework<Question> ptrFramework;

    private void initFramWork(){
        if(ptrFramework==null){
            ptrFramework = new PtrFramework.Builder<Question>()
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
                    })
                    .build();

            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(7.5f))
                    .color(ResourcesUtil.getColor(R.color.divider_line))
                    .build());
            // Only the first build starts a load; a recreated view shows whatever the frame
            // already holds.
            ptrFramework.loadDataAndRefreshPage();
        }else{
            // addView below needs a child without a parent, so the reused frame is first taken out
            // of its old container.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        ll_content.addView(ptrFramework);
    }

    /**
     * A refresh clears params, which drops the "id" cursor, so the first page is requested. For
     * example, school id 42 gives sid "42", length "10" and loadtype "0"; with no school, sid is
     * "0".
     */
    private void initData(){
        params.clear();
        params.put(SCHOOL_ID, school==null?"0":school.getId()+"");
        params.put("length",Integer.toString(PAGE_SIZE));
        params.put("loadtype",Integer.toString(0));
        presenter.initData(params);
    }
    private void loadMoreData(){
        // The id of the last shown question is the cursor. sid and length stay in params from
        // initData, so a refresh must have run first and at least one row must be shown.
        Question question = mAdapter.getData().get(mAdapter.getData().size() - 1);
        params.put("id",Long.toString(question.getId()));
        params.put("loadtype",Integer.toString(1));
        presenter.loadMore(params);
    }

    private BaseQuickAdapter<Question> getAdapter(){
        if(mAdapter==null) {
            mAdapter = new AskListBySchoolAdapter(mContext,this, R.layout.item_ask_by_school,questions);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AskInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The question detail screen is opened with the tapped row's id under "qid".
                    bundle.putLong("qid",mAdapter.getData().get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        return mAdapter;
    }

    @Override
    public void initDataSuccess(BaseResponse<List<Question>> response) {
        // The label text is built from the total: a total of 12 gives 的12个问题.
        tv_question_count.setText("的"+response.getTotal()+"个问题");
        ptrFramework.refreshSuccesse(response.getTotal(),response.getDatas());
    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<List<Question>> response) {
        // A response with no rows counts as a failed load-more.
        if(response.getDatas()!=null){
            ptrFramework.loadmoreSuccesse(response.getDatas());
        }else{
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void onInitError(Throwable e) {
        // A thrown error shows the refresh failure without a message.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null)
            presenter.detachView();
        // Clears the bound view fields and the send button's click listener set up by initView's
        // binding.
        if(unbinder!=null)
            unbinder.unbind();
    }

    /**
     * Logged-in users go to the ask screen with this school; everyone else gets the login dialog.
     */
    @OnClick({R.id.tv_ask_send})
    public void onClick() {
        if (User.getUserInstance().isLogin()) { //如果已经登录
            Intent intent = new Intent(mContext, AskSchoolActivity.class);
            intent.putExtra("school", school);
            startActivity(intent);
        } else {
            DialogUtil.showLoginDialog(getActivity()); //显示登录对话框
        }
    }
}
