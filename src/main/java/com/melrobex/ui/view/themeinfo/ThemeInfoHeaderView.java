/*
 * Builds and fills the header of a post detail screen: avatar, name, time, address, title, body,
 * like and reply counts, then either an image grid or a video player. setShowData stores the post
 * and picks the media part by item type, inflating the matching ViewStub only once. For video, the
 * field state tracks the playback and download phases. After DownListener asks for a file, an
 * outside downloader drives the phases through downloadVideoStart, downloadVideoing,
 * downloadVideoSuccess and downloadVideoFailed. The host calls onPause, stop or onDestroy to halt
 * playback.
 */
package com.melrobex.ui.view.themeinfo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.melrobex.R;
import com.melrobex.domian.ShowInfo;
import com.melrobex.ui.activity.ScreenActivity;
import com.melrobex.ui.adapter.MyImgAdapter;
import com.melrobex.ui.view.widget.progressButton.MasterLayout;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.TimeUtil;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;

/**
 * 帖子正文界面，headerView,主要显示内容的各种视频图片主体
 */

public class ThemeInfoHeaderView {

    /**
     * 视频线程的几个状态
     */
    /**
     * 1.默认的状态
     */
    private static final int VIDEO_NULL = -1;
    /**
     * 2.视频准备中
     */
    private static final int VIDEO_PREPARE = 0;
    /**
     * 3.正在播放
     */
    private static final int VIDEO_PLAYING = 1;
    /**
     * 4.暂停，播放完毕，所有的暂停状态，如完成也是暂停了
     */
    private static final int VIDEO_STOP = 2;
    /**
     * 5.播放失败
     */
    private static final int VIDEO_ERROR = 4;
    /**
     * 视频下载中
     */
    private static final int VIDEO_DOWN_ING = 5;
    /**
     * 6.视频下载完成
     */
    private static final int VIDEO_DOWN_DONE = 6;
    private View mView;

    private Activity mActivity;

    private ImageView iv_header, iv_thumb, iv_play;
    private TextView tv_userName, tv_title, tv_content, tv_address, tv_address_tips, tv_zan, tv_reply, tv_time, tv_report, tv_shensu;
    private GridView gv_img;
    private VideoView vv_video;
    private ViewStub vs_images, vs_video;
    /**
     * Holds the current phase as one of the VIDEO_ constants. It stays VIDEO_NULL until
     * setShowData finds a local file, or until a download or playback changes it.
     */
    private int state = VIDEO_NULL;
    /**
     * These flags guard each ViewStub against a second inflate. ViewStub refuses a second inflate
     * because the stub has left the view tree after the first.
     */
    private boolean vs_videoFlag = false, vs_imagesFlag = false;
    private MasterLayout ml_down;
    private DownListener mDownListener;
    /**
     * Shared by the report, appeal, like and avatar views, so the handler must tell them apart by
     * view id.
     */
    private View.OnClickListener listener;
    private ShowInfo mShowInfo;

    public interface DownListener {
        /**
         * 用于下载视频
         *
         * @param url
         * @param sdVideo
         */
        void down(String url, String sdVideo);
    }

    /**
     * @param activity     展示帖子的activity
     * @param downListener 视频下载监听
     * @param aListener    监听
     */
    public ThemeInfoHeaderView(Activity activity, DownListener downListener, View.OnClickListener aListener) {
        this.mActivity = activity;
        this.mDownListener = downListener;
        this.listener = aListener;
        // The view exists as soon as construction ends, so getView works before any data arrives.
        // The media views stay absent until setShowData.
        initView();
    }

    /**
     * @Description:获取视图
     */
    public View getView() {
        return mView;
    }

    /**
     * @Description:填充数据
     */
    public void setShowData(ShowInfo bean) {
        this.mShowInfo = bean;
        // Can be called again for another post. Stubs already inflated are kept, and the text
        // fields are overwritten.
        setData();
    }


    /**
     * @Description:初始化控件的一些方法，设置必要的点击事件
     */
    private void initView() {
        mView = View.inflate(mActivity.getApplicationContext(), R.layout.view_theme_info_header, null);

        // 评论的相关设置
        iv_header = (ImageView) mView.findViewById(R.id.iv_header);
        tv_userName = (TextView) mView.findViewById(R.id.tv_name);
        tv_time = (TextView) mView.findViewById(R.id.tv_publish_time);
        tv_address_tips = (TextView) mView.findViewById(R.id.tv_address_tips);
        tv_address = (TextView) mView.findViewById(R.id.tv_address);
        tv_title = (TextView) mView.findViewById(R.id.tv_comment_title);
        tv_content = (TextView) mView.findViewById(R.id.tv_comment_content);
        tv_zan = (TextView) mView.findViewById(R.id.tv_like_count);
        tv_reply = (TextView) mView.findViewById(R.id.tv_reply_count);
        tv_report = (TextView) mView.findViewById(R.id.tv_item_list_report);
        tv_report.setVisibility(View.VISIBLE);
        tv_shensu = (TextView) mView.findViewById(R.id.tv_shensu);

        vs_images = (ViewStub) mView.findViewById(R.id.vs_images);
        vs_video = (ViewStub) mView.findViewById(R.id.vs_video);
        // 默认显示全部的text
        tv_title.setMaxLines(Integer.MAX_VALUE);
        tv_content.setMaxLines(Integer.MAX_VALUE);
        // 监听
        tv_report.setOnClickListener(listener);
        tv_shensu.setOnClickListener(listener);
        tv_zan.setOnClickListener(listener);
        iv_header.setOnClickListener(listener);
    }

