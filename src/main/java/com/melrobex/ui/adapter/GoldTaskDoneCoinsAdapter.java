/*
 * Binds each completed gold-coin task to a row showing its description, a rounded task image
 * loaded through the application context, and a signed points label.
 */
package com.melrobex.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;

import java.util.List;

/**
 * Description:学车金币任务Adapter
 */
public class GoldTaskDoneCoinsAdapter extends BaseQuickAdapter<TaskAboutGoldCoins> {

    public GoldTaskDoneCoinsAdapter(int layoutResId, List<TaskAboutGoldCoins> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskAboutGoldCoins item) {
        // A null item leaves the row as it was.
        if(item!=null){
            baseViewHolder.setText(R.id.tv_item_gold_coin_done_title,item.getTastDescription());
            ImageView iv = baseViewHolder.getView(R.id.iv_item_gold_coin_done);
            GlideUtil.displayRoundedCorners(ContextUtil.getContext(), item.getTastImgUrl(), iv, DensityUtil.dip2px(52), 0);
            // Points get an explicit sign: 5 becomes "+5", -3 becomes "-3", and 0 becomes "+0".
            baseViewHolder.setText(R.id.tv_item_gold_coin_done_point,item.getPonits()>=0?"+"+item.getPonits():"-"+Math.abs(item.getPonits()));
        }
    }
}
