/*
 * Shows one school rating, loaded by the id passed under the "qid" extra, with its replies in a
 * paged pull-to-refresh list, and lets a logged-in user like, reply, report, appeal and share. The
 * activity is the view for PresenterRatingInfoActivity. UI actions build string maps and hand them
 * to the presenter, which answers through the IViewRatingInfoActivity callbacks such as
 * initDataSuccess and loadMoreSuccess. The first-page response carries the rating itself, which
 * fills header views on the adapter, and the first reply items. Later pages reuse the shared param
 * map with loadtype "1" and mid, the smallest reply id seen so far, as the cursor.
 */
package com.melrobex.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.ThemeReplyType;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.presenter.activity.PresenterRatingInfoActivity;
import com.melrobex.ui.adapter.ThemeReplyAdapter;
import com.melrobex.ui.iview.activity.IViewRatingInfoActivity;
import com.melrobex.ui.view.RatingInfoHeaderView;
import com.melrobex.ui.view.ShareSweet;
import com.melrobex.ui.view.themeinfo.ThemeInfoHotView;
import com.melrobex.ui.view.themeinfo.ThemeInfoReplyView;
import com.melrobex.ui.view.widget.MyFrameLayout;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.KeyboardUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolRatingInfoActivity extends BaseFragmentActivity implements IViewRatingInfoActivity {

    /**
     * Extras key under which callers pass the rating id as a long.
     */
    public static final String INTENT_STRING_KEY = "qid";

    PresenterRatingInfoActivity presenter;

    @BindView(R.id.mfl_activity_theme_info_content)
    MyFrameLayout mfl_content;
    /**
     * Wraps the RecyclerView that shows mAdapter; its load and load-more listeners, set in
     * initPtrFramework, call initData and loadMore.
     */
    PtrFramework<ThemeReplyType> ptrFramework;

    List<ThemeReplyType> mData = new ArrayList<>();

    ThemeReplyAdapter mAdapter;

    RatingInfoHeaderView headerView;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private OthersModel othersModel;
    private long mQid;

    /**
     * Rating from the latest first-page load; null until initDataSuccess runs, then read by the
     * header, hot view, like and share handlers.
     */
    SchoolRating mRatingInfo;
    Unbinder unbinder;
    ShareSweet shareSweet;

    ThemeInfoHotView hotView;
    ThemeInfoReplyView replyView;

    @BindView(R.id.fl_activity_theme_info_reply)
    FrameLayout fl_reply;

    @BindView(R.id.ll_activity_theme_info)
    LinearLayout ll_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_info);
        Bundle bundle = this.getIntent().getExtras();
        // With extras present but no "qid" key, mQid becomes 1; with no extras at all it keeps its
        // default of 0.
        if (bundle != null) {
            mQid = bundle.getLong(INTENT_STRING_KEY, 1);
        }
        // Binding must come before initView, which reads iv_back, tv_title and fl_reply.
        unbinder = ButterKnife.bind(this);
        if (presenter == null) {
            presenter = new PresenterRatingInfoActivity(this);
        } else {
            presenter.attachView(this);
        }
        // Needed for UploadImgRate to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
        // Builds the list and starts the first load, which reaches initData through the
        // framework's load listener.
        initPtrFramework();
    }

    private void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("点评详情");
        // The reply panel exists before any data arrives because initDataSuccess calls
        // replyView.setQid.
        initReplyView();
    }

    /**
     * Runs on every successful first-page load; the header is created and added to the adapter
     * once, and later calls only rebind it to mRatingInfo so refreshes do not stack duplicate
     * headers.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = new RatingInfoHeaderView(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every header button goes through this login check first.
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(SchoolRatingInfoActivity.this);//如果没有登录则先跳转到登录界面
                    } else {
                        switch (v.getId()) {
                            case R.id.iv_header:
                                PersonalMainActivity.navToPersonal(SchoolRatingInfoActivity.this, mRatingInfo.getUser().getUid());
                                break;
                            case R.id.tv_like_count:
                                //点赞
                                if (mRatingInfo != null) {
                                    Map<String, String> param = new HashMap<>();
                                    param.put("id", "" + mRatingInfo.getId());
                                    param.put("uid", User.getUserInstance().getUid());
                                    param.put("type", "1");

                                    if (mRatingInfo.getIsLiked() == 0) {
                                        param.put("like", "1");
                                        mRatingInfo.setIsLiked(1);
                                        mRatingInfo.setLikeCount(mRatingInfo.getLikeCount() + 1);
                                        ToastUtils.showInCenter("点赞成功！");
                                    } else {
                                        param.put("like", "0");
                                        mRatingInfo.setIsLiked(0);
                                        mRatingInfo.setLikeCount(mRatingInfo.getLikeCount() - 1);
                                        ToastUtils.showInCenter("取消点赞成功！");
                                    }

                                    TextView tv = ((TextView) v);
                                    Drawable drawable;
                                    int color;
                                    if (mRatingInfo.getIsLiked() == 0) {
                                        drawable = ResourcesUtil.getDrawable(R.drawable.listpic6);
                                        color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
                                    } else {
                                        drawable = ResourcesUtil.getDrawable(R.drawable.listpic6_1);
                                        color = ResourcesUtil.getColor(R.color.app_color);
                                    }

                                    tv.setTextColor(color);
                                    // setCompoundDrawables draws using the drawable's bounds, so
                                    // without setting them the icon would have zero size.
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    tv.setCompoundDrawables(drawable, null, null, null);
                                    tv.setText("" + mRatingInfo.getLikeCount());

                                    presenter.commentLike(param);

                                }

                                break;
                            case R.id.tv_shensu:
                                //申诉
                                IndexActivity.activityStart(SchoolRatingInfoActivity.this, "schoolrating",
                                        "SchoolCertificate", null, true, "驾校认证");
                                break;
                            case R.id.tv_item_list_report:
                                // Report request for the rating: type "1" and the rating id as
                                // qid; the reply report adds rid as well.
                                Bundle b = new Bundle();
                                b.putString("type", "1");
                                b.putString("qid", "" + mQid);
                                IndexActivity.activityStart(SchoolRatingInfoActivity.this, null, "Report", b, true, "举报");
                                break;
                        }
                    }

                }
            });
            mAdapter.addHeaderView(headerView.getmView());
        }
        headerView.setData(mRatingInfo);
    }

    /**
     * The hot list header is created and added once, after the rating header, so it sits below it;
     * later loads only pass the new hot list.
     */
    private void initHotView() {
        if (hotView == null) {
            hotView = new ThemeInfoHotView(this, 1, mRatingInfo.getHotList());
            hotView.setData(mRatingInfo.getHotList());
            mAdapter.addHeaderView(hotView.getmView());
        } else {
            hotView.setData(mRatingInfo.getHotList());
        }
    }

    /**
     * Called once from initView; the else branch detaches an existing panel first because a View
     * can have only one parent and addView would throw otherwise.
     */
    private void initReplyView() {
        if (replyView == null) {
            replyView = new ThemeInfoReplyView(this, new ThemeInfoReplyView.ReplyViewListener() {
                @Override
                public void uploadFile(SelectPicture selectPicture) {
                    presenter.uploadFile(selectPicture);
                }

                @Override
                public void commantReply(Map<String, String> params) {
                    presenter.commentReply(params);
                }

                @Override
                public void delUrlList(Map<String, String> params) {
                    presenter.deletUrlList(params);
                }
            });
        } else {
            ResourcesUtil.removeSelfFromParent(replyView.getmView());
        }
        fl_reply.addView(replyView.getmView());
        // Starts hidden; showReplyView reveals it and onBackPressed hides it again.
        replyView.getmView().setVisibility(View.GONE);
    }

    private void initPtrFramework() {
        if (ptrFramework == null) {
            // The page size here matches the "length" sent in initData, so the framework can judge
            // from a page's size whether more can be loaded.
            ptrFramework = new PtrFramework.Builder<ThemeReplyType>()
                    .setContext(this)
                    .setPageSize(PAGE_SIZE)
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD)
                    .setHasFixedSize(false)
                    .setAdapter(getAdpter())
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadMore();
                        }
                    })
                    .build();
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(10))
                    .color(ResourcesUtil.getColor(R.color.bg))
                    .build());
            // The first load is started only when the framework is newly built.
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // Same reparenting as in initReplyView before adding it back to mfl_content.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        mfl_content.addView(ptrFramework);
    }

    /**
     * Builds the adapter once; it exists before any response arrives, so initHeaderView and
     * initHotView can add headers to it.
     */
    private BaseQuickAdapter getAdpter() {
        if (mAdapter == null) {
            mAdapter = new ThemeReplyAdapter(this, mData);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    ThemeReplyType type = mAdapter.getData().get(i);
                }
            });
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Child clicks in reply rows also go through the login check.
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(SchoolRatingInfoActivity.this);//如果没有登录则先跳转到登录界面
                    } else {
                        ThemeReplyType reply = mAdapter.getData().get(i);
                        switch (view.getId()) {
                            case R.id.tv_reply_content_reply:
                                // Reply, avatar and the quoted-reply actions act only on items of
                                // type 0.
                                if(reply.getItemType() == 0) {
                                    // Targets the reply quoted inside this item, using its
                                    // author's nickname and its id.
                                    showReplyView(reply.getInfo().getReply().getUser().getNickName(), "" + reply.getInfo().getReply().getId());
                                }
                                break;
                            case R.id.tv_reply_likecount:
                                //回复点赞
                                Map<String, String> param = new HashMap<>();
                                param.put("id", "" + reply.getInfo().getId());
                                param.put("uid", User.getUserInstance().getUid());
                                param.put("type", "0");
                                if (reply.getInfo().getIsLiked() == 0) {
                                    reply.getInfo().setIsLiked(1);
                                    reply.getInfo().setLikeCount(reply.getInfo().getLikeCount() + 1);
                                    param.put("like", "1");
                                    ToastUtils.showInCenter("点赞成功！");
                                } else {
                                    reply.getInfo().setIsLiked(0);
                                    reply.getInfo().setLikeCount(reply.getInfo().getLikeCount() - 1);
                                    param.put("like", "0");
                                    ToastUtils.showInCenter("取消点赞成功！");
                                }

                                // Position i indexes the data list, but header views shift adapter
                                // positions; with the rating and hot headers present, i = 3
                                // refreshes adapter position 5.
                                mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i);
                                presenter.commentLike(param);
                                break;
                            case R.id.tv_reply_reply:
                                if(reply.getItemType() == 0) {
                                    // Targets the reply item itself rather than the reply it
                                    // quotes.
                                    showReplyView(reply.getInfo().getUser().getNickName(), "" + reply.getInfo().getId());
                                }
                                break;
                            case R.id.iv_reply_header:
                                if(reply.getItemType() == 0) {
                                    PersonalMainActivity.navToPersonal(SchoolRatingInfoActivity.this, reply.getInfo().getUser().getUid());
                                }
                                break;
                            case R.id.tv_reply_report:
                                //举报
                                Bundle b = new Bundle();
                                b.putString("type", "1");
                                b.putString("qid", "" + mQid);
                                b.putString("rid", "" + reply.getInfo().getId());
                                IndexActivity.activityStart(SchoolRatingInfoActivity.this, null, "Report", b, true, "举报");
                                break;
                        }
                    }

                }
            });
        }
        return mAdapter;
    }

    //当图片上传状态发生变化时 调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UploadImgRate(Event.UploadImgRateEvent rateEvent) {
        LogUtil.e("接收到事件！！！");
        if (replyView != null) {
            replyView.refreshUploadImgRate(rateEvent.getSelectPicture());
        }
    }

    private static final int PAGE_SIZE = 20;
    /**
     * Shared by initData and loadMore: loadMore overwrites only loadtype and mid, keeping uid, qid
     * and length from the last initData, so initData must run first.
     */
    Map<String, String> param = new HashMap<String, String>();

    private void initData() {
        param.put("uid", User.getUserInstance().getUid());
        param.put("qid", "" + mQid);
        param.put("length", "" + PAGE_SIZE);
        // loadtype "0" with mid "0" asks for the first page.
        param.put("loadtype", "0");
        param.put("mid", "0");
        presenter.initData(param);
    }

    private void loadMore() {
        // loadtype "1" with mid asks for the page after the smallest reply id loaded so far; if no
        // type-0 item has been seen, mid is sent as "-1".
        param.put("loadtype", "1");
        param.put("mid", "" + mid);
        presenter.loadMore(param);
    }

    /**
     * Load-more cursor: the smallest id among type-0 items loaded so far, with -1 meaning none
     * yet.
     */
    private long mid = -1;

    /**
     * This keeps the smallest id among type-0 items. For example, with ids 57, 42 and 60, mid
     * becomes 42. It only shrinks across load-mores; a refresh resets it first.
     */
    private void getMid() {
        if (mAdapter != null && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).getItemType() == 0) {
                    if (mid < 0 || mid > mAdapter.getData().get(i).getInfo().getId()) {
                        mid = mAdapter.getData().get(i).getInfo().getId();
                    }
                }
            }
        }
        LogUtil.e("mid ===" + mid);
    }

    @OnClick({2131624948, 2131624381, 2131624382, 2131624377})
    public void onClick(View view) {
        // Handles the share button, back arrow and comment input box.
        switch (view.getId()) {
            case R.id.iv_activity_theme_info_share:
                if (!User.getUserInstance().isLogin()) {
                    DialogUtil.showLoginDialog(this);//如果没有登录则先跳转到登录界面
                    return;
                }
                // The share panel is created once, on fl_reply, and reused; the isShow check stops
                // a second panel opening over one already shown.
                if (shareSweet == null) {
                    shareSweet = new ShareSweet(fl_reply);
                }
                // Sharing needs a loaded rating, since title, link and image all come from
                // mRatingInfo.
                if (mRatingInfo != null && !shareSweet.isShow()) {
                    shareSweet.showShare(this, "驾校点评分享", mRatingInfo.getTitle(), mRatingInfo.getShareUrl(), new UMImage(mContext, mRatingInfo.getShareImage()), new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            //分享成功
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("uid", User.getUserInstance().getUid());
                            // The model used for the share-success request is created on the first
                            // successful share and reused afterwards.
                            if (othersModel == null) {
                                othersModel = new OthersModel();
                            }

                            // Reports the share to the server; the error and failure callbacks
                            // here do nothing.
                            othersModel.shareSuccess(params)
                                    .subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onResultSuccessed(BaseResponse<User> response) {
                                            // The server's updated integral is stored on the user
                                            // and persisted. Then UserEvent(USER_INFO_CHANGE) is posted so other
                                            // subscribers can refresh.
                                            User.getUserInstance().setIntegral(response.getDatas().getIntegral());
                                            User.getUserInstance().putUser();
                                            EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
                                        }

                                        @Override
                                        public void onResultFailded(String info) {

                                        }
                                    }));
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            LogUtil.e("分享失败！");
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            LogUtil.e("分享取消！");
                        }
                    });
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.edt_activity_theme_info_input:
                //点击评论框弹出回复框
                if (!User.getUserInstance().isLogin()) {
                    DialogUtil.showLoginDialog(this);//如果没有登录则先跳转到登录界面
                    return;
                }
                // A top-level comment addresses the rating itself, with the mQid as content id and
                // "楼主" as the name shown.
                showReplyView("楼主", "" + mQid);
                break;
        }
    }

    /**
     * Acts only while the panel is hidden; a second call while it is visible does not retarget it
     * to another reply.
     */
    private void showReplyView(String userName, String contentId) {
        if (replyView.getmView().getVisibility() == View.GONE) {
            replyView.getmView().setVisibility(View.VISIBLE);
            if (replyView != null) {
                replyView.edtFocuse(userName, contentId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (replyView != null) {
            // Lets the reply panel re-check its picture list each time the screen comes back to
            // the foreground.
            replyView.checkPictureList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes one layer at a time: first the soft keyboard, then the reply panel, and only
        // then the activity.
        if (KeyboardUtil.getInstance().isVisible()) {
            KeyboardUtil.hideSoftKeyboard(this);
        } else if (replyView != null && replyView.getmView().getVisibility() == View.VISIBLE) {
            replyView.getmView().setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the child views, the event bus registration, the presenter's view reference and
        // the view bindings.
        super.onDestroy();
        if (hotView != null) {
            hotView.onDestroy();
        }
        if (replyView != null) {
            replyView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void initDataSuccess(BaseResponse<SchoolRating> response) {
        if (response.getDatas() != null) {
            mRatingInfo = response.getDatas();
            // The reply panel gets the rating's own id from the response rather than mQid.
            replyView.setQid(mRatingInfo.getId());
            initHeaderView();
            // A failure while building the hot view is logged so it does not stop the reply list
            // from being updated below.
            try {
                initHotView();
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            // Passes the server's total and the first page of replies to the list framework.
            ptrFramework.refreshSuccesse(response.getTotal(), response.getDatas().getReplies());
            // The list now holds only the first page, so the cursor starts again from it.
            mid = -1;
            getMid();
        } else {
            // A response without data counts as a failed refresh.
            ptrFramework.refreshFailded(null);
        }
    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<SchoolRating> response) {
        if (response.getDatas() != null) {
            // Appends the next page; getMid then lowers the cursor to the smallest id now loaded.
            ptrFramework.loadmoreSuccesse(response.getDatas().getReplies());
            getMid();
        } else {
            ptrFramework.loadmoreFailded();
        }
    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void uploadFileSuccess(SelectPicture picture) {
        if (replyView != null) {
            replyView.uploadFileSuccess(picture);
        }
    }

    @Override
    public void uploadFileFailed(SelectPicture picture) {
        if (replyView != null) {
            replyView.uploadFileFailed(picture);
        }
    }

    @Override
    public void commentSuccess(String info) {
        if (replyView != null) {
            replyView.commentSuccess(info);
        }
        // Scrolls to adapter position 1, just past the first header, then reloads the first page,
        // which also resets mid in initDataSuccess.
        ptrFramework.getRecyclerView().scrollToPosition(1);
        initData();
    }

    @Override
    public void commentFailed(String info) {
        if (replyView != null) {
            replyView.commentFailed(info);
        }
    }

    @Override
    public void onInitError(Throwable e) {
        // An error before any data is handled like a failed refresh with no message.
        ptrFramework.refreshFailded(null);
    }
}
