/*
 * Shows a user's profile page: header info, up to three album photos, two questions, two replies,
 * owned and liked cars, plus follow and chat buttons for other users. onCreate works out whose
 * profile to show and stores it in uid, wraps the inflated layout in a ContentFramework, and hands
 * it initData as the reload listener. initData sends uid to PresenterPersonalMainFragment, which
 * answers through getDataSuccess, getDataFailed or onInitError; those fill the sections or set the
 * page's error state. The follow button works through FriendshipManagerPresenter, whose
 * onAddFriend result then makes the backend call. EventBus registration in initView is balanced by
 * the unregister in onDestroy.
 */
package com.melrobex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.IM.ChatMessageActivity;
import com.melrobex.IM.domian.FriendshipInfo;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.BeanBucket;
import com.melrobex.domian.PersonalMainBean;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.Question;
import com.melrobex.domian.Reply;
import com.melrobex.domian.User;
import com.melrobex.eventbus.Event;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.fragment.personal.PresenterPersonalMainFragment;
import com.melrobex.ui.iview.fragment.personal.IViewPersonalMainFragment;
import com.melrobex.ui.view.widget.MyScrollView;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.StatusBarUtils;
import com.melrobex.util.ToastUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the presenter's view (IViewPersonalMainFragment) and the IM friendship view
 * (FriendshipManageView), so both presenters call back into it.
 */
public class PersonalMainActivity extends BaseFragmentActivity implements IViewPersonalMainFragment, FriendshipManageView {

    /**
     * ButterKnife fills these fields from the inflated layout in onCreate; they stay unset until
     * ButterKnife.bind runs and are released by unbinder in onDestroy.
     */
    @BindView(R.id.iv_fragment_personal_main_header)//头像
            ImageView iv_header;
    @BindView(R.id.tv_fragment_personal_main_nickname)//昵称
            TextView tv_nickname;

    @BindView(R.id.iv_fragment_personal_main_sex)//性别
            ImageView iv_sex;
    @BindView(R.id.tv_fragment_personal_main_school)//学校
            TextView tv_school;
    @BindView(R.id.tv_fragment_personal_main_city)//地区
            TextView tv_city;
    @BindView(R.id.iv_fragment_personal_main_brand)//驾校图标
            ImageView iv_brand;

    @BindView(R.id.ll_fragment_personal_main_wrap_photo)//相册栏
            LinearLayout ll_wrap_photo;
    @BindView(R.id.tv_fragment_personal_main_album)//相册
            TextView tv_album;
    @BindView(R.id.iv_fragment_personal_main_photo1)//相册1
            ImageView iv_photo1;
    @BindView(R.id.iv_fragment_personal_main_photo2)//相册2
            ImageView iv_photo2;
    @BindView(R.id.iv_fragment_personal_main_photo3)//相册3
            ImageView iv_photo3;
    @BindView(R.id.ll_fragment_personal_main_wrap_topic)//问答栏
            LinearLayout ll_wrap_topic;
    @BindView(R.id.tv_fragment_personal_main_topic)//问答
            TextView tv_topic;
    @BindView(R.id.ll_fragment_personal_main_topic1)//提问1
            LinearLayout ll_topic1;
    @BindView(R.id.tv_fragment_personal_main_topic_title1)//提问标题1
            TextView tv_topic_title1;
    @BindView(R.id.tv_fragment_personal_main_topic_content1)//提问内容1
            TextView tv_topic_content1;
    @BindView(R.id.ll_fragment_personal_main_topic2)//提问2
            LinearLayout ll_topic2;
    @BindView(R.id.tv_fragment_personal_main_topic_title2)//提问标题2
            TextView tv_topic_title2;
    @BindView(R.id.tv_fragment_personal_main_topic_content2)//提问内容2
            TextView tv_topic_content2;
    @BindView(R.id.iv_fragment_personal_main_topic_pic1)//问题图片1
            ImageView iv_topic_pic1;
    @BindView(R.id.iv_fragment_personal_main_topic_pic2)//问题图片2
            ImageView iv_topic_pic2;
    @BindView(R.id.tv_view_item_personal_main_topic_with_pic_content1)//问题详情1图片模式
            TextView tv_content1;
    @BindView(R.id.tv_view_item_personal_main_topic_with_pic_content2)//问题详情2图片模式
            TextView tv_content2;
    @BindView(R.id.ll_fragment_personal_main_wrap_reply)//回答栏
            LinearLayout ll_wrap_reply;
    @BindView(R.id.tv_fragment_personal_main_reply)//回答数量
            TextView tv_reply;
    @BindView(R.id.ll_fragment_personal_main_reply1)//回答详情1
            LinearLayout ll_reply1;
    @BindView(R.id.tv_view_item_personal_main_reply_title1)//回答详情标题1
            TextView tv_title1;
    @BindView(R.id.ll_fragment_personal_main_reply2)//回答详情2
            LinearLayout ll_reply2;
    @BindView(R.id.tv_view_item_personal_main_reply_title2)//回答详情标题2
            TextView tv_title2;
    @BindView(R.id.ll_fragment_personal_main_wrap_car)//我的座驾栏
            LinearLayout ll_wrap_car;
    @BindView(R.id.iv_fragment_personal_main_car)//我的座驾图像
            ImageView iv_car;
    @BindView(R.id.tv_fragment_personal_main_car)//我的座驾名称
            TextView tv_car;
    @BindView(R.id.ll_fragment_personal_main_wrap_car_like)//梦想座驾栏
            LinearLayout ll_wrap_car_like;
    @BindView(R.id.iv_fragment_personal_main_car_like)//梦想座驾图像
            ImageView iv_car_like;
    @BindView(R.id.tv_fragment_personal_main_car_like)//梦想座驾名称
            TextView tv_car_like;
    @BindView(R.id.ll_fragment_personal_main_bottom)//底部按钮栏
            LinearLayout ll_main_bottom;
    @BindView(R.id.ll_fragment_personal_main_chat)//聊天按钮
            LinearLayout ll_char;
    @BindView(R.id.ll_fragment_personal_main_attention)//关注按钮
            LinearLayout ll_addFriend;
    @BindView(R.id.view_personal_main)
    View view_personal_main;
    @BindView(R.id.iv_fragment_personal_main_edit)
    ImageView iv_fragment_personal_main_edit;

