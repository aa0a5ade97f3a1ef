/*
 * Lists the questions for one city in a pull-to-refresh frame placed in the layout's ll_content,
 * with the city id cid read from the hosting activity's intent. The frame calls initData on
 * refresh and loadMoreData at the list's end. Both write into one shared params map that the
 * presenter sends, and the presenter's callbacks hand pages back to the frame. Tapping a question
 * opens its detail, and the send button opens the ask screen for this city or, when not logged in,
 * a login dialog. The view, adapter, frame and presenter are kept across view recreation.
 */
package com.melrobex.ui.fragment.ask;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.Question;
import com.melrobex.domian.User;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.ask.PresenterAskListFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.AskSchoolActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.adapter.AskListAdapter;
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

public class AskListFragment extends BaseFragment implements IViewAskListFragment{
    /**
     * Intent extra key for the city id; it is also the request key and the extra passed to the ask
     * screen.
     */
    public static final String CITY_ID = "cid";
    /**
     * Rows per page, sent as "length" and also given to the frame.
     */
    private static final int PAGE_SIZE = 10;

    private Unbinder unbinder;
    @BindView(R.id.ll_content)
    FrameLayout ll_content;

    private View mView;
    private AskListAdapter mAdapter;
    private List<Question> questions = new ArrayList<>();
    private Map<String, String> params = new HashMap<>();
    private PresenterAskListFragment presenter;

    public static AskListFragment getInstance() {
        return new AskListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(presenter ==null)
            presenter = new PresenterAskListFragment(this);
        else
            presenter.attachView(this);
        // Without the extra (its openers put none), the main screen's city is used.
        if(getActivity().getIntent()!=null)
            cid = getActivity().getIntent().getLongExtra(CITY_ID,MainActivity.getInstance()!=null?MainActivity.getInstance().getCity().getCid():0);
        initView();
        initFramWork();//把问题列表加入到控件里
        return mView;
    }

    private void initView() {
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.fragment_ask_list, null);
        }
        // Each view creation binds again and onDestroyView unbinds, so bind and unbind stay
        // paired.
        unbinder = ButterKnife.bind(this, mView);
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
            // Only the first build starts a load; on a recreated view the frame keeps its rows.
            ptrFramework.loadDataAndRefreshPage();
        }else{
            // addView needs a child without a parent, so the reused frame is first taken out of
            // its old container.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        ll_content.addView(ptrFramework);
    }

    /**
     * Stays 0 until onCreateView reads it from the intent or from the main screen's city.
     */
    private long cid = 0;

    /**
     * A refresh clears params, which drops the "id" cursor, and asks for the first page with sid
     * fixed at "0". For example, cid 7 gives cid "7", sid "0", length "10" and loadtype "0".
     */
    private void initData(){
        params.clear();
        params.put(CITY_ID,Long.toString(cid));
        params.put("sid","0");
        params.put("length",Integer.toString(PAGE_SIZE));
        params.put("loadtype",Integer.toString(0));
        presenter.initData(params);
    }
    private void loadMoreData(){
        // The last shown question's id is the cursor. cid, sid and length stay in params from
        // initData, so a refresh must come first and the list must hold at least one row.
        Question question = mAdapter.getData().get(mAdapter.getData().size() - 1);
        params.put("id",Long.toString(question.getId()));
        params.put("loadtype",Integer.toString(1));
        presenter.loadMore(params);
    }

    private BaseQuickAdapter<Question> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new AskListAdapter(mContext, this, R.layout.item_ask, questions);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AskInfoActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the tapped row's id under "qid".
                    bundle.putLong("qid", mAdapter.getData().get(i).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        return mAdapter;
    }

    @Override
    public void initDataSuccess(BaseResponse<List<Question>> response) {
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
        // A thrown error reports a failed refresh with no message.
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(presenter!=null)
            presenter.detachView();
        if(unbinder!=null)
            unbinder.unbind();
    }

    /**
     * Logged-in users open the ask screen with this city's id; everyone else sees the login
     * dialog.
     */
    @OnClick({R.id.tv_ask_send})
    public void onClick() {
        if (User.getUserInstance().isLogin()) { //如果已经登录
            Intent intent = new Intent(mContext, AskSchoolActivity.class);
            intent.putExtra(CITY_ID, cid);
            startActivity(intent);
        } else {
            DialogUtil.showLoginDialog(getActivity()); //显示登录对话框
        }
    }
}