    /**
     * 初始化图片部分的一些方法
     */
    private void initImages() {
        if (vs_images != null && !vs_imagesFlag) {
            vs_imagesFlag = true;
            vs_images.inflate();
            gv_img = (GridView) mView.findViewById(R.id.gv_pic);
            gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity.getApplicationContext(), ScreenActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets the tapped position and the image list of whichever post is
                    // current at tap time.
                    bundle.putInt("current", position);
                    bundle.putStringArrayList("screen", (ArrayList<String>) mShowInfo.getImages());
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
        }
    }


    /**
     * @Description:视频部分初始化
     */
    private void initVideo() {
        if (vs_video != null && !vs_videoFlag) {
            vs_videoFlag = true;
            vs_video.inflate();
            iv_thumb = (ImageView) mView.findViewById(R.id.iv_thumb);
            iv_play = (ImageView) mView.findViewById(R.id.iv_play);
            ml_down = (MasterLayout) mView.findViewById(R.id.ml_down);
            vv_video = (VideoView) mView.findViewById(R.id.vv_video);
            ml_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only mode 1 requests a download, passing the remote video address and the
                    // local path to save it to. Any other mode resets the button and tells the
                    // user a download is running.
                    ml_down.animation();
                    switch (ml_down.flg_frmwrk_mode) {
                        case 1:
                            if (mDownListener != null) {
                                mDownListener.down(mShowInfo.getVideo(), mShowInfo.getSdVideo());
                            }
                            break;
                        default:
                            ml_down.reset();
                            // 正在下载，请不要操作
                            ToastUtils.showInCenter("正在下载,请勿操作");
                            break;
                    }
                }
            });
            vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only a playing video moves to VIDEO_STOP and shows the thumbnail and play
                    // button again, so a later tap can replay the local file.
                    if (state == VIDEO_PLAYING) {
                        state = VIDEO_STOP;
                        iv_play.setVisibility(View.VISIBLE);
                        iv_thumb.setVisibility(View.VISIBLE);
                    }
                }
            });
            // 播放出错的监听
            vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // While playing, an error is treated as a stop and false is returned, which
                    // leaves the error to VideoView's own handling. In any other phase, state
                    // becomes VIDEO_ERROR and returning true marks the error handled.
                    if (state == VIDEO_PLAYING) {
                        state = VIDEO_STOP;
                        iv_play.setVisibility(View.VISIBLE);
                        iv_thumb.setVisibility(View.VISIBLE);
                        return false;
                    }
                    state = VIDEO_ERROR;
                    return true;
                }
            });
            vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.e("加载完成===" + mp.getDuration());
                    // Every setVideoPath call ends here once the player is ready, so playback
                    // starts by itself after a download and after a play tap alike.
                    state = VIDEO_PLAYING;
                    iv_thumb.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                    vv_video.start();
                }
            });
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay is allowed only after a finished download or a stop. If the local
                    // file is gone, the download button comes back instead. Other phases, such as
                    // VIDEO_DOWN_ING or VIDEO_ERROR, only show a loading notice. For example,
                    // after stop sets VIDEO_STOP and the file still exists, a tap sets the path
                    // and onPrepared starts playback.
                    if (state == VIDEO_DOWN_DONE || state == VIDEO_STOP) {
                        if (FileUtil.isFile(mShowInfo.getSdVideo())) {
                            vv_video.setVideoPath(mShowInfo.getSdVideo());
                        } else {
                            ml_down.setVisibility(View.VISIBLE);
                            iv_thumb.setVisibility(View.VISIBLE);
                            iv_play.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showInCenter("正在加载视频...");
                    }
                }
            });
        }


    }

    /**
     * @Description:设置控件的数据
     */
    private void setData() {
        if (mShowInfo != null) {

            // 是视频,初始化vs
            if (mShowInfo.getItemType() == 2) {
                // Item type 2 is video and type 1 is images. The stub must be inflated before the
                // code below touches its views; other types get neither part.
                initVideo();
            } else if (mShowInfo.getItemType() == 1) {
                initImages();
            }
            // The author is read through getUser with no check, so every post passed in needs a
            // user.
            GlideUtil.displayRoundedCorners(mActivity, mShowInfo.getUser().getHeaderImg(), iv_header, DensityUtil.dip2px(36.0F), 0);
            tv_userName.setText(mShowInfo.getUser().getNickName());
            // The publish time is in seconds, and multiplying by 1000L converts it to milliseconds
            // in long arithmetic. Any seconds value above 2,147,483, whose product passes
            // Integer.MAX_VALUE, therefore converts without int overflow.
            tv_time.setText(TimeUtil.getStandardDate(System.currentTimeMillis(), mShowInfo.getPublishTime() * 1000L));
            // A null or empty address hides both the label and the text.
            if (!TextUtils.isEmpty(mShowInfo.getAddress())) {
                tv_address.setText(mShowInfo.getAddress());
                tv_address.setVisibility(View.VISIBLE);
                tv_address_tips.setVisibility(View.VISIBLE);
            } else {
                tv_address.setVisibility(View.GONE);
                tv_address_tips.setVisibility(View.GONE);
            }
            tv_title.setText(mShowInfo.getTitle());
            tv_content.setText(mShowInfo.getContent());

            // Concatenating with an empty string passes text here; a bare int given to setText
            // would be read as a string resource id.
            tv_zan.setText("" + mShowInfo.getLikeCount());
            tv_reply.setText("" + mShowInfo.getReplyCount());

            // 加载内容


            if (mShowInfo.getItemType() == 1) {
                gv_img.setAdapter(new MyImgAdapter(mShowInfo.getImages()));
            } else if (mShowInfo.getItemType() == 2) {
                // A file already at the local path means no download is needed, so state becomes
                // VIDEO_DOWN_DONE and the play button works at once. Otherwise only the remote
                // thumbnail and the download button are shown, and state is left unchanged.
                if (FileUtil.isFile(mShowInfo.getSdVideo())) {
                    state = VIDEO_DOWN_DONE;
                    ml_down.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_thumb.setVisibility(View.VISIBLE);
                } else {
                    // 加载缩略图
                    GlideUtil.display(mActivity, mShowInfo.getVideoThumb(), iv_thumb);
                    iv_thumb.setVisibility(View.VISIBLE);
                    ml_down.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * @Description:开始视频下载。显示下载的视频组件
     */
    public void downloadVideoStart() {
        // Until the download finishes, play taps only get the loading notice, and the play button
        // stays hidden. The null checks cover posts whose video stub was never inflated.
        state = VIDEO_DOWN_ING;
        if (ml_down != null) {
            ml_down.cusview.setupprogress(0);
        }
        if (iv_play != null) {
            iv_play.setVisibility(View.GONE);
        }

    }

    /**
     * @Description:执行视频下载
     */
    public void downloadVideoing(int progress) {
        if (ml_down != null) {
            // Uses the same progress scale that downloadVideoSuccess fills with 100.
            ml_down.cusview.setupprogress(progress);
        }
    }

    /**
     * @Description:下载成功
     */

    public void downloadVideoSuccess() {
        // Play taps are accepted again from this point.
        state = VIDEO_DOWN_DONE;
        if (iv_play != null) {
            iv_play.setVisibility(View.VISIBLE);
        }
        if (ml_down != null) {
            ml_down.setVisibility(View.GONE);
            ml_down.cusview.setupprogress(100);
            ml_down.finalAnimation();
        }
        // Setting the path prepares the saved file, and onPrepared then starts playback without a
        // tap. vv_video is used without a check, so this method must only follow setShowData for a
        // video post.
        vv_video.setVideoPath(mShowInfo.getSdVideo());
    }

    public void downloadVideoFailed(String info) {
        // Play taps get the loading notice until a later setShowData or a successful download
        // changes state. The info argument is not shown to the user.
        state = VIDEO_ERROR;
        if (ml_down != null) {
            ml_down.reset();
        }
        ToastUtils.showInCenter("视频加载失败,请稍后重试...");
    }

    public void onPause() {

        // stopPlayback releases the player, so playing again needs a new setVideoPath, which the
        // play button does in VIDEO_STOP. A video that is still preparing is not playing and is
        // left alone.
        if (vv_video != null && vv_video.isPlaying()) {
            state = VIDEO_STOP;
            vv_video.stopPlayback();
            iv_play.setVisibility(View.VISIBLE);
            iv_thumb.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        // Stops and hides the player, but leaves state and the overlays as they were.
        if (vv_video != null&&vv_video.isPlaying()) {
            vv_video.stopPlayback();
            vv_video.setVisibility(View.GONE);
        }
    }

    public void stop() {
        // 正在播放中   暂停
        if (vv_video != null && vv_video.isPlaying()) {
            // Has the same effect as onPause.
            state = VIDEO_STOP;
            vv_video.stopPlayback();
            iv_play.setVisibility(View.VISIBLE);
            iv_thumb.setVisibility(View.VISIBLE);
        }

    }
}
