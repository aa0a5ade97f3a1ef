/*
 * Records, previews and manages one video attachment for a theme submission. Tapping the play
 * button with no video launches MediaRecorderActivity under a fresh time-based key, and the host
 * activity must forward its onActivityResult here, where the returned MediaObject is loaded into
 * the VideoView with a .jpg thumbnail. video_state then drives a small state machine that the play
 * button, the video-area tap, the completion and error listeners and pause() all advance. Uploads
 * go through the presenter, whose results come back through uploadVideoSuccess with a flag naming
 * which URL to store, and onDestroy removes the local recording.
 */
package com.melrobex.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.activity.PresenterSubmitThemeActivity;
import com.melrobex.record.MediaRecorderActivity;
import com.melrobex.ui.activity.SubmitThemeActivity;
import com.melrobex.util.FileUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.StringUtil;
import com.melrobex.util.ToastUtils;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;

public class RecordVideoView {
    Activity mActivity;
    View mView;

    VideoView vv_video;
    FrameLayout fl_image;
    ImageView iv_thumb;
    ImageView iv_play;
    ImageView iv_del;

    private PresenterSubmitThemeActivity mPresenter;
    SubmitThemeActivity.ShowViewListener listener;

    /**
     * Request code the host activity must pass unchanged to onActivityResult for the recording
     * result to be picked up.
     */
    public static final int REQUEST_RECORD_VIDEO = 0x111;

    /**
     * Flags telling uploadVideoSuccess whether a URL belongs to the video or to its thumbnail; any
     * other value is ignored.
     */
    public static final int URL_FLAG_VIDEO = 1;
    public static final int URL_FLAG_THUMB = 0;

    /**
     * NULL means no video is attached, PREPARE means loaded but never started, PLAYING and PAUSE
     * are as named, and STOP means playback reached the end; VIDEO_NULL is also the state
     * deleteVideo resets to.
     */
    private static final int VIDEO_NULL = 0;
    private static final int VIDEO_PREPARE = 1;
    private static final int VIDEO_PLAYING = 2;
    private static final int VIDEO_PAUSE = 3;
    private static final int VIDEO_STOP = 4;
    int video_state = VIDEO_NULL;

    /**
     * Recording returned by the recorder; deleteVideo and onDestroy call its delete() to discard
     * it, and deleteVideo does nothing while it is null.
     */
    MediaObject mediaObject;

    /**
     * Remote URLs filled in by uploadVideoSuccess; they stay empty strings, not null, until an
     * upload reports back.
     */
    private String video_url = "";
    private String video_thumbUrl = "";

    /**
     * Timestamp naming the recorder's folder under VCamera.getVideoCachePath(); kept so that
     * folder can be deleted when no MediaObject came back for it.
     */
    private String videoKey;

    public RecordVideoView(Activity activity, PresenterSubmitThemeActivity presenter, SubmitThemeActivity.ShowViewListener listener) {
        mActivity = activity;
        this.listener = listener;
        mPresenter = presenter;

        mView = View.inflate(mActivity, R.layout.view_record_video, null);

        vv_video = (VideoView) mView.findViewById(R.id.video_view_record);
        fl_image = (FrameLayout) mView.findViewById(R.id.fl_image);
        iv_thumb = (ImageView) mView.findViewById(R.id.iv_view_record_thumb);
        iv_play = (ImageView) mView.findViewById(R.id.iv_view_record_button);
        iv_del = (ImageView) mView.findViewById(R.id.iv_view_record_delete);

        // At the end of playback the thumbnail and controls reappear and the state becomes STOP,
        // so the next play tap goes through the resume() path; once deleted (NULL) nothing
        // changes.
        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("播放完毕！");
                if (video_state != VIDEO_NULL) {
                    video_state = VIDEO_STOP;
                    iv_thumb.setVisibility(View.VISIBLE);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });

