/*
 * Wraps one inflated tile for a SelectPicture: either a picture thumbnail with an upload status
 * overlay and a delete icon, or a fixed add image. setData binds the picture once, and refreshData
 * redraws the overlay from its current state and upload rate. A tap on the delete icon reports the
 * picture's local path to the DelListener.
 */
package com.melrobex.ui.view.themeinfo;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.SelectPicture;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.GlideUtil;

public class UploadImgView {

    View mView;

    ImageView iv_pic, iv_del;

    RelativeLayout rl_pb;
    TextView tv_content;
    /**
     * Starts at -1 until setPosition is called; this class never reads it.
     */
    int position = -1;

    SelectPicture mSelectPicture;

    Activity mActivity;
    DelListener delListener;

    public SelectPicture getmSelectPicture() {
        return mSelectPicture;
    }

    public View getmView() {
        return mView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public UploadImgView(Activity context) {
        super();
        mActivity = context;
        mView = View.inflate(mActivity, R.layout.item_select_picture_view, null);
        iv_pic = (ImageView) mView.findViewById(R.id.iv_item_select_picture_pic);
        rl_pb = (RelativeLayout) mView.findViewById(R.id.rl_item_select_picture_pb);
        tv_content = (TextView) mView.findViewById(R.id.tv_item_select_picture_content);
        iv_del = (ImageView) mView.findViewById(R.id.iv_item_select_picture_delete);
        iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The path is passed only when a listener and a picture with its bean are present;
                // it is the key ThemeInfoReplyView uses in its map.
                if (delListener != null && mSelectPicture != null && mSelectPicture.getPictureBean() != null) {
                    delListener.delImg(mSelectPicture.getPictureBean().getPicPath());
                }
            }
        });
    }

    public void setData(SelectPicture selectPicture) {
        mSelectPicture = selectPicture;
        if (mSelectPicture != null) {
            if (mSelectPicture.getItemType() == SelectPicture.IMG) {
                // The thumbnail is loaded from the local picture path without caching, then the
                // overlay is drawn for the current state.
                GlideUtil.displayNotCache(MelroBexApplication.getContext(),
                        mSelectPicture.getPictureBean().getPicPath(), iv_pic);
                refreshData();
            } else {
                // Any non-image item is shown as the add tile, with no overlay and no delete icon.
                rl_pb.setVisibility(View.GONE);
                iv_del.setVisibility(View.GONE);
                iv_pic.setImageResource(R.drawable.dpinfo12);
            }
        }
    }

    public void refreshData() {
        if (mSelectPicture != null) {
            // States -1 and 0 show a dark overlay with waiting text, 1 shows the upload
            // percentage, 2 hides the overlay and 3 shows a yellow retry prompt. Any other value
            // leaves the overlay unchanged.
            switch (mSelectPicture.getState()) {
                case -1:
                case 0:

                    rl_pb.setVisibility(View.VISIBLE);
                    rl_pb.setBackgroundColor(Color.parseColor("#b0000000"));
                    tv_content.setTextColor(Color.WHITE);
                    tv_content.setText("等待上传中");
                    break;
                case 1:
                    rl_pb.setVisibility(View.VISIBLE);
                    rl_pb.setBackgroundColor(Color.parseColor("#b0000000"));
                    tv_content.setTextColor(Color.WHITE);
                    tv_content.setText("图片上传中\n" + mSelectPicture.getUploadRate() + "%");
                    break;
                case 2:
                    rl_pb.setVisibility(View.GONE);
                    break;
                case 3:
                    rl_pb.setVisibility(View.VISIBLE);
                    rl_pb.setBackgroundColor(Color.YELLOW);
                    tv_content.setTextColor(Color.BLACK);
                    tv_content.setText("上传失败\n点击重新上传");
                    break;
            }
        }
    }

    public void setClickListener(DelListener listener) {
        this.delListener = listener;
    }

    public interface DelListener {
        public void delImg(String path);
    }
}
