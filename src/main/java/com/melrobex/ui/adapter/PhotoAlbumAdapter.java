/*
 * Binds each PictureBean to a single ImageView. The picture path is loaded through GlideUtil using
 * the context from ContextUtil rather than an Activity or Fragment, and nothing else in the row is
 * touched.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.GlideUtil;

import java.util.List;

/**
 * Describe:图片列表适配器
 */

public class PhotoAlbumAdapter extends BaseQuickAdapter<PictureBean> {

    public PhotoAlbumAdapter(int layoutResId, @Nullable List<PictureBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PictureBean item) {
        GlideUtil.display(ContextUtil.getContext(),item.getPicPath(),(ImageView)baseViewHolder.getView(R.id.iv_item_photo_album));


    }


}
