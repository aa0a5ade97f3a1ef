/*
 * Binds each exchange record to a row with its name and its coin amount. The coin value is turned
 * into text by appending an empty string. No click handling or images are set up here.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.ExchangeRecordBean;

import java.util.List;

/**
 * Describe:兑换记录
 */

public class OrderAdapter extends BaseQuickAdapter<ExchangeRecordBean> {

    public OrderAdapter(int layoutResId, @Nullable List<ExchangeRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExchangeRecordBean item) {
        baseViewHolder.setText(R.id.tv_where, item.getName());
        baseViewHolder.setText(R.id.tv_integral,item.getCoins()+"");
    }
}
