/*
 * Lets the user write a topic with a title, a body and either pictures or a video, posts it
 * through the presenter, and then finishes with a result code chosen by the topic type. The
 * picture and video panels share one frame. Their listener callbacks set themeState, which decides
 * what must be uploaded before the post and which media fields go into the request. Sending is
 * guarded by isSending: a tap either submits at once or starts uploads, presenter callbacks resume
 * the submit when uploads finish, and any failure clears the flag and closes the progress dialog.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.melrobex.R;
import com.melrobex.domian.SelectPicture;
import com.melrobex.domian.User;
import com.melrobex.presenter.activity.PresenterSubmitThemeActivity;
import com.melrobex.ui.iview.activity.IViewSubmitThemeActivity;
import com.melrobex.ui.view.RecordVideoView;
import com.melrobex.ui.view.SelectPicsView;
import com.melrobex.util.KeyboardUtil;
import com.melrobex.util.LocationService;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布话题
 */
public class SubmitThemeActivity extends BaseFragmentActivity implements IViewSubmitThemeActivity {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_title_text2)
    TextView tv_send;

    @BindView(R.id.ed_activity_submit_theme_title)
    EditText ed_title;

    @BindView(R.id.ed_activity_submit_theme_content)
    EditText ed_content;

    @BindView(R.id.rl_activity_submit_theme_pic)
    RelativeLayout rl_pic;

    @BindView(R.id.rl_activity_submit_theme_video)
    RelativeLayout rl_video;

    @BindView(R.id.iv_activity_submit_theme_picflag)
    ImageView iv_picflag;

    @BindView(R.id.iv_activity_submit_theme_videoflag)
    ImageView iv_videoflag;

    @BindView(R.id.fl_activity_submit_theme_showPic)
    FrameLayout fl_showPic;

    @BindView(R.id.ll_activity_submit_theme_bottom)
    LinearLayout ll_bottom;        //底部布局

    @BindView(R.id.tv_activity_submit_theme_city)
    TextView tv_city;             //定位城市


    /**
     * Created in onCreate, or reattached if it already exists, and detached in onDestroy. Both
     * media panels receive it, and its upload and submit results come back through the
     * IViewSubmitThemeActivity methods below.
     */
    PresenterSubmitThemeActivity mPresenter;

    /**
     * Holds one of the TYPE_THEME_SHOW_* values when the caller passes one. Any other value is
     * still sent unchanged, but then submitSuccess sets no result code.
     */
    private int mType;
    /**
     * 0 驾校点评
     * 1 考证
     * 2 买车心得
     */
    public static final int TYPE_THEME_SHOW_STUDY = 0;
    public static final int TYPE_THEME_SHOW_CERTIFICATION = 1;
    public static final int TYPE_THEME_SHOW_CAR = 2;

    /**
     * Media mode kept in themeState and sent as itemType: 0 means no media, 1 pictures, 2 video.
     */
    private static final int STATE_THEME_NULL = 0;
    private static final int STATE_THEME_PIC = 1;
    private static final int STATE_THEME_VIDEO = 2;

    /**
     * Set only by showViewListener and reset in onCreate. onClick and submitTheme branch on it,
     * and onResume skips the picture check while it is STATE_THEME_VIDEO.
     */
    private int themeState;

    private SelectPicsView showPicView;
    private RecordVideoView showVideoView;

    /**
     * True from the send tap until the post succeeds or a validation, upload or submit step fails.
     * It blocks repeat taps and tells the upload callbacks whether to carry on into submitTheme.
     */
    private boolean isSending = false;

    /** Set once the topic is posted: its pictures are then kept on the server. */
    private boolean posted = false;


    private Unbinder unbinder;

    /**
     * The panels call this when their content changes. When isAll is true, themeState goes back to
     * STATE_THEME_NULL and the other media option is shown again. Otherwise the other option is
     * hidden, so a topic carries pictures or a video, not both.
     */
    ShowViewListener showViewListener = new ShowViewListener() {
        @Override
        public void showPic(boolean isAll) {
            if (isAll) {
                LogUtil.e("theme++" + themeState);
                themeState = STATE_THEME_NULL;
                rl_video.setVisibility(View.VISIBLE);
            } else {
                themeState = STATE_THEME_PIC;
                rl_video.setVisibility(View.GONE);
            }
        }

        @Override
        public void showVideo(boolean isAll) {
            if (isAll) {
                themeState = STATE_THEME_NULL;
                rl_pic.setVisibility(View.VISIBLE);
            } else {
                themeState = STATE_THEME_VIDEO;
                LogUtil.e("themeState == " + themeState);
                rl_pic.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand so the same root can be passed to ButterKnife.bind and to Util.setupUI
        // below.
        View v = View.inflate(getApplicationContext(), R.layout.activity_post_pic_or_video, null);
        setContentView(v);
        // Defaults to TYPE_THEME_SHOW_STUDY when the extra is absent. The value is sent as
        // "type" and picks the result code in submitSuccess.
        mType = getIntent().getIntExtra("type", TYPE_THEME_SHOW_STUDY);
        // Must run before initView and the panel setup, because both read the bound fields.
        unbinder = ButterKnife.bind(this, v);
        initView();

        if (mPresenter == null) {
            mPresenter = new PresenterSubmitThemeActivity(this);
        } else {
            mPresenter.attachView(this);
        }

        // Both panels are added to fl_showPic up front but hidden. Tapping rl_pic or rl_video
        // later shows one panel and hides the other.
        if (showPicView == null) {
            showPicView = new SelectPicsView(this, mPresenter, showViewListener);
            fl_showPic.addView(showPicView.getmView());
            showPicView.getmView().setVisibility(View.GONE);
        }

        if (showVideoView == null) {
            showVideoView = new RecordVideoView(this, mPresenter, showViewListener);
            fl_showPic.addView(showVideoView.getmView());
            showVideoView.getmView().setVisibility(View.GONE);
        }
        Util.setupUI(v, this);
        themeState = STATE_THEME_NULL;
        LogUtil.e("开始==" + themeState);
        getCity();
        initKeyboard();
    }

    private void initView() {
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("编辑");
        tv_title.setVisibility(View.VISIBLE);
        tv_send.setText("发布");
        tv_send.setVisibility(View.VISIBLE);
    }

    /**
     * 定位当前城市
     */
    private void getCity() {
        // Reads the service's default location once. If that fix is not a success, the placeholder
        // text is shown and this class never refreshes it.
        LocationService locationService = LocationService.getClient(this.getApplicationContext());
        BDLocation location = locationService.getDefaultLocation();
        if (locationService.isLocationSuccess(location)) {
            tv_city.setText(location.getCity());
        } else {
            tv_city.setText("未知地点");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_title_text2, R.id.rl_activity_submit_theme_pic, R.id.rl_activity_submit_theme_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Repeat taps do nothing while a post is in progress. In picture mode, submitTheme
            // runs now only if checkUploadList returns true; otherwise it runs later from
            // uploadFileSuccess. In video mode it runs from uploadVideoSuccess. The progress
            // dialog belongs to showPicView even in video mode.
            case R.id.tv_title_text2:
                if (!isSending) {
                    isSending = true;
                    LogUtil.e("上传===" + themeState);
                    if (showPicView != null) {
                        showPicView.showProgressDialog();
                        if (themeState == STATE_THEME_PIC) {
                            //先检查一遍图片是否上传
                            if (showPicView.checkUploadList()) {
                                //所有图片已传成功,直接提交
                                submitTheme();
                            }
                        } else if (themeState == STATE_THEME_VIDEO) {
                            //直接上传视频
                            LogUtil.e("上传视频！！");
                            showVideoView.uploadVideo();
                        } else {
                            //都没有,直接发布
                            submitTheme();
                        }
                    }
                }
                break;
            // The flag icons mark which option was tapped. showPic and showVideo only swap panel
            // visibility and leave themeState unchanged.
            case R.id.rl_activity_submit_theme_pic:
                iv_picflag.setVisibility(View.VISIBLE);
                iv_videoflag.setVisibility(View.GONE);
                showPic();
                break;
            case R.id.rl_activity_submit_theme_video:
                iv_picflag.setVisibility(View.GONE);
                iv_videoflag.setVisibility(View.VISIBLE);
                showVideo();
                break;
        }

    }


    private void showPic() {
        LogUtil.e("选择图片");
        if (showPicView == null) {
            showPicView = new SelectPicsView(this, mPresenter, showViewListener);
            fl_showPic.addView(showPicView.getmView());
        }
        showPicView.getmView().setVisibility(View.VISIBLE);
        if (showVideoView != null) {
            showVideoView.getmView().setVisibility(View.GONE);
        }
    }

    private void showVideo() {
        if (showVideoView == null) {
            showVideoView = new RecordVideoView(this, mPresenter, showViewListener);
            fl_showPic.addView(showVideoView.getmView());
        }
        showVideoView.getmView().setVisibility(View.VISIBLE);
        if (showPicView != null) {
            showPicView.getmView().setVisibility(View.GONE);
        }
    }

    /**
     * 检查上传内容
     */
    private void submitTheme() {
        // Both fields are trimmed, so input made only of whitespace counts as empty. Each
        // rejection closes the dialog and clears isSending so the user can tap send again.
        if (ed_title.getText().toString().trim().length() < 1) {
            if (showPicView != null)
                showPicView.cancelProgressDialog();
            ToastUtils.showInCenter("话题标题不能为空！");
            isSending = false;
        } else if (ed_content.getText().toString().trim().length() < 1) {
            if (showPicView != null)
                showPicView.cancelProgressDialog();
            ToastUtils.showInCenter("话题内容不能为空！");
            isSending = false;
        } else {
            // The media keys are always present and default to empty strings; only the keys for
            // the current themeState are filled in. Example: in picture mode themeState is 1, so
            // imgList gets getPicParam() and itemType is "1", while videoUrl and videoThumb stay
            // empty.
            Map<String, String> param = new HashMap<>();
            param.put("uid", User.getUserInstance().getUid());
            param.put("type", "" + mType);
            param.put("title", ed_title.getText().toString().trim());
            param.put("content", ed_content.getText().toString().trim());
            param.put("imgList", "");
            param.put("videoUrl", "");
            param.put("videoThumb", "");
            LogUtil.e("发布==" + themeState);
            if (themeState == STATE_THEME_PIC) {
                param.put("imgList", showPicView.getPicParam());
            } else if (themeState == STATE_THEME_VIDEO) {
                param.put("videoUrl", showVideoView.getVideo_url());
                param.put("videoThumb", showVideoView.getVideo_thumbUrl());
            }
            param.put("itemType", "" + themeState);
            mPresenter.subMitTheme(param);
        }
    }

    /**
     * 软键盘是否显示
     */
    private boolean keyShow = false;


    private void initKeyboard() {
        KeyboardUtil.getInstance().registerSoftKeyboard(this, new KeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                if (keyShow != visible) {
                    keyShow = visible;
                    // Sets the bottom bar's margin to the reported keyboard height so it sits
                    // above the keyboard. The cast requires ll_bottom's layout params to be
                    // RelativeLayout.LayoutParams, or a ClassCastException is thrown.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
                    lp.bottomMargin = softKeybardHeight;
                    ll_bottom.setLayoutParams(lp);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the video panel receives activity results here.
        if (showVideoView != null)
            showVideoView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the picture list on each return to the screen, except in video mode.
        if (showPicView != null && themeState != STATE_THEME_VIDEO)
            showPicView.checkPictureList();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showVideoView != null)
            showVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes true when the topic was never posted and false after submitSuccess.
        if (showPicView != null)
            showPicView.deletImgUrl(!posted);
        if (showVideoView != null)
            showVideoView.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mPresenter != null)
            mPresenter.detachView();
        // Removes the listener registered in initKeyboard.
        KeyboardUtil.getInstance().unRegisterSoftKeyboard(this);

    }

    /**
     * 文件上传成功……
     */
    @Override
    public void uploadFileSuccess(SelectPicture selectPicture) {
        // Hands the result to the panel first so it records this picture. Only while sending does
        // setProgressIndex decide whether the post can go out now.
        if (showPicView != null) {
            showPicView.uploadFileSuccess(selectPicture);
            if (isSending) {
                //如果是正在发布，则先检查一下图片是否都上传成功
                if (showPicView.setProgressIndex()) {
                    submitTheme();
                }
            }
        }
    }

    /**
     * 图片上传失败……
     */
    @Override
    public void uploadFileFailed(SelectPicture selectPicture) {
        if (showPicView != null) {
            showPicView.uploadFileFailed(selectPicture);
            // One failed picture aborts the whole send, and the user must tap send again.
            if (isSending) {
                //终止发布
                showPicView.cancelProgressDialog();
                ToastUtils.showInCenter("发布失败！有图片上传失败！");
                isSending = false;
            }
        }
    }

    @Override
    public void uploadVideoSuccess(String url, int flag) {

        LogUtil.e("视频上传成功:" + url);
        if (showVideoView != null) {
            showVideoView.uploadVideoSuccess(url, flag);
            // Only flag 0 continues into the post; any other flag updates the panel without
            // submitting.
            if (flag == 0 && isSending) {
                submitTheme();
            }
        }
    }

    @Override
    public void uploadVideoFailed(String info) {
        LogUtil.e("视频上传失败！" + info);
        if (showVideoView != null) {
            showVideoView.uploadVideoFailed(info);
            if (isSending) {
                isSending = false;
                if (showPicView != null)
                    showPicView.cancelProgressDialog();
            }
        }
    }


    /**
     * 帖子发表成功……
     */
    @Override
    public void submitSuccess() {
        // Maps the type to a result code: 0 gives 101, 1 gives 104 and 2 gives 105. Any other
        // mType finishes without setting a result.
        isSending = false;
        posted = true;
        if (showPicView != null)
            showPicView.cancelProgressDialog();
        switch (mType) {
            case TYPE_THEME_SHOW_STUDY:
                setResult(101);
                break;
            case TYPE_THEME_SHOW_CERTIFICATION:
                setResult(104);
                break;
            case TYPE_THEME_SHOW_CAR:
                setResult(105);
                break;
        }
        finish();
    }

    /**
     * 帖子发表失败……
     */
    @Override
    public void submitFailed(String info) {
        // The form and any uploaded media stay in place, so the user can retry.
        isSending = false;
        if (showPicView != null)
            showPicView.cancelProgressDialog();
    }


    @Override
    public void onInitError(Throwable error) {
        isSending = false;
        if (showPicView != null)
            showPicView.cancelProgressDialog();
    }


    /**
     * Implemented by showViewListener and called by the picture and video panels.
     */
    public interface ShowViewListener {
        void showPic(boolean isAll);

        void showVideo(boolean isAll);
    }
}
