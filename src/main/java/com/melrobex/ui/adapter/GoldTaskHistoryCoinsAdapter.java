/*
 * Binds each gold-coin history entry to a row with its description, completion time and signed
 * points.
 */
package com.melrobex.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.TaskAboutGoldCoins;
import com.melrobex.util.TimeUtil;

import java.util.List;

/**
 * Description:学车金币任务Adapter
 */
public class GoldTaskHistoryCoinsAdapter extends BaseQuickAdapter<TaskAboutGoldCoins> {

    public GoldTaskHistoryCoinsAdapter(int layoutResId, List<TaskAboutGoldCoins> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskAboutGoldCoins item) {
        baseViewHolder.setText(R.id.tv_item_gold_coin_history_title,item.getTastDescription());
        baseViewHolder.setText(R.id.tv_item_gold_coin_history_time,
                TimeUtil.geTime(item.getDoneTime()*1000l));
        // Same sign format as the other gold-coin rows: 7 gives "+7" and -2 gives "-2".
        baseViewHolder.setText(R.id.tv_item_gold_coin_history_num,
                item.getPonits()>=0?"+"+item.getPonits():"-"+Math.abs(item.getPonits()));
    }
}
