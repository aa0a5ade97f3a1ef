/*
 * Shows one question's detail page: a header with the question text and answer count, a paged list
 * of replies under pull-to-refresh, and a reply box pinned below. onCreate builds the views, then
 * asks the pull-to-refresh framework to load, which calls initData and hands the request to the
 * presenter. The presenter answers through the IView callbacks, which fill the header, open or
 * close the reply box and pass the replies to the framework. Load-more sends the id of the last
 * reply as a cursor, likes change on screen at once and are then sent, and a successful reply or a
 * user-change event reloads the whole page.
 */
package com.melrobex.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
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
import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.presenter.activity.PresenterAskInfoActivity;
import com.melrobex.ui.adapter.AskInfoReplyAdapter;
import com.melrobex.ui.iview.activity.IViewAskInfoActivity;
import com.melrobex.ui.view.widget.MyFrameLayout;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.KeyboardUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AskInfoActivity extends BaseFragmentActivity implements IViewAskInfoActivity {

    /**
     * Intent extras key for the question id; without extras qid stays 0 and that 0 is what gets
     * sent.
     */
    public static final String KEY_QID = "qid";
    private final static int PAGE_SIZE = 10;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.mfl_content)
    MyFrameLayout mfl_content;
    @BindView(R.id.fl_reply)
    FrameLayout fl_reply;
    //列表头部View
    private View ptrHeader;
    private AskInfoReplyAdapter mAdapter;
    private PtrFramework<Reply> ptrFramework;
    private View replyView;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    //问题
    private Question question;
    //提问标题
    private TextView tv_ask_question;
    //回答数目
    private TextView tv_ask_answer_count;
    //回复输入框
    private EditText et_input;
    //发送按钮
    private TextView tv_send;
    //问题id
    private long qid;

    private List<Reply> replys = new ArrayList<>();
    private PresenterAskInfoActivity presenter;

    /**
     * Request maps kept across calls; initData and submitLike clear their map before filling it,
     * while loadMoreData adds to the map initData left behind.
     */
    private Map<String, String> params;
    private Map<String, String> paramsLike;
    private Map<String, String> paramsReply;

    private Unbinder unbinder;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_info);
        unbinder = ButterKnife.bind(this);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            qid = bd.getLong(KEY_QID);
        }
        // Creates the presenter when there is none, otherwise reattaches this activity as its
        // view.
        if (presenter == null) {
            presenter = new PresenterAskInfoActivity(this);
        } else {
            presenter.attachView(this);
        }

        // The views must exist before the load below, because initData touches et_input and the
        // framework needs the adapter with its header; registering after setup means an early user
        // event already finds ptrFramework built.
        initView();
        initKeyboard();

        EventBus.getDefault().register(this);

        // Fires the framework's load listener, i.e. initData, for the first page.
        ptrFramework.loadDataAndRefreshPage(); //加载并刷新数据

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent event) {
        // Only user-change events matter here; the reload rebuilds params with the now current
        // uid.
        if (Event.UserEvent.USER_CHANGE == event.getEventType()) {
            ptrFramework.loadDataAndRefreshPage(); //加载并刷新数据
            LogUtil.e("yonghu" + event.getEventType());
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("问答详情");
        tv_title.setVisibility(View.VISIBLE);
        // Any touch passing through the content frame hides the soft keyboard if it is showing, so
        // touching the list dismisses it.
        mfl_content.setOnInterceptTouch(new MyFrameLayout.OnInterceptTouch() {
            @Override
            public void onInterceptTouch(MotionEvent ev) {
                if (KeyboardUtil.getInstance().isVisible())
                    KeyboardUtil.hideSoftKeyboard(AskInfoActivity.this);
            }
        });
        // Order matters: the header must be inflated before initPtrFramework builds the adapter,
        // which adds it as a header view.
        initReplyView();
        initPtrHeader();
        initPtrFramework();
    }

    /**
     * 初始化列表头部分View
     */
    private void initPtrHeader() {
        // Built only once; a later call keeps the existing header and its two text views.
        if (ptrHeader == null) {
            ptrHeader = View.inflate(getApplicationContext(), R.layout.view_ask_info_header, null);
            tv_ask_question = ButterKnife.findById(ptrHeader, R.id.tv_ask_question);
            tv_ask_answer_count = ButterKnife.findById(ptrHeader, R.id.tv_ask_answer_count);
        }
    }

    /**
     * 初始化下拉刷新框架
     */
    private void initPtrFramework() {
        // The framework is built once; on a repeat call it is first removed from its old parent,
        // since Android refuses to add a view that already has a parent.
        if (ptrFramework == null) {
            ptrFramework = new PtrFramework.Builder<Reply>()
                    .setContext(mContext)
                    .setMode(PtrFramework.RefeshAndLoadMode.REFESH_AND_LOAD) //刷新加载模式
                    .setHasFixedSize(false) //是否设置RecyclerView大小一旦确定
                    .setPageSize(PAGE_SIZE) //每页数量
                    .setAdapter(getAdapter()) //设置适配器
                    .setOnLoadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() { //刷新加载数据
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
            // Thin divider between rows: 0.5 dp converted to pixels.
            ptrFramework.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .size(DensityUtil.dip2px(0.5f))
                    .color(ResourcesUtil.getColor(R.color.divider_line))
                    .build());
        } else {
            ResourcesUtil.removeSelfFromParent(ptrFramework);
        }
        mfl_content.addView(ptrFramework);
    }

    /**
     * 初始化回复View
     */
    private void initReplyView() {
        // Same build-once pattern as the framework: on reuse the view is detached before being
        // added to fl_reply again.
        if (replyView == null) {
            replyView = View.inflate(mContext, R.layout.view_ask_info_reply, null);
            et_input = ButterKnife.findById(replyView, R.id.et_input);
            tv_send = ButterKnife.findById(replyView, R.id.tv_send);
            //输入框点击事件
            et_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!User.getUserInstance().isLogin()) DialogUtil.showLoginDialog(AskInfoActivity.this);
                    else {
                        if (question == null || question.getIsReply() != 1)
                            ToastUtils.showInCenter("只有该校老学员才能回答");
                    }
                }
            });
            //输入框内容变化监听
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Send is enabled only when the text has non-whitespace content, so "   "
                    // leaves it disabled.
                    if (s != null && s.toString().trim().length() > 0) tv_send.setEnabled(true);
                    else tv_send.setEnabled(false);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //发送按钮点击事件
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitReply();
                }
            });
        } else {
            ResourcesUtil.removeSelfFromParent(replyView);
        }
        fl_reply.addView(replyView);
    }

    /**
     * 初始化键盘事件
     */
    private void initKeyboard() {
        KeyboardUtil.getInstance().registerSoftKeyboard(this, new KeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                // Keeps the content above the keyboard by setting ll_content's bottom margin to
                // the keyboard height, e.g. 800 px while shown and 0 once hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
                layoutParams.bottomMargin = visible ? softKeybardHeight : 0;
                ll_content.requestLayout();
            }
        });
    }

    /**
     * 获取列表适配器 对条目子控件进行监听
     *
     * @return
     */
    private BaseQuickAdapter<Reply> getAdapter() {
        if (mAdapter == null) {
            // Created once over replys, with the question header prepended.
            mAdapter = new AskInfoReplyAdapter(this, R.layout.item_ask_info_reply, replys);
            mAdapter.addHeaderView(ptrHeader);
            //子控件点击事件监听
            mAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // position is used as an index into the data list, which does not include the
                    // header.
                    Reply reply = (Reply) mAdapter.getData().get(position);
                    switch (view.getId()) {
                        case R.id.tv_like_count:  //点赞
                            if (User.getUserInstance().isLogin()) {
                                // A user cannot like their own reply; the logged-in user is
                                // compared with the reply's author.
                                if (User.getUserInstance().equals(reply.getUser())) {
                                    ToastUtils.showInCenter("不可以感谢自己");
                                } else {
                                    // Toggles on screen before any request: unliking lowers the
                                    // count but clamps at 0, so a count of 0 stays 0 rather than
                                    // becoming -1, and liking adds one.
                                    if (reply.getIsLike() == 1) {  //取消点赞
                                        reply.setIsLike(0);
                                        reply.setLikeCount((reply.getLikeCount() - 1) >= 0 ? (reply.getLikeCount() - 1) : 0);
                                    } else {
                                        reply.setIsLike(1); //设置点赞
                                        reply.setLikeCount(reply.getLikeCount() + 1);
                                    }
                                    // Sent after the local change so the request carries the new
                                    // state, 1 to like and 0 to unlike; then the row is redrawn at
                                    // header count plus position, its position in the adapter.
                                    submitLike(reply.getId(), reply.getIsLike());
                                    //更改条目
                                    mAdapter.notifyItemChanged(mAdapter.getHeaderLayoutCount() + position);
                                }
                            } else {
                                DialogUtil.showLoginDialog(AskInfoActivity.this);
                            }
                            break;
                    }
                }
            });
        }
        return mAdapter;
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Every refresh closes and clears the reply box; initDataSuccess reopens it only when
        // isReply is 1.
        updateReplyView(false);
        if (params == null) {
            params = new HashMap<>();
        } else {
            // Clearing drops any rid left by an earlier load-more, so a refresh starts again from
            // the first page.
            params.clear();
        }
        params.put("uid", User.getUserInstance().getUid()); //登陆用户id
        params.put("qid", Long.toString(qid)); //问题id
        params.put("length", "10"); //每页数量
        params.put("loadtype", Integer.toString(0)); //加载类型 0 下拉刷新 1 加载更多
        presenter.initData(params);
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Cursor paging: the last loaded reply's id goes out as rid with loadtype 1, while uid,
        // qid and length stay from the map built by initData.
        Reply reply = mAdapter.getData().get(mAdapter.getData().size() - 1);
        params.put("rid", Long.toString(reply.getId()));
        params.put("loadtype", Integer.toString(1));
        presenter.loadMore(params);
    }

    /**
     * 提交 点赞
     *
     * @param rid
     * @param isLike
     */
    private void submitLike(long rid, int isLike) {
        // The like flag sent is the one already applied on screen by the click handler.
        if (User.getUserInstance().isLogin()) {
            if (paramsLike == null) {
                paramsLike = new HashMap<>();
            } else {
                paramsLike.clear();
            }
            paramsLike.put("uid", User.getUserInstance().getUid()); //登陆用户id
            paramsLike.put("rid", Long.toString(rid)); //回复id
            paramsLike.put("like", Integer.toString(isLike)); //点赞 1 取消点赞 0
            presenter.submitLike(paramsLike);
        } else {
            DialogUtil.showLoginDialog(this); //未登陆
        }
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // Does nothing when logged out. The text is sent trimmed; on success the page reload runs
        // initData, which clears the box.
        if (User.getUserInstance().isLogin()) {
            KeyboardUtil.hideSoftKeyboard(AskInfoActivity.this); //隐藏键盘
            if (paramsReply == null) {
                paramsReply = new HashMap<>();
            } else {
                paramsReply.clear();
            }
            paramsReply.put("uid", User.getUserInstance().getUid());
            paramsReply.put("qid", Long.toString(qid));
            paramsReply.put("reply", et_input.getText().toString().trim());
            presenter.submitReply(paramsReply);
        }
    }

    /**
     * 更新头部问题信息
     *
     * @param replyCount 回复数量
     */
    private void updatePtrHeader(int replyCount) {
        // Without a loaded question the header keeps its current text; with one, replyCount 3
        // gives "共3条回答".
        if (question != null) {
            tv_ask_question.setText(question.getContent());
            tv_ask_answer_count.setText("共" + replyCount + "条回答");
        }
    }

    /**
     * 更新输入框
     *
     * @param isOpen 是否开启
     */
    private void updateReplyView(boolean isOpen) {
        // Closing also wipes typed text; making the box unfocusable and not long-clickable stops
        // typing and pasting, while taps still reach its click listener.
        if (!isOpen) et_input.setText("");
        et_input.setFocusable(isOpen);
        et_input.setFocusableInTouchMode(isOpen);
        et_input.setLongClickable(isOpen);
    }


    @Override
    public void initDataSuccess(BaseResponse<Question> response) {
        question = response.getDatas();
        // The response total serves both as the header's answer count and as the framework's total
        // for paging.
        updatePtrHeader(response.getTotal());
        updateReplyView(question != null && (question.getIsReply() == 1));    //回复框是否可用 （老学员）
        // A response without a question is treated as a failed refresh with no message.
        if (question != null) ptrFramework.refreshSuccesse(response.getTotal(), question.getReplys());
        else initDataFailed(null);
    }

    @Override
    public void initDataFailed(String info) {
        ptrFramework.refreshFailded(info);
    }

    @Override
    public void loadMoreSuccess(BaseResponse<Question> response) {
        Question datas = response.getDatas();
        // Null data is treated as a failed load-more; the failure text is not passed on.
        if (datas != null) ptrFramework.loadmoreSuccesse(datas.getReplys());
        else loadMoreFailed(null);
    }

    @Override
    public void loadMoreFailed(String info) {
        ptrFramework.loadmoreFailded();
    }

    @Override
    public void sumitReplyStart() {
        // The dialog kept here is closed by whichever submit callback follows.
        progressDialog = DialogUtil.showWaitDialog(this, "正在回复...");
    }

    @Override
    public void sumitReplySuccess(BaseResponse response) {
        DialogUtil.closeWaitDialog(progressDialog);
        // Reloads from the first page so the new reply shows up, and initData clears the input on
        // the way.
        ptrFramework.loadDataAndRefreshPage(); //加载并刷新数据
    }

    @Override
    public void sumitReplyFailed(String info) {
        DialogUtil.closeWaitDialog(progressDialog);
        ToastUtils.showInCenter(info);
    }

    @Override
    public void onInitError(Throwable e) {
        // Only shows a toast; the list is not touched here.
        ToastUtils.showInCenter("网络视乎不太给力,请稍后重试...");
    }


    @OnClick({
            R.id.iv_back
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and keyboard registrations made in onCreate and initKeyboard so this
        // activity gets no more callbacks; the ButterKnife views are unbound last.
        EventBus.getDefault().unregister(this);
        if (KeyboardUtil.getInstance().isVisible())
            KeyboardUtil.hideSoftKeyboard(this);
        KeyboardUtil.getInstance().unRegisterSoftKeyboard(this);
        if (unbinder != null) unbinder.unbind();
    }
}
