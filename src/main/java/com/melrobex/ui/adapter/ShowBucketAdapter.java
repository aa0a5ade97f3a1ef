/*
 * Binds each picture folder to a thumbnail of its first picture, loaded as a local file without
 * caching, and a label of the folder name with its count, such as "Camera(12)".
 */
package com.melrobex.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.PictureBucket;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.GlideUtil;

import java.util.List;

public class ShowBucketAdapter extends BaseQuickAdapter<PictureBucket> {

    public ShowBucketAdapter(int layoutResId, List<PictureBucket> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PictureBucket pictureBucket) {
        if (baseViewHolder == null || pictureBucket == null) return;

        String imgUrl = "file://";
        if (pictureBucket.count > 0) {
            imgUrl += pictureBucket.picList.get(0).getPicPath();
        }
        GlideUtil.displayNotCache(MelroBexApplication.getContext(), imgUrl, ((ImageView) baseViewHolder.getView(R.id.iv_item_bucket_pic)));
        baseViewHolder.setText(R.id.tv_item_bucket_name, pictureBucket.bucketName + "(" + pictureBucket.count + ")");
    }
}