    @BindView(R.id.tv_del_friend)//关注状态
            TextView tv_del_friend;

    /**
     * Wraps the inflated layout and switches it between success and error states; it is the
     * activity's content view, not the raw layout.
     */
    private ContentFramework contentFramework;
    private PresenterPersonalMainFragment presenter;
    private View view;
    private Unbinder unbinder;

    /**
     * Last user received from a load, set by initUserInfo; null until a load succeeds, and onClick
     * only adds nickname, school and header image to its bundle when it is set.
     */
    private User mUser;
    /**
     * Uid of the profile being shown; after onCreate it is never null, because a missing extra
     * falls back to the logged-in user's uid.
     */
    private String uid;
    /**
     * Scroll distance over which the title bar fades in; computed once when the field is
     * initialised, so at y equal to 112dp in pixels the alpha is 0.5.
     */
    private float hideViewHeight = DensityUtil.dip2px(224);//显示渐变的高度
    /**
     * Bar behind the title whose alpha follows the scroll position; its height is set in initView.
     */
    private View hideView;//渐变的view
    MyScrollView msv_top_wrap;
    /**
     * Bundle keys: PERSONAL_UID carries the target uid into this activity, and all four are put
     * into the bundle passed to IndexActivity pages.
     */
    public static final String PERSONAL_UID = "personal_uid";
    public static final String PERSONAL_NICK_NAME = "personal_nickname";
    public static final String PERSONAL_IMAGE = "personal_img";

    public static final String PERSONAL_SCHOOL_NAME = "personal_school";
    /**
     * Sends IM add and remove friend requests; results come back through onAddFriend and
     * onDelFriend.
     */
    FriendshipManagerPresenter friendshipManagerPresenter;