        // With a video attached the error discards it via deleteVideo and returns false, letting
        // VideoView carry on with its own handling; in the NULL state true marks the error as
        // consumed.
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                boolean result = false;
                LogUtil.e("播放错误！");
                if (video_state != VIDEO_NULL) {
                    iv_play.setVisibility(View.VISIBLE);
                    deleteVideo();
                } else {
                    result = true;
                }
                return result;
            }
        });

        // Tapping the video area only pauses; resuming is left to the play button.
        fl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video_state == VIDEO_PLAYING) {
                    vv_video.pause();
                    video_state = VIDEO_PAUSE;
                    iv_play.setVisibility(View.VISIBLE);
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (video_state) {
                    case VIDEO_NULL:
                        // Before a new recording, the folder of any earlier key is deleted, then a
                        // new millisecond timestamp becomes the key passed to the recorder as the
                        // "key" extra.
                        if (!StringUtil.isEmpty(videoKey))
                            FileUtil.deleteDirectory(VCamera.getVideoCachePath() + videoKey);
                        Intent intent = new Intent();
                        intent.setClass(MelroBexApplication.getContext(), MediaRecorderActivity.class);
                        videoKey = String.valueOf(System.currentTimeMillis());
                        intent.putExtra("key", videoKey);
                        // Started on mActivity, so the result arrives in that activity and must be
                        // forwarded to onActivityResult here.
                        mActivity.startActivityForResult(intent, REQUEST_RECORD_VIDEO);
                        break;
                    // First play after loading: the thumbnail that covered the unstarted video is
                    // hidden.
                    case VIDEO_PREPARE:
                        iv_thumb.setVisibility(View.GONE);
                        vv_video.start();
                        video_state = VIDEO_PLAYING;
                        iv_play.setVisibility(View.GONE);
                        iv_del.setVisibility(View.GONE);
                        break;
                    case VIDEO_PAUSE:
                        vv_video.start();
                        video_state = VIDEO_PLAYING;
                        iv_play.setVisibility(View.GONE);
                        iv_del.setVisibility(View.GONE);
                        break;
                    case VIDEO_PLAYING:
                        vv_video.pause();
                        video_state = VIDEO_PAUSE;
                        iv_play.setVisibility(View.VISIBLE);
                        iv_del.setVisibility(View.VISIBLE);
                        break;
                    // After the end was reached, resume() is called before start() and the
                    // thumbnail is hidden again, as in the PREPARE case.
                    case VIDEO_STOP:
                        vv_video.resume();
                        vv_video.start();
                        video_state = VIDEO_PLAYING;
                        iv_play.setVisibility(View.GONE);
                        iv_thumb.setVisibility(View.GONE);
                        iv_del.setVisibility(View.GONE);
                        break;
                }
            }
        });

        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button (record_camera_cancel_dialog_yes) deletes the video and the
                // positive one only closes the dialog; since the dialog cannot be cancelled, one
                // of the two must be chosen.
                new AlertDialog.Builder(mActivity).setTitle(R.string.hint).setMessage("确定删除视频？")
                        .setNegativeButton(R.string.record_camera_cancel_dialog_yes,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        deleteVideo();
                                    }
                                })
                        .setPositiveButton(R.string.record_camera_cancel_dialog_no, null).setCancelable(false).show();
            }
        });
    }

    /**
     * When a MediaObject is held, stops playback, resets the state to NULL, clears videoKey so
     * onDestroy won't look for that folder, deletes the recording, hides the video and delete
     * button, and calls showVideo(true). The empty thumbnail stays visible, so the next play tap
     * starts a new recording.
     */
    private void deleteVideo() {
        if (mediaObject != null) {
            vv_video.stopPlayback();
            vv_video.resume();
            videoKey = null;
            video_state = VIDEO_NULL;
            iv_thumb.setImageDrawable(null);
            mediaObject.delete();
            iv_thumb.setVisibility(View.VISIBLE);
            vv_video.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
            mediaObject = null;
            if (listener != null)
                listener.showVideo(true);
        }
    }

    public View getmView() {
        return mView;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbUrl() {
        return video_thumbUrl;
    }

    /**
     * Same effect as tapping the video area: only acts while PLAYING and leaves every other state
     * untouched.
     */
    public void pause() {
        if (video_state == VIDEO_PLAYING) {
            vv_video.pause();
            video_state = VIDEO_PAUSE;
            iv_play.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only handles RESULT_OK with non-null data for REQUEST_RECORD_VIDEO. mediaObject is assigned
     * before the file check, so a MediaObject whose output file is missing is still held while the
     * state stays NULL.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("result = " + resultCode + ",request=" + requestCode);
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_RECORD_VIDEO:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        mediaObject = (MediaObject) bundle.getSerializable("media");
                        if (mediaObject != null && FileUtil.isFile(mediaObject.getOutputTempVideoPath())) {
                            video_state = VIDEO_PREPARE;
                            // The thumbnail path is the video path with .mp4 replaced by .jpg,
                            // e.g. /cache/123/v.mp4 becomes /cache/123/v.jpg.
                            GlideUtil.displayNotCache(MelroBexApplication.getContext(), mediaObject.getOutputTempVideoPath().replace(".mp4", ".jpg"), iv_thumb);
                            vv_video.setVideoPath(mediaObject.getOutputTempVideoPath());
                            vv_video.setVisibility(View.VISIBLE);
                            iv_thumb.setVisibility(View.VISIBLE);
                            iv_del.setVisibility(View.VISIBLE);
                            // showVideo(false) here and showVideo(true) in deleteVideo tell the
                            // listener whether a video is attached.
                            if (listener != null)
                                listener.showVideo(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * A held MediaObject deletes its own files; otherwise the folder for the last key is removed,
     * which covers a recording that was started but never returned.
     */
    public void onDestroy() {
        if (mediaObject != null) {
            LogUtil.e("删除视频文件夹");
            mediaObject.delete();
        } else {
            if (!StringUtil.isEmpty(videoKey))
                FileUtil.deleteDirectory(VCamera.getVideoCachePath() + videoKey);
        }
    }

    /**
     * Requires a loaded recording, since mediaObject is dereferenced without a null check; results
     * return through uploadVideoSuccess or uploadVideoFailed.
     */
    public void uploadVideo() {
        if (mPresenter != null)
            mPresenter.uploadVideoFile(mediaObject.getOutputTempVideoPath());
    }

    /**
     * Flag 1 stores the video URL and flag 0 the thumbnail URL, so two successful calls are needed
     * before both getters return non-empty values.
     */
    public void uploadVideoSuccess(String url, int flag) {
        if (flag == URL_FLAG_VIDEO) {
            video_url = url;
        }
        if (flag == URL_FLAG_THUMB) {
            video_thumbUrl = url;
        }
    }

    /**
     * A failure only shows the message centred on screen; URLs already stored are left unchanged.
     */
    public void uploadVideoFailed(String info) {
        ToastUtils.showInCenter(info);
    }
}
