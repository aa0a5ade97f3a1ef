/*
 * Binds each SchoolRating to a row showing only its title. The title is also written to the debug
 * log under tag "123" on every bind.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.SchoolRating;

import java.util.List;

public class RatingTopAdapter extends BaseQuickAdapter<SchoolRating> {
    public RatingTopAdapter(int layoutResId, @Nullable List<SchoolRating> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolRating item) {
        Log.d("123","title:"+item.getTitle());
        baseViewHolder.setText(R.id.tv_item_home_top_list_title,item.getTitle());
    }
}
