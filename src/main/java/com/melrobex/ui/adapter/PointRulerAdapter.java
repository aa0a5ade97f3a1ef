/*
 * Binds each points-rule entry to a row of two text views, its title and its content. Both are
 * taken straight from the bean, with no formatting or visibility changes.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.PointRulerBean;

import java.util.List;

/**
 * Describe:积分规则适配器
 */

public class PointRulerAdapter extends BaseQuickAdapter<PointRulerBean> {
    public PointRulerAdapter(int layoutResId, @Nullable List<PointRulerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PointRulerBean item) {
        baseViewHolder.setText(R.id.tv_item_point_ruler_title,item.getTitle());
        baseViewHolder.setText(R.id.tv_item_point_ruler_content,item.getContent());
    }
}