    /**
     * Opens the profile of the given uid; the caller's onActivityResult sees request code 5.
     */
    public static void navToPersonal(Activity context, String uid) {
        LogUtil.e("Personal uid=" + uid);
        Intent intent = new Intent(context, PersonalMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PERSONAL_UID, uid);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 5);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated on its own rather than set directly, so it can be passed to
        // ContentFramework as its success view.
        view = View.inflate(ContextUtil.getContext(), R.layout.activity_personal_main, null);
        // Binding has to come before initView, which uses view and the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        // On a fresh create this is always null; the else branch detaches an existing framework
        // from its old parent so setContentView below can attach it again.
        if (contentFramework == null) {
            contentFramework = new ContentFramework.Builder()
                    .setContext(this)
                    .setSuccessView(view)
                    .setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
                        @Override
                        public void loadData() {
                            initData();
                        }
                    })
                    .build();
        } else {
            ResourcesUtil.removeSelfFromParent(contentFramework);
        }

        // uid must be settled before loadDataAndRefreshPage, because initData reads it to build
        // the request.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString(PERSONAL_UID);//跳过来的,非登录用户
        }
        // The edit icon is hidden only for another user's profile. Example: extra "42" with
        // logged-in uid "7" keeps 42 and hides edit; no extra, or "7", uses "7" and shows edit.
        if (uid != null && !isItSelfLoging()) {
            iv_fragment_personal_main_edit.setVisibility(View.GONE);
        } else {
            uid = User.getUserInstance().getUid();
            iv_fragment_personal_main_edit.setVisibility(View.VISIBLE);
        }
        setContentView(contentFramework);
        // The status bar is made transparent so hideView, sized to cover it, can fade in over it.
        setStatusBarColor(ResourcesUtil.getColor(R.color.transparent));

        // Creates the presenter on first use or reattaches this view to an existing one.
        if (presenter == null) {
            presenter = new PresenterPersonalMainFragment(this);
        } else {
            presenter.attachView(this);
        }
        // Starts the first load; initData, the reload listener, builds the request from uid.
        contentFramework.loadDataAndRefreshPage();
        friendshipManagerPresenter = new FriendshipManagerPresenter(this);
    }

    /**
     * True when the shown profile is the logged-in user's own; compares uid with the current
     * user's uid.
     */
    private boolean isItSelfLoging() {
        return uid.equals(User.getUserInstance().getUid());
    }

    /**
     * Looks up the IM friend list with the id built by putting "1-" before uid, the same form
     * passed to addFriend, delFriend and chat.
     */
    private boolean isFriend() {
        return FriendshipInfo.getInstance().isFriend("1-" + uid);
    }

    /**
     * Sets the bottom bar before each request: hidden on one's own profile, otherwise shown with a
     * follow label that matches the current friend state.
     */
    private void initData() {
        if (isItSelfLoging()) {
            ll_main_bottom.setVisibility(View.GONE);
        } else {
            ll_main_bottom.setVisibility(View.VISIBLE);
            if (isFriend()) {
                tv_del_friend.setText("取消关注");
            } else {
                tv_del_friend.setText("关注");
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", this.uid);
        presenter.initData(params);
    }

    private void initView() {
        // Registered here and unregistered in onDestroy, so onUserInfoChangeEvent is only
        // delivered while the activity exists.
        EventBus.getDefault().register(this);
        hideView = view.findViewById(R.id.view_hide);
        hideView.setAlpha(0);
        ViewGroup.LayoutParams viewParams = hideView.getLayoutParams();
        // The fading bar covers the status bar plus 48dp.
        viewParams.height = StatusBarUtils.getStatusBarHeight(mContext.getApplicationContext()) + DensityUtil.dip2px(48f);
        hideView.requestLayout();
        msv_top_wrap = view.
                findViewById(R.id.sv_activity_personal_main_top_wrap);
        msv_top_wrap.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // int divided by float gives a float, so alpha rises smoothly with scroll: 0 at
                // the top and 1 once y reaches hideViewHeight.
                hideView.setAlpha(y/hideViewHeight);
            }
        });
    }
    /**
     * Runs on the main thread; reloads only when the shown profile is the logged-in user's own, so
     * changes to someone else's info are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(Event.UserEvent event) {
        if (isItSelfLoging())
            contentFramework.loadDataAndRefreshPage();
    }

    /**
     * 初始化用户信息
     *
     * @param user
     */
    private void initUserInfo(User user) {
        // mUser is set even when user is null, so a later click then sends only the uid.
        mUser = user;
        // A null user or uid "-1" only sets the default header image; nickname, city, school and
        // sex keep whatever they showed before.
        if (user != null && !"-1".equals(user.getUid())) {
            GlideUtil.displayRoundedCorners(this, user.getHeaderImg(), iv_header, DensityUtil.dip2px(71), 0);//头像
            tv_nickname.setText(user.getNickName());//昵称
            // An empty city or school name shows "未选择" in place of a blank field.
            tv_city.setText(TextUtils.isEmpty(user.getCityName()) ? "未选择" : user.getCityName());//地区
            tv_school.setText(TextUtils.isEmpty(user.getSchoolName()) ? "未选择" : user.getSchoolName());//学校
            iv_sex.setVisibility(View.VISIBLE);
            // Sex code 0 and 1 each pick an icon; any other value hides the icon.
            switch (user.getSex()) {
                case 0:
                    iv_sex.setImageResource(R.drawable.geren32);
                    break;
                case 1:
                    iv_sex.setImageResource(R.drawable.geren42);
                    break;
                default:
                    iv_sex.setVisibility(View.GONE);//未设置性别
                    break;
            }
        } else {
            iv_header.setImageResource(R.drawable.info_pic1);
        }
    }

    @OnClick({R.id.iv_fragment_personal_main_header,//头像
            R.id.ll_fragment_personal_main_wrap_photo,//相册
            R.id.ll_fragment_personal_main_wrap_topic,//提问
            R.id.ll_fragment_personal_main_wrap_reply,//回答
            R.id.ll_fragment_personal_main_chat,//聊天
            R.id.ll_fragment_personal_main_attention,//关注
            R.id.iv_fragment_personal_main_back,
            R.id.iv_fragment_personal_main_edit,
    })
    public void onClick(View view) {
        // Reads mUser when initUserInfo has set it from a successful load. Every
        // branch shares this bundle, even those that ignore it.
        Bundle bundle = new Bundle();
        // All targets get the uid of the shown profile, not necessarily the logged-in user's.
        bundle.putString(PERSONAL_UID, uid);
        if (mUser != null) {
            bundle.putString(PERSONAL_NICK_NAME, mUser.getNickName());
            bundle.putString(PERSONAL_SCHOOL_NAME, mUser.getSchoolName());
            bundle.putString(PERSONAL_IMAGE, mUser.getHeaderImg());
        }

        switch (view.getId()) {
            // Edit and header both open the personal editing page, and only on one's own profile;
            // clicks on another user's header do nothing.
            case R.id.iv_fragment_personal_main_edit:
            case R.id.iv_fragment_personal_main_header://头像
                if (isItSelfLoging()) {
                    IndexActivity.activityStart(PersonalMainActivity.this, "personal", "Personal", null, true, "");
                }
                break;
            case R.id.ll_fragment_personal_main_wrap_photo://相册
                IndexActivity.activityStart(PersonalMainActivity.this, "personal", "PhotoAlbum", bundle, true, "");
                break;
            case R.id.ll_fragment_personal_main_wrap_topic://问答
                // The topic and reply pages also get hideStatus true; the reply page is opened
                // with false and null in place of true and "".
                bundle.putBoolean("hideStatus", true);
                IndexActivity.activityStart(PersonalMainActivity.this, "personal", "MyTopic", bundle, true, "");
                break;
            case R.id.ll_fragment_personal_main_wrap_reply://回答
                bundle.putBoolean("hideStatus", true);
                IndexActivity.activityStart(PersonalMainActivity.this, "personal", "MyReply", bundle, false, null);
                break;
            case R.id.ll_fragment_personal_main_attention://关注
                // Following needs a login; otherwise a login dialog is shown and nothing changes.
                if (User.getUserInstance().isLogin()) {
                    if (isFriend()) {
                        friendshipManagerPresenter.delFriend("1-" + uid);
                        // The label is toggled right away, before the IM result arrives in
                        // onAddFriend or onDelFriend.
                        tv_del_friend.setText("关注");
                    } else {
                        friendshipManagerPresenter.addFriend("1-" + uid, "", "", "请求加好友");
                        tv_del_friend.setText("取消关注");
                    }
                } else {
                    DialogUtil.showLoginDialog(PersonalMainActivity.this);
                }

                break;
            case R.id.ll_fragment_personal_main_chat://聊天
                if (User.getUserInstance().isLogin()) {
                    // Opens a one-to-one IM conversation with the same "1-" prefixed id used for
                    // friendship.
                    ChatMessageActivity.navToChat(PersonalMainActivity.this, "1-" + uid, TIMConversationType.C2C);
                } else {
                    DialogUtil.showLoginDialog(PersonalMainActivity.this);
                }
                break;
            case R.id.iv_fragment_personal_main_back://返回键
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the follow label on every return to the screen, since friend state may have
        // changed elsewhere; logged-out users keep the label set by initData.
        if (User.getUserInstance().isLogin()) {
            if (isFriend() && tv_del_friend != null) {
                tv_del_friend.setText("取消关注");
            } else {
                tv_del_friend.setText("关注");
            }
        }
    }

    /**
     * 装载数据成功
     */
    @Override
    public void getDataSuccess(BaseResponse<PersonalMainBean> baseResponse) {
        // Null data counts as a failed load and shows the error state; otherwise every section is
        // refilled before the page is set to success.
        PersonalMainBean bean = baseResponse.getDatas();
        if (bean != null) {
            // An empty brand URL skips loading, so iv_brand keeps whatever image it had.
            if (!TextUtils.isEmpty(bean.getCarBrand())) {
                GlideUtil.display(this, bean.getCarBrand(), iv_brand);
            }
            initUserInfo(baseResponse.getDatas().getUser());
            showAlbum(bean.getPictureBeanBucket());
            showReply(bean.getReplyBeanBucket());
            showTopic(bean.getQuestionBeanBucket());
            showMyCar(bean.getMyCar());
            showLikeCar(bean.getLikeCar());
            contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
        } else {
            contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
        }
    }

    /**
     * 显示相册（数量和对应的图片）
     * 最多显示三张
     */
    private void showAlbum(BeanBucket<PictureBean> beanBucket) {
        // Every slot is hidden first so a reload with fewer photos leaves no stale images.
        // Example: three pictures on the server and a list of two shows the count 3, photo1 and
        // photo2, and keeps photo3 hidden.
        Log.d("123", "showAlbum ");
        //初始化board
        ll_wrap_photo.setVisibility(View.GONE);
        iv_photo1.setVisibility(View.GONE);
        iv_photo2.setVisibility(View.GONE);
        iv_photo3.setVisibility(View.GONE);
        if (beanBucket != null) {
            // The count comes from the bucket's own total, not the list size, so it can exceed the
            // number of photos shown.
            tv_album.setText("" + beanBucket.getCount());
            List<PictureBean> list = beanBucket.getList();
            // The whole album row appears only when at least one photo is present; an empty list
            // leaves it hidden though the count is set.
            if (list.size() > 0) {//没有显示后面的
                ll_wrap_photo.setVisibility(View.VISIBLE);
                iv_photo1.setVisibility(View.VISIBLE);
                GlideUtil.display(this, list.get(0).getPicPath(), iv_photo1);
            }
            if (list.size() > 1) {
                iv_photo2.setVisibility(View.VISIBLE);
                GlideUtil.display(this, list.get(1).getPicPath(), iv_photo2);
            }
            if (list.size() > 2) {
                iv_photo3.setVisibility(View.VISIBLE);
                GlideUtil.display(this, list.get(2).getPicPath(), iv_photo3);
            }
        }
    }


    /**
     * 显示问答（数量和多个问题）
     * 显示两个问题
     *
     * @param beanBucket
     */
    private void showTopic(BeanBucket<Question> beanBucket) {
        // Rows start INVISIBLE, keeping their space, while the section, view_personal_main and
        // both pictures start GONE.
        Log.d("123", "showTopic ");
        //初始化board
        ll_wrap_topic.setVisibility(View.GONE);
        ll_topic1.setVisibility(View.INVISIBLE);
        ll_topic2.setVisibility(View.INVISIBLE);
        view_personal_main.setVisibility(View.GONE);
        iv_topic_pic1.setVisibility(View.GONE);
        iv_topic_pic2.setVisibility(View.GONE);
        if (beanBucket != null) {
            tv_topic.setText("" + beanBucket.getCount());
            List<Question> list = beanBucket.getList();
            if (list.size() > 0) {//没有显示后面一个
                ll_wrap_topic.setVisibility(View.VISIBLE);
                ll_topic1.setVisibility(View.VISIBLE);
                Question question = list.get(0);
                tv_topic_title1.setText(question.getTitle());
                tv_topic_content1.setText(question.getContent());
                // Each question shows only its first picture, and only when its picture list is
                // non-empty.
                if (question.getPics() !=null && question.getPics().size() > 0) {
                    iv_topic_pic1.setVisibility(View.VISIBLE);
                    GlideUtil.display(this, question.getPics().get(0).getPicPath(), iv_topic_pic1);
                }
            }
            // A second question also shows view_personal_main; with one question it stays hidden.
            if (list.size() > 1) {
                ll_topic2.setVisibility(View.VISIBLE);
                view_personal_main.setVisibility(View.VISIBLE);
                Question question = list.get(1);
                tv_topic_title2.setText(question.getTitle());
                tv_topic_content2.setText(question.getContent());
                if (question.getPics() !=null &&question.getPics().size() > 0) {
                    iv_topic_pic2.setVisibility(View.VISIBLE);
                    GlideUtil.display(this, question.getPics().get(0).getPicPath(), iv_topic_pic2);
                }
            }
        }
    }

    /**
     * 显示文回答（数量和多个回答）
     * 最多显示两个回答 文回答，图文回答
     *
     * @param beanBucket
     */
    private void showReply(BeanBucket<Question> beanBucket) {
        //初始化board
        ll_wrap_reply.setVisibility(View.GONE);
        // Each row shows a question's content next to the content of its first reply; a question
        // without replies leaves the title text as it was.
        ll_reply1.setVisibility(View.INVISIBLE);
        ll_reply2.setVisibility(View.INVISIBLE);
        if (beanBucket != null) {
            tv_reply.setText("" + beanBucket.getCount());
            List<Question> list = beanBucket.getList();
            // A null list leaves the section hidden, though the count is still set.
            if (list != null) {
                if (list.size() > 0) {
                    ll_wrap_reply.setVisibility(View.VISIBLE);
                    ll_reply1.setVisibility(View.VISIBLE);
                    Question question = list.get(0);
                    tv_content1.setText(question.getContent());
                    if (question.getReplys() !=null &&question.getReplys().size() > 0) {
                        tv_title1.setText(question.getReplys().get(0).getContent());

                    }
                }
                if (list.size() > 1) {
                    ll_reply2.setVisibility(View.VISIBLE);
                    Question question = list.get(1);
                    tv_content2.setText(question.getContent());
                    if (question.getReplys() !=null && question.getReplys().size() > 0) {
                        tv_title2.setText(question.getReplys().get(0).getContent());
                    }
                }
            }
        }
    }

    /**
     * 展示梦想座驾
     *
     * @param pictureBean
     */
    private void showLikeCar(PictureBean pictureBean) {
        // A car shows only when it has a non-empty title; otherwise its whole row is hidden, even
        // if a picture path exists.
        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getTitle())) {
            tv_car_like.setText("" + pictureBean.getTitle());
            GlideUtil.displayRoundedCorners(this, pictureBean.getPicPath(), iv_car_like, DensityUtil.dip2px(15), 0);
            ll_wrap_car_like.setVisibility(View.VISIBLE);
        } else {
            ll_wrap_car_like.setVisibility(View.GONE);
        }
    }

    /**
     * 展示我的座驾
     *
     * @param pictureBean
     */
    private void showMyCar(PictureBean pictureBean) {
        // Same rule as showLikeCar, applied to the user's own car.
        if (pictureBean != null && !TextUtils.isEmpty(pictureBean.getTitle())) {
            tv_car.setText("" + pictureBean.getTitle());
            GlideUtil.displayRoundedCorners(this, pictureBean.getPicPath(), iv_car, DensityUtil.dip2px(15), 0);
            ll_wrap_car.setVisibility(View.VISIBLE);
        } else {
            ll_wrap_car.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataFailed(String info) {
        ToastUtils.showInCenter(info);
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);

    }

    @Override
    public void onInitError(Throwable e) {
        ToastUtils.showInCenter("网络异常");
        contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view so presenter callbacks no longer reach this activity, then drops the
        // EventBus subscription and the ButterKnife bindings.
        if (presenter != null) {
            presenter.detachView();
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Only a successful IM add is reported to the backend, with the logged-in uid as "uid" and
        // the shown profile's uid as "fid"; every other status shows a failure toast.
        switch (status) {
            case TIM_FRIEND_STATUS_SUCC:
                Map<String, String> p = new HashMap<>();
                p.put("uid", User.getUserInstance().getUid());
                p.put("fid", this.uid);
                presenter.addFriend(p);
                break;
            default:
                ToastUtils.showInCenter("关注失败，请稍候再次尝试");
                break;
        }
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
}
