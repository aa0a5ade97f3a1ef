/*
 * Shows one topic's detail page: a header with the topic itself, a block of hot replies, a paged
 * pull-to-refresh list of replies and a reply composer at the bottom. onCreate reads the topic id
 * from the intent, binds the views, creates or reattaches the presenter and registers for EventBus
 * events, then builds the reply panel and the list. The list framework's load callbacks call
 * initData and loadMore, and the presenter answers through the IViewThemeInfoActivity callbacks
 * below, which fill mShowInfo, pass replies to PtrFramework and move the paging cursor mid. Like
 * toggles change local state and the view at once, before the request goes out. Likes, replies,
 * reports and sharing first check that the user is logged in.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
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
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.ShowInfo;
import com.melrobex.domian.ThemeReplyType;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.http.SubscriberFactory;
import com.melrobex.model.data.OthersModel;
import com.melrobex.presenter.activity.PresenterThemeInfoActivity;
import com.melrobex.ui.adapter.ThemeReplyAdapter;
import com.melrobex.ui.iview.activity.IViewThemeInfoActivity;
import com.melrobex.ui.view.ShareSweet;
import com.melrobex.ui.view.themeinfo.ThemeInfoHeaderView;
import com.melrobex.ui.view.themeinfo.ThemeInfoHotView;
import com.melrobex.ui.view.themeinfo.ThemeInfoReplyView;
import com.melrobex.ui.view.widget.MyFrameLayout;
import com.melrobex.util.AppUpdate;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter holds this activity as its view from onCreate until detachView in onDestroy, and
 * reports every request result through the overridden callbacks.
 */
public class ThemesInfoActivity extends BaseFragmentActivity implements IViewThemeInfoActivity {

