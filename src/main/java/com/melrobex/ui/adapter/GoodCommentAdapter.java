package com.melrobex.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.School;

import java.util.List;

/**
 * Binds each School to a single-text row showing its name; convert sets nothing else on the row.
 */
public class GoodCommentAdapter extends BaseQuickAdapter<School> {

    public GoodCommentAdapter(int layoutResId, List<School> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, School item) {

        baseViewHolder.setText(R.id.tv_item_comment_school, item.getSchoolname());
    }
}
