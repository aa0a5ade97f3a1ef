/*
 * Binds system notices to one layout: formatted time, title, content and an image loaded through
 * GlideUtil with the given Fragment.
 */
package com.melrobex.ui.adapter;

import android.support.v4.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.SystemNotice;
import com.melrobex.ui.view.widget.RatioImageView;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

public class SystemNoticeAdapter extends BaseQuickAdapter<SystemNotice> {

    private Fragment mFragment;

    public SystemNoticeAdapter(int layoutResId, List<SystemNotice> data, Fragment fragment) {
        super(layoutResId, data);
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemNotice info) {
        // A null holder or item leaves the row showing what it had before.
        if (baseViewHolder == null || info == null) return;

        // Notice time is in seconds; multiplying by 1000L turns it into milliseconds as a long
        // before TimeUtil formats it.
        baseViewHolder.setText(R.id.tv_time, TimeUtil.getMmTimeLong(info.getTime() * 1000L))
                .setText(R.id.tv_title, info.getTitle())
                .setText(R.id.tv_content, info.getContent());

        GlideUtil.display(mFragment, info.getImg(), ((RatioImageView) baseViewHolder.getView(R.id.riv_img)));
    }
}
