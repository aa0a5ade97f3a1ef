/*
 * Plays a ShowInfo's video in a full-screen dialog. The constructor inflates a VideoView and makes
 * it restart when playback completes, so the clip loops. It sets the path from getSdVideo when a
 * ShowInfo is given and closes the dialog when the root view is tapped. setData swaps the path,
 * and show opens the dialog and starts playback.
 */
package com.melrobex.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import com.melrobex.R;
import com.melrobex.domian.ShowInfo;

public class VideoPlayWindow {

    ShowInfo mShowInfo;

    View mView;
    VideoView vv_video;

    private final Dialog mDialog ;

    @SuppressLint("InflateParams")
    public VideoPlayWindow(Context context, ShowInfo showInfo) {
        mShowInfo = showInfo;

        mView = ((LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_video_play_popuwindow, null);

        vv_video = (VideoView) mView.findViewById(R.id.vv_popupwindow_play);

        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the clip loop while the dialog is open.
                vv_video.start();
            }
        });
        vv_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }
        });
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false marks the error as not handled here and leaves it to VideoView's
                // own handling.
                return false;
            }
        });

        if (mShowInfo != null) {
            vv_video.setVideoPath(mShowInfo.getSdVideo());
        }

        mDialog = new Dialog(context,R.style.Dialog_Fullscreen);
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(true);


        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
            }
        });
    }


    public void setData(ShowInfo showInfo) {
        // A null argument is ignored, so the current video is kept.
        if (showInfo != null) {
            mShowInfo = showInfo;
            vv_video.setVideoPath(mShowInfo.getSdVideo());
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // Playback starts only after the dialog is shown. If no path has been set, there is
            // nothing to play.
            vv_video.start();
        }
    }
}