    /**
     * Extra key for the topic id, read as a long; with no extras at all mQid keeps its default of
     * 0.
     */
    public static final String INTENT_STRING_KEY = "qid";
    //-------------------控件和参数-----------------------
    //分享视图
    ShareSweet shareSweet;
    /**
     * Created on the first completed share and reused for later share reports.
     */
    OthersModel othersModel;
    //界面控件
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_activity_theme_info)
    LinearLayout ll_bg;
    @BindView(R.id.mfl_activity_theme_info_content)
    MyFrameLayout mfl_content;
    @BindView(R.id.ll_activity_theme_info_reply)
    LinearLayout ll_reply;
    @BindView(R.id.fl_activity_theme_info_reply)
    FrameLayout fl_reply;


    //replyView
    ThemeInfoReplyView replyView;
    //headerView
    ThemeInfoHeaderView headerView;
    ThemeInfoHotView hotView;
    //presenter
    PresenterThemeInfoActivity presenter;
    //头部数据
    ShowInfo mShowInfo;
    //回复列表数据
    List<ThemeReplyType> mData = new ArrayList<>();
    //每页长度
    private static final int PAGE_SIZE = 20;
    //参数值
    Map<String, String> param = new HashMap<>();
    //framework
    PtrFramework<ThemeReplyType> ptrFramework;
    /**
     * Adapter over mData, created once in getAdpter, which also attaches the topic header, so
     * header views come before reply rows and shift adapter positions.
     */
    ThemeReplyAdapter mAdapter;

    /**
     * Kept so onDestroy can release the view bindings made in onCreate.
     */
    Unbinder unbinder;

    /**
     * Paging cursor: the smallest id among loaded type-0 reply rows, or -1 while none has been
     * found; loadMore sends it as "mid".
     */
    private long mid = -1;

    /**
     * Topic id from the intent; sent as "qid" for loading, for reports and as the reply target of
     * the input box.
     */
    private long mQid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_info);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A bundle without this key also yields 0.
            mQid = bundle.getLong(INTENT_STRING_KEY, 0);
        }
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        unbinder = ButterKnife.bind(this);
        //初始化presenter
        if (presenter == null)
            presenter = new PresenterThemeInfoActivity(this);
        else
            presenter.attachView(this);
        // Needed for UploadImgRate to receive events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        // Order matters: initView puts the reply panel into fl_reply first, then initPtrFramework
        // builds the adapter and header and starts the first page load.
        initView();
        initPtrFramework();
    }

    private void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("话题详情");
        // The reply panel is built here, before any data, and stays hidden until a reply target is
        // chosen.
        initReplyView();
    }

    /**
     * Builds the topic header once and adds it to the adapter. Its download listener turns byte
     * counts into a percentage for the header, and its click listener handles avatar, like and
     * report taps.
     */
    private void initHeaderView() {
        if (headerView == null) {
            headerView = new ThemeInfoHeaderView(this, new ThemeInfoHeaderView.DownListener() {
                @Override
                public void down(String url, String path) {
                    presenter.downloadVideo(ThemesInfoActivity.this, url, path, new AppUpdate.IDownFileProgressListener() {
                        @Override
                        public void onDownFileProgress(long currentFileSize, long totalFileSize, long downloadSpeed) {
                            // The product is formed in long before dividing, e.g. 512 of 2048
                            // bytes gives 100*512/2048 = 25; only the result is cast to int.
                            int progress = (int) (100L * currentFileSize / totalFileSize);
                            headerView.downloadVideoing(progress);
                        }
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先判断是否登录
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(ThemesInfoActivity.this);
                        return;
                    }
                    //点击事件处理
                    switch (v.getId()) {
                        case R.id.iv_header:
                            //点击头像，跳到个人界面
                            PersonalMainActivity.navToPersonal(ThemesInfoActivity.this, mShowInfo.getUser().getUid());
                            break;
                        case R.id.tv_like_count:
                            // Before the first page arrives there is no topic to like, so the tap
                            // does nothing.
                            if (mShowInfo == null)
                                return;
                            Map<String, String> param = new HashMap<>();
                            param.put("id", "" + mShowInfo.getId());
                            param.put("uid", User.getUserInstance().getUid());
                            param.put("type", "1");
                            // Toggles locally first, e.g. isLiked 0 with 4 likes becomes isLiked 1
                            // with 5 likes and sends like=1; type "1" marks a topic like, where
                            // reply likes use "0".
                            if (mShowInfo.getIsLiked() == 0) {
                                param.put("like", "1");
                                mShowInfo.setIsLiked(1);
                                mShowInfo.setLikeCount(mShowInfo.getLikeCount() + 1);
                                ToastUtils.showInCenter("点赞成功！");
                            } else {
                                param.put("like", "0");
                                mShowInfo.setIsLiked(0);
                                mShowInfo.setLikeCount(mShowInfo.getLikeCount() - 1);
                                ToastUtils.showInCenter("取消点赞成功！");
                            }

                            TextView tv = ((TextView) v);
                            Drawable d;
                            int color;
                            // Reads the state after the toggle, so the icon and colour match what
                            // was just set.
                            if (mShowInfo.getIsLiked() == 0) {
                                d = ResourcesUtil.getDrawable(R.drawable.listpic6);
                                color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
                            } else {
                                d = ResourcesUtil.getDrawable(R.drawable.listpic6_1);
                                color = ResourcesUtil.getColor(R.color.app_color);
                            }
                            tv.setTextColor(color);
                            // setCompoundDrawables draws using the drawable's bounds, so they are
                            // set to its intrinsic size first.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            tv.setCompoundDrawables(d, null, null, null);
                            tv.setText("" + mShowInfo.getLikeCount());
                            presenter.commentLike(param);
                            break;
                        // A topic report carries type "0" and the topic id; a reply report further
                        // down also adds "rid".
                        case R.id.tv_item_list_report: {
                            Bundle b = new Bundle();
                            b.putString("type", "0");
                            b.putString("qid", "" + mQid);
                            IndexActivity.activityStart(ThemesInfoActivity.this, null, "Report", b, true, "举报");
                        }
                        break;
                    }
                }
            });
            // Added first, so the topic header sits above the hot view added later in initHotView.
            mAdapter.addHeaderView(headerView.getView());
        }
    }

    private void updateHeaderView() {
        // Called only from initDataSuccess, after mShowInfo has been set from a non-null response.
        headerView.setShowData(mShowInfo);
    }

    /**
     * On the first successful load this creates the hot view and adds it as the second header;
     * later loads only pass the new hot list to the existing view.
     */
    private void initHotView() {
        if (hotView == null) {
            hotView = new ThemeInfoHotView(this, 0, mShowInfo.getHotList());
            hotView.setData(mShowInfo.getHotList());
            mAdapter.addHeaderView(hotView.getmView());
        } else {
            hotView.setData(mShowInfo.getHotList());
        }
    }

    /**
     * Creates the reply panel once and routes its upload, reply and delete requests to the
     * presenter. On a repeat call the existing view is first detached, because a view that still
     * has a parent cannot be added to another.
     */
    private void initReplyView() {
        if (replyView == null) {
            replyView = new ThemeInfoReplyView(this, new ThemeInfoReplyView.ReplyViewListener() {
                @Override
                public void uploadFile(SelectPicture picture) {
                    presenter.uploadFile(picture);
                }

                @Override
                public void commantReply(Map<String, String> param) {
                    presenter.commentReply(param);
                }

                @Override
                public void delUrlList(Map<String, String> param) {
                    presenter.deletUrlList(param);
                }
            });
        } else {
            ResourcesUtil.removeSelfFromParent(replyView.getmView());
        }
        fl_reply.addView(replyView.getmView());
        // The panel and the bar hosting it both start hidden; initDataSuccess shows the bar once a
        // topic has loaded.
        replyView.getmView().setVisibility(View.GONE);
        ll_reply.setVisibility(View.GONE);
    }

    /**
     * Builds the paged list on the first call and reuses it on later calls. getAdpter runs inside
     * the builder, so the adapter and header exist before build. The framework's load-data
     * callback runs initData and its load-more callback runs loadMore.
     */
    private void initPtrFramework() {
        if (ptrFramework == null) {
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
                    }).setOnLoadMore(new PtrFramework.OnLoadMore() {
                        @Override
                        public void loadmore() {
                            loadMore();
                        }
                    }).build();
            // Puts a 10dp gap between rows.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(10))
                    .color(ResourcesUtil.getColor(R.color.divider_line3))
                    .build());
            ptrFramework.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When a fling starts settling and the topic is item type 2, the header is
                    // told to stop, as onPause does for the same item type.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING && headerView != null && mShowInfo != null && mShowInfo.getItemType() == 2)
                        headerView.stop();
                }
            });
            // Runs only when the framework is first created, so the first page is requested once.
            ptrFramework.loadDataAndRefreshPage();
        } else {
            // On reuse the list is detached from its old parent so the addView below does not
            // fail.
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }

        mfl_content.addView(ptrFramework);
    }

    /**
     * Builds the adapter once and wires its clicks, then makes sure the header exists. A row tap
     * only acts on item type 1, opening the row's ad URL in a web view, while child-view taps
     * require login.
     */
    private BaseQuickAdapter getAdpter() {
        if (mAdapter == null) {
            mAdapter = new ThemeReplyAdapter(this, mData);
            mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // i is an index into the data list, not an adapter position, which is why the
                    // like update below adds the header count.
                    ThemeReplyType reply = mAdapter.getData().get(i);
                    if (reply == null || reply.getItemType() != 1)
                        return;
                    Intent intent = new Intent(ThemesInfoActivity.this, ShowWebViewActivity.class);
                    intent.putExtra("WV_URL", reply.getAd().getAdUrl());
                    startActivity(intent);
                }
            });
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    //判断是否登陆
                    if (!User.getUserInstance().isLogin()) {
                        DialogUtil.showLoginDialog(ThemesInfoActivity.this);
                        return;
                    }
                    // The like, reply and report cases below read reply.getInfo(); only the avatar
                    // and reply cases check for item type 0 first.
                    ThemeReplyType reply = mAdapter.getData().get(i);
                    switch (view.getId()) {
                        case R.id.iv_reply_header://头像
                            // Only type-0 rows are opened as a user profile.
                            if (reply.getItemType() == 0)
                                PersonalMainActivity.navToPersonal(ThemesInfoActivity.this, reply.getInfo().getUser().getUid());
                            break;
                        // Replies to the quoted comment, using the quoted reply's nickname and id
                        // as the target.
                        case R.id.tv_reply_content_reply://回复被引用的评论
                            if (reply.getItemType() == 0)
                                showReplyView(reply.getInfo().getReply().getUser().getNickName(), reply.getInfo().getReply().getId() + "");
                            break;
                        case R.id.tv_reply_likecount://点赞
                            // Same optimistic toggle as the topic like, but with type "0" for a
                            // reply.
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
                            // The adapter position is offset by the headers, e.g. with the topic
                            // and hot headers, data index 3 refreshes adapter position 5.
                            mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + i);
                            presenter.commentLike(param);
                            break;
                        case R.id.tv_reply_reply://回复
                            if (reply.getItemType() == 0)
                                showReplyView(reply.getInfo().getUser().getNickName(), reply.getInfo().getId() + "");
                            break;
                        // The report carries the topic id and this reply's id as "rid".
                        case R.id.tv_reply_report: {//举报
                            Bundle b = new Bundle();
                            b.putString("type", "0");
                            b.putString("qid", "" + mQid);
                            b.putString("rid", "" + reply.getInfo().getId());
                            IndexActivity.activityStart(ThemesInfoActivity.this, null, "Report", b, true, "举报");
                        }
                        break;
                    }
                }
            });
        }
        initHeaderView();
        return mAdapter;
    }

    //图片动态上传率
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UploadImgRate(Event.UploadImgRateEvent rateEvent) {
        if (replyView != null) {
            replyView.refreshUploadImgRate(rateEvent.getSelectPicture());
        }
    }

    /**
     * Requests the first page. It reuses the shared param map and resets loadtype to "0" and mid
     * to "0", so leftover paging values from loadMore are overwritten.
     */
    private void initData() {
        param.put("qid", "" + mQid);
        param.put("uid", User.getUserInstance().getUid());
        param.put("length", PAGE_SIZE + "");
        param.put("loadtype", "0");
        param.put("mid", "0");
        presenter.initData(param);
    }

    /**
     * Depends on initData having already put qid, uid and length into the shared map; it only
     * switches loadtype to "1" and sends the current cursor.
     */
    private void loadMore() {
        param.put("loadtype", "1");
        param.put("mid", mid + "");
        presenter.loadMore(param);
    }

    //取当前列表中最小的回复id，作为加载更多的起点
    private void getMid() {
        if (mAdapter != null && mAdapter.getData() != null) {
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                if (mAdapter.getData().get(i).getItemType() == 0 && (mid < 0 || mid > mAdapter.getData().get(i).getInfo().getId()))
                    mid = mAdapter.getData().get(i).getInfo().getId();
            }
        }
    }


    /**
     * The switch acts on the share button, the input box and the back icon; clicks from any other
     * bound view fall through.
     */
    @OnClick({2131624948, 2131624381, 2131624382, 2131624377})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_theme_info_share://点击分享
                if (!User.getUserInstance().isLogin()) {
                    DialogUtil.showLoginDialog(this);
                    return;
                }
                // Created on the first share tap and anchored to the reply container.
                if (shareSweet == null)
                    shareSweet = new ShareSweet(fl_reply);

                // A sheet already on screen is not shown again; onKeyDown closes it on back.
                if (!shareSweet.isShow()) {
                    shareSweet.showShare(this, "驾校点评分享", mShowInfo.getTitle(),
                            mShowInfo.getShareUrl(), new UMImage(mContext, mShowInfo.getShareImage()), new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // After a completed share, the server is told and the returned
                                    // integral is stored and saved. UserEvent(USER_INFO_CHANGE) is then posted.
                                    // Errors and failures from this request are ignored.
                                    Map<String, String> param = new HashMap<>();
                                    param.put("uid", User.getUserInstance().getUid());
                                    if (othersModel == null)
                                        othersModel = new OthersModel();
                                    // Only a successful response changes state, by taking the
                                    // integral from the returned user data.
                                    othersModel.shareSuccess(param).subscribe(SubscriberFactory.createResponse(new SubscriberFactory.RequestListener<User>() {
                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onResultSuccessed(BaseResponse<User> o) {
                                            User.getUserInstance().setIntegral(o.getDatas().getIntegral());
                                            User.getUserInstance().putUser();
                                            EventBus.getDefault().post(new Event.UserEvent(Event.UserEvent.USER_INFO_CHANGE));
                                        }

                                        @Override
                                        public void onResultFailded(String msg) {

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
            case R.id.edt_activity_theme_info_input://点击输入框，显示发表评论界面
                if (!User.getUserInstance().isLogin()) {
                    DialogUtil.showLoginDialog(this);
                    return;
                }
                // Passes the topic id as the reply target, so the comment goes to the topic rather
                // than to a reply.
                showReplyView("楼主", mQid + "");


                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Only acts while the panel is hidden, so a second tap while it is open keeps the current
     * target and text.
     */
    private void showReplyView(String name, String qid) {
        if (replyView.getmView().getVisibility() == View.GONE) {
            replyView.getmView().setVisibility(View.VISIBLE);
            if (replyView != null)
                replyView.edtFocuse(name, qid);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses header playback only for a topic of item type 2, matching the scroll listener.
        if (headerView != null && mShowInfo != null && mShowInfo.getItemType() == 2)
            headerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the reply panel recheck its selected pictures when the activity returns to the
        // foreground.
        if (replyView != null)
            replyView.checkPictureList();
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: the soft keyboard first, then the reply panel, and only
        // then the default handling that finishes the activity.
        if (KeyboardUtil.getInstance().isVisible()) {
            KeyboardUtil.hideSoftKeyboard(this);
        } else if (replyView != null && replyView.getmView().getVisibility() == View.VISIBLE) {
            replyView.getmView().setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the three views, then unregisters from EventBus, detaches the presenter and
        // finally unbinds the views.
        super.onDestroy();
        if (headerView != null)
            headerView.onDestroy();
        if (hotView != null) {
            hotView.onDestroy();
        }
        if (replyView != null) {
            replyView.onDestroy();//释放资源
        }
        EventBus.getDefault().unregister(this);

        if (presenter != null)
            presenter.detachView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void initDataSuccess(BaseResponse<ShowInfo> response) {
        if (response.getDatas() != null) {
            mShowInfo = response.getDatas();
            updateHeaderView();
            // Later replies from the panel are sent against the id in the response rather than the
            // one from the intent.
            replyView.setQid(mShowInfo.getId());
            // An error while building the hot view is logged, so the header and replies are still
            // shown.
            try {
                initHotView();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e(e.getMessage());
            }
            ll_reply.setVisibility(View.VISIBLE);
            // The framework takes the total count with the first page of replies.
            ptrFramework.refreshSuccesse(response.getTotal(), response.getDatas().getReplies());
            // The cursor starts again from the rows of this first page.
            mid = -1;
            getMid();
        } else
            initDataFailed(null);
    }

    @Override
    public void initDataFailed(String msg) {
        // Hides the reply bar again so nobody can reply without a loaded topic.
        ll_reply.setVisibility(View.GONE);
        ptrFramework.refreshFailded(msg);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<ShowInfo> response) {
        if (response.getDatas() != null) {
            ptrFramework.loadmoreSuccesse(response.getDatas().getReplies());
            getMid();
        } else {
            ptrFramework.loadmoreFailded();
        }

    }

    @Override
    public void loadMoreFailed(String msg) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void commentSuccess(String msg) {
        ToastUtils.showInCenter(msg);
        if (replyView != null)
            replyView.commentSuccess(msg);
        ptrFramework.getRecyclerView().scrollToPosition(1);
        initData();
    }

    @Override
    public void commentFailed(String msg) {
        ToastUtils.showInCenter(msg);
        if (replyView != null)
            replyView.commentFailed(msg);
    }

    /**
     * Both like callbacks are empty, so the state set when tapping stays whatever the server
     * replies.
     */
    @Override
    public void commentLikeSuccess(String message) {

    }

    @Override
    public void commentLikeFailed(String message) {

    }

    @Override
    public void uploadFileSuccess(SelectPicture selectPicture) {
        if (replyView != null)
            replyView.uploadFileSuccess(selectPicture);
    }

    @Override
    public void uploadFileFailed(SelectPicture selectPicture) {
        if (replyView != null)
            replyView.uploadFileFailed(selectPicture);
    }

    @Override
    public void downloadVideoStart() {
        if (headerView != null)
            headerView.downloadVideoStart();
    }

    @Override
    public void downloadVideoSuccess(File file) {
        if (headerView != null)
            headerView.downloadVideoSuccess();
    }

    @Override
    public void downloadVideoFailed(String error) {
        if (headerView != null)
            headerView.downloadVideoFailed(error);
    }

    @Override
    public void onInitError(Throwable e) {
        ptrFramework.refreshFailded(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && shareSweet != null && shareSweet.isShow()) {
            shareSweet.dismiss();
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }
}
