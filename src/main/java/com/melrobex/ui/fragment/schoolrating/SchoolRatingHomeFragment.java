/*
 * Builds a school-rating home screen: a header with topic and member counts, a hot question and up
 * to three good and three bad schools, above a paged list of ratings. The root view and header are
 * inflated once and reused when the fragment's view is recreated. A load starts in PtrFramework,
 * whose listener calls initData; that builds uid and cityId params for the presenter. The
 * presenter answers through initDataSuccess, initDataFailed or onInitError, which fill the header
 * and hand the rating list back to PtrFramework. Header clicks post EventBus events, list clicks
 * open detail activities, and cid is the city id shared by onCreate, refreshData and initData.
 */
package com.melrobex.ui.fragment.schoolrating;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.School;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingHomeBean;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.fragment.schoolrating.PresenterSchoolRatingHomeFragment;
import com.melrobex.ui.activity.AskInfoActivity;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.activity.MainActivity;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.adapter.RatingTopAdapter;
import com.melrobex.ui.fragment.ContentFragment;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.schoolrating.IViewSchoolRatingHomeFragment;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SchoolRatingHomeFragment extends BaseFragment implements IViewSchoolRatingHomeFragment, View.OnClickListener {
    private View view;
    private LinearLayout ll_wrap;
    private PtrFramework<SchoolRating> ptrFramework;
    private BaseQuickAdapter<SchoolRating> adapter;
    /**
     * Backing list handed to the adapter; the item click listener reads ratings from it by the
     * clicked position.
     */
    private List<SchoolRating> list_rating=new ArrayList<>();
    private int pageSize=20;
    private PresenterSchoolRatingHomeFragment presenter;
    /**
     * Request parameters, created on the first load and cleared and refilled on every later load
     * instead of being reallocated.
     */
    private Map<String,String> params;
    /**
     * -1L marks the city as not yet known; onCreate and refreshData replace it, and initData sends
     * it as cityId.
     */
    private long cid=-1L;
    private View headerView;

    private TextView tv_topic_num,tv_member_num;
    private LinearLayout ll_good,ll_bad,ll_question;

    ImageView iv_good1,iv_good2,iv_good3,iv_bad1,iv_bad2,iv_bad3;
    TextView tv_text_good1,tv_text_good2,tv_text_good3,tv_text_bad1,tv_text_bad2,tv_text_bad3,tv_hot_question;
    private LinearLayout ll_good1,ll_good2,ll_good3,ll_bad1,ll_bad2,ll_bad3;

    /**
     * Copies of the good and bad lists from the last header response; onClick indexes them so each
     * slot opens the school it shows.
     */
    private List<SchoolRatingHomeBean.SchoolForHome> good=new ArrayList<>();
    private List<SchoolRatingHomeBean.SchoolForHome> bad=new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the current city only while cid is still -1, so a city already set by refreshData
        // before onCreate is not overwritten.
        if(MainActivity.getInstance()!=null&&cid==-1L)
        cid=MainActivity.getInstance().getCity().getCid();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter outlives the view: it is created on first use and re-attached when the
        // view is recreated, matching detachView in onDestroyView.
        if(presenter == null) {
            presenter = new PresenterSchoolRatingHomeFragment(this);
        }else{
            presenter.attachView(this);
        }
        // initView must run before the return, because it assigns view on the first call.
        initView();
        return view;
    }

    private void initView(){
        // First call only: inflate the layout, find every header widget and register this fragment
        // as their click listener.
        if(view == null){
            view = View.inflate(mContext, R.layout.fragment_school_rating_home,null);
            ll_wrap=(LinearLayout)view.findViewById(R.id.ll_rating_home_wrap);
            ll_question=(LinearLayout)view.findViewById(R.id.ll_fragment_home_question);
            ll_question.setOnClickListener(this);
            tv_hot_question=(TextView)view.findViewById(R.id.tv_hot_question);
            // The header has its own layout; getAdapter adds it as the adapter's header view, so
            // it scrolls with the list.
            headerView=View.inflate(mContext, R.layout.view_school_rating_home_header,null);
            ll_good=(LinearLayout)headerView.findViewById(R.id.ll_good);
            ll_bad=(LinearLayout)headerView.findViewById(R.id.ll_bad);
            ll_good.setOnClickListener(this);
            ll_bad.setOnClickListener(this);
            tv_topic_num=(TextView)headerView.findViewById(R.id.tv_topic_num);
            tv_member_num=(TextView)headerView.findViewById(R.id.tv_member_num);
            tv_text_good1=(TextView)headerView.findViewById(R.id.tv_text_good1);
            tv_text_good2=(TextView)headerView.findViewById(R.id.tv_text_good2);
            tv_text_good3=(TextView)headerView.findViewById(R.id.tv_text_good3);
            tv_text_bad1=(TextView)headerView.findViewById(R.id.tv_text_bad1);
            tv_text_bad2=(TextView)headerView.findViewById(R.id.tv_text_bad2);
            tv_text_bad3=(TextView)headerView.findViewById(R.id.tv_text_bad3);

            iv_good1=(ImageView)headerView.findViewById(R.id.iv_good1);
            iv_good2=(ImageView)headerView.findViewById(R.id.iv_good2);
            iv_good3=(ImageView)headerView.findViewById(R.id.iv_good3);
            iv_bad1=(ImageView)headerView.findViewById(R.id.iv_bad1);
            iv_bad2=(ImageView)headerView.findViewById(R.id.iv_bad2);
            iv_bad3=(ImageView)headerView.findViewById(R.id.iv_bad3);

            ll_good1=(LinearLayout)headerView.findViewById(R.id.ll_good1);
            ll_good2=(LinearLayout)headerView.findViewById(R.id.ll_good2);
            ll_good3=(LinearLayout)headerView.findViewById(R.id.ll_good3);

            ll_bad1=(LinearLayout)headerView.findViewById(R.id.ll_bad1);
            ll_bad2=(LinearLayout)headerView.findViewById(R.id.ll_bad2);
            ll_bad3=(LinearLayout)headerView.findViewById(R.id.ll_bad3);

            ll_good1.setOnClickListener(this);
            ll_good2.setOnClickListener(this);
            ll_good3.setOnClickListener(this);

            ll_bad1.setOnClickListener(this);
            ll_bad2.setOnClickListener(this);
            ll_bad3.setOnClickListener(this);

            // The list framework is built once; its load listener is the only route into initData.
            if(ptrFramework==null){
                ptrFramework=new PtrFramework.Builder<SchoolRating>()
                        .setContext(mContext)
                        .setLayoutManager(new LinearLayoutManager(mContext))
                        .setPageSize(pageSize)
                        .setHasFixedSize(true)
                        .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                            @Override
                            public void loadData() {
                                initData();
                            }
                        })
                        .setMode(PtrFramework.RefeshAndLoadMode.SINGLE_REFESH)
                        .setAdapter(getAdapter()).build();
                ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                        .colorResId(R.color.divider_line2)
                        .size(DensityUtil.dip2px(1)).showLastDivider().build());
                // Starts the first load through the listener above, then puts the list into the
                // wrapper layout.
                ptrFramework.loadDataAndRefreshPage();
                ll_wrap.addView(ptrFramework);
            }
        }else{
            // A reused view is still attached to the parent from the previous onCreateView, and
            // Android will not add a view that already has a parent, so it is detached first.
            ResourcesUtil.removeSelfFromParent(view);
        }
    }

    /**
     * Creates the adapter lazily and only once, so the header view is added a single time however
     * often it is requested.
     */
    private BaseQuickAdapter<SchoolRating> getAdapter(){
        if(adapter == null){
            adapter=new RatingTopAdapter(R.layout.item_school_rating_home_top_list,list_rating);
            adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    SchoolRating rating=list_rating.get(i);
                    if(rating!=null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // Chooses the screen by rating type: 0 goes to SchoolRatingInfoActivity, 1
                        // and 2 to ThemesInfoActivity, 3 to AskInfoActivity, each given the rating
                        // id under the key "qid".
                        switch (rating.getType()) {
                            case 0:
                                intent.setClass(mContext, SchoolRatingInfoActivity.class);
                                bundle.putLong("qid", rating.getId());
                                break;
                            case 1://话题
                            case 2:
                                intent.setClass(mContext, ThemesInfoActivity.class);
                                bundle.putLong("qid", rating.getId());
                                break;
                            case 3:
                                intent.setClass(mContext, AskInfoActivity.class);
                                bundle.putLong("qid", rating.getId());
                                break;
                        }
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });
            adapter.addHeaderView(headerView);
        }
        return adapter;
    }

    @Override
    public void refreshData(long cid, boolean load,Object params) {
        if(load){
            this.cid=cid;
            ptrFramework.loadDataAndRefreshPage();
        }else{
            if(cid!=this.cid){
                this.cid=cid;
                ptrFramework.loadDataAndRefreshPage();
            }
        }
    }

    /**初始化数据**/
    private void initData(){
        if(params==null){
            params=new HashMap<>();
        }else{
            params.clear();
        }
        // The city id is sent as a decimal string, so a city never set goes out as "-1".
        params.put("uid", User.getUserInstance().getUid());
        params.put("cityId", Long.toString(cid));
        presenter.initData(params);
    }

    /**
     * Clears good and bad first, so slot clicks never reach schools left over from an earlier
     * response or city.
     */
    private void setHeaderInfo(SchoolRatingHomeBean datas){
        good.clear();
        bad.clear();
        if(datas!=null){
            // An empty hot question leaves the previous text in place; only a null response clears
            // it.
            if(!TextUtils.isEmpty(datas.getHotQuestion())) {
                tv_hot_question.setText(""+datas.getHotQuestion());
            }
            tv_member_num.setText(""+datas.getMemberNums());
            tv_topic_num.setText(""+datas.getTopics());

            if(datas.getGoodRatingList()!=null) {
                good.addAll(datas.getGoodRatingList());
            }
            if(datas.getBadRatingList()!=null) {
                bad.addAll(datas.getBadRatingList());
            }

            setGoodRating(good);
            setBadRating(bad);
        }else{
            tv_hot_question.setText("");
            tv_member_num.setText("0");
            tv_topic_num.setText("0");
            setGoodRating(good);
            setBadRating(bad);
        }
    }

    /**
     * Hides all three slots and then shows the first min(size, 3) of them; entries past the third
     * are ignored. Example: two schools make slots 1 and 2 visible and leave slot 3 gone.
     */
    private void setGoodRating(List<SchoolRatingHomeBean.SchoolForHome> goodList){
        ll_good1.setVisibility(View.GONE);
        ll_good2.setVisibility(View.GONE);
        ll_good3.setVisibility(View.GONE);
        if(goodList!=null) {
            if(goodList.size()>=1) {
                SchoolRatingHomeBean.SchoolForHome goodSchool1=goodList.get(0);
                // The image is loaded into the slot with the value 36dp converted to pixels, and
                // the slot's name comes from the same list entry.
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), goodSchool1.getSchoolImageUrl(), iv_good1, DensityUtil.dip2px(36), 0);
                tv_text_good1.setText(goodSchool1.getSchoolName());
                ll_good1.setVisibility(View.VISIBLE);
            }
            if(goodList.size()>=2) {
                SchoolRatingHomeBean.SchoolForHome goodSchool2=goodList.get(1);
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), goodSchool2.getSchoolImageUrl(), iv_good2, DensityUtil.dip2px(36), 0);
                tv_text_good2.setText(goodSchool2.getSchoolName());
                ll_good2.setVisibility(View.VISIBLE);
            }
            if(goodList.size()>=3){
                SchoolRatingHomeBean.SchoolForHome goodSchool3=goodList.get(2);
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), goodSchool3.getSchoolImageUrl(), iv_good3, DensityUtil.dip2px(36), 0);
                tv_text_good3.setText(goodSchool3.getSchoolName());
                ll_good3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same slot logic as setGoodRating, applied to the bad-rating row.
     */
    private void setBadRating(List<SchoolRatingHomeBean.SchoolForHome> badList){
        ll_bad1.setVisibility(View.GONE);
        ll_bad2.setVisibility(View.GONE);
        ll_bad3.setVisibility(View.GONE);
        if(badList!=null){
            if(badList.size()>=1) {
                SchoolRatingHomeBean.SchoolForHome badSchool1=badList.get(0);
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), badSchool1.getSchoolImageUrl(), iv_bad1, DensityUtil.dip2px(36), 0);
                tv_text_bad1.setText(badSchool1.getSchoolName());
                ll_bad1.setVisibility(View.VISIBLE);
            }
            if(badList.size()>=2) {
                SchoolRatingHomeBean.SchoolForHome badSchool2=badList.get(1);
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), badSchool2.getSchoolImageUrl(), iv_bad2, DensityUtil.dip2px(36), 0);
                tv_text_bad2.setText(badSchool2.getSchoolName());
                ll_bad2.setVisibility(View.VISIBLE);
            }
            if(badList.size()>=3){
                SchoolRatingHomeBean.SchoolForHome badSchool3=badList.get(2);
                GlideUtil.displayRoundedCorners(ContextUtil.getContext(), badSchool3.getSchoolImageUrl(), iv_bad3, DensityUtil.dip2px(36), 0);
                tv_text_bad3.setText(badSchool3.getSchoolName());
                ll_bad3.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter from this view; onCreateView attaches the same presenter again if
        // the view is rebuilt.
        if(presenter!=null)
            presenter.detachView();
    }


    @Override
    public void initDataSuccess(BaseResponse<SchoolRatingHomeBean> response) {
        // The header is filled before the list, and in both branches; a response with no data is
        // passed on as a count of zero and a null list.
        setHeaderInfo(response.getDatas());
        if(response.getDatas()!=null) {
            ptrFramework.refreshSuccesse(response.getDatas().getRatingList());
        }else{
            ptrFramework.refreshSuccesse(0,null);
        }
    }

    @Override
    public void initDataFailed(String info) {
        // Passes the server's failure text on to the list framework.
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void onInitError(Throwable throwable) {
        // A thrown error is logged with its stack trace and reported to the list framework with no
        // message.
        LogUtil.e(throwable.getMessage());
        throwable.printStackTrace();
        ptrFramework.refreshFailded(null);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.ll_fragment_home_question:
                IndexActivity.fragmentStart(mContext,this,"ask","AskList",null,true,"驾校问答");
                break;
            case R.id.ll_good:
                startRateFragment(0);
                break;
            case R.id.ll_good1:
                goToSchoolWithId(good.size()>0?good.get(0):null);
                break;
            case R.id.ll_good2:
                goToSchoolWithId(good.size()>1?good.get(1):null);
                break;
            case R.id.ll_good3:
                goToSchoolWithId(good.size()>2?good.get(2):null);
                break;
            case R.id.ll_bad:
                startRateFragment(1);
                break;
            case R.id.ll_bad1:
                goToSchoolWithId(bad.size()>0?bad.get(0):null);
                break;
            case R.id.ll_bad2:
                goToSchoolWithId(bad.size()>1?bad.get(1):null);
                break;
            case R.id.ll_bad3:
                goToSchoolWithId(bad.size()>2?bad.get(2):null);
                break;
        }
    }

    /**
     * Builds a School from the slot and posts it with ContentFragment.PAGE_BY_SCHOOL. If the id
     * string does not parse, the exception is swallowed and the event is still posted with the
     * School's default id and the name.
     */
    private void goToSchoolWithId(SchoolRatingHomeBean.SchoolForHome schoolForHome){
        if(schoolForHome!=null){
            School school=new School();
            try{
                school.setId(Long.parseLong(schoolForHome.getSchoolId()));
            }catch(Exception e){}
            school.setSchoolname(schoolForHome.getSchoolName());
            EventBus.getDefault().post(new Event.SchoolRatingCurrentAndRefresh(ContentFragment.PAGE_BY_SCHOOL,true,school));
        }
    }

    private void startRateFragment(int type){
        // Posts page 4 with the type value: 0 from the good row, 1 from the bad row.
        EventBus.getDefault().post(new Event.SchoolRatingCurrentAndRefresh(4,true,type));
    }
}
