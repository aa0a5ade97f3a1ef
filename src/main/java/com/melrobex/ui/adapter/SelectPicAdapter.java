/*
 * Shows a grid of picked pictures plus an add tile, capped at nine tiles. A picture tile carries
 * an overlay that reflects its upload state: waiting, uploading with a percentage, hidden on
 * success, or a retry prompt on failure. The delete icon and the overlay pass taps to the item
 * child click callback, so the host can remove or retry a picture.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.SelectPicture;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;

import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<SelectPicture> {
    Context mContext;
    public SelectPicAdapter(Context context,int layoutResId, List<SelectPicture> data) {
        super(layoutResId, data);
        mContext=context;
        
    }

    @Override
    public int getItemCount() {
        // The count is capped at 9, so with 12 entries only indices 0 to 8 are shown and the rest
        // are never bound.
        return mData.size()<=9?mData.size():9;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectPicture picture) {
      if (picture==null||baseViewHolder==null) {
            return;
        }
      // The bottom margin is set to 8 dp on every bind, and requestLayout applies the changed
      // params.
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) baseViewHolder.getView(R.id.rl_item_select_picture_bg).getLayoutParams();
      lp.bottomMargin=DensityUtil.dip2px(8);
      baseViewHolder.getView(R.id.rl_item_select_picture_bg).requestLayout();
      // The add tile hides the overlay and the delete icon and shows a fixed drawable instead of a
      // picture.
      if (picture.getItemType()==SelectPicture.ADD) {
        baseViewHolder.setVisible(R.id.rl_item_select_picture_pb, false)
        .setVisible(R.id.iv_item_select_picture_delete, false);
        ImageView ivPic = baseViewHolder.getView(R.id.iv_item_select_picture_pic);
        ivPic.setImageResource(R.drawable.dpinfo12);
    } else {
        baseViewHolder.setVisible(R.id.rl_item_select_picture_pb, true)
        .setVisible(R.id.iv_item_select_picture_delete, true);
        ImageView ivPic = baseViewHolder.getView(R.id.iv_item_select_picture_pic);
        // The picture is loaded from its local path through GlideUtil.displayNotCache.
        GlideUtil.displayNotCache(mContext, picture.getPictureBean().getPicPath(),ivPic);
        if (picture.getState()==SelectPicture.STATE_UNLOAD||picture.getState()==SelectPicture.STATE_COMPRESS) {
            //等待上传或还未开始上传阶段
            TextView tvContent = ((TextView)baseViewHolder.getView(R.id.tv_item_select_picture_content));
            // White text on a translucent black overlay: #b0000000 has alpha 0xb0, which is 176 of
            // 255, about 69%.
            tvContent.setTextColor(0xffffffff);
            baseViewHolder.setText(R.id.tv_item_select_picture_content, "等待上传中")
            .setVisible(R.id.rl_item_select_picture_pb, true)
            .setBackgroundColor(R.id.rl_item_select_picture_pb, Color.parseColor("#b0000000"));
        }else if (picture.getState()==SelectPicture.STATE_LOADING) {
           //正在上传阶段
            TextView tvContent = ((TextView)baseViewHolder.getView(R.id.tv_item_select_picture_content));
            tvContent.setTextColor(0xffffffff);
            // The progress line joins the rate to the label, so an upload rate of 45 shows 图片上传中
            // and then 45% on the next line.
            baseViewHolder.setText(R.id.tv_item_select_picture_content, "图片上传中\n"+picture.getUploadRate()+"%")
            .setVisible(R.id.rl_item_select_picture_pb, true)
            .setBackgroundColor(R.id.rl_item_select_picture_pb,Color.parseColor("#b0000000"));
        }else if (picture.getState()==SelectPicture.STATE_SUCCESS) {
          //上传成功
            baseViewHolder.setVisible(R.id.rl_item_select_picture_pb, false);
        }else if (picture.getState()==SelectPicture.STATE_FAILED) {
          //上传失败
            TextView tvContent = ((TextView)baseViewHolder.getView(R.id.tv_item_select_picture_content));
            // A failure shows black text on opaque yellow (0xffffff00). A state that matches no
            // branch leaves the overlay as the recycled view had it.
            tvContent.setTextColor(0xff000000);
            baseViewHolder.setBackgroundColor(R.id.rl_item_select_picture_pb, 0xffffff00)
            .setText(R.id.tv_item_select_picture_content, "上传失败\n点击重新上传")
            .setVisible(R.id.rl_item_select_picture_pb, true);
        }
        // Only picture tiles get these listeners; the add tile takes neither.
        baseViewHolder.setOnClickListener(R.id.iv_item_select_picture_delete, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.rl_item_select_picture_pb, new OnItemChildClickListener());
    }
    }

}
