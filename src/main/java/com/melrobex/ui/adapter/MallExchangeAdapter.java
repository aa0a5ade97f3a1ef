/*
 * Binds each CommodityBean to a mall row showing its name, coin price and product image, and wires
 * the row's exchange button to click handling. The Fragment passed to the constructor is kept only
 * so image loading is tied to that Fragment.
 */
package com.melrobex.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.CommodityBean;
import com.melrobex.util.GlideUtil;

import java.util.List;

public class MallExchangeAdapter extends BaseQuickAdapter<CommodityBean> {

    private Fragment mFragment;

    public MallExchangeAdapter(int layoutResId, @Nullable List<CommodityBean> data, Fragment fragment) {
        super(layoutResId, data);
        this.mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommodityBean commodityBean) {
        baseViewHolder.setText(R.id.tv_item_mall_title, commodityBean.getName());
        // Concatenating with an empty string turns the coin value into text for the label.
        baseViewHolder.setText(R.id.tv_item_mall_coins, commodityBean.getCoins()+"");
        GlideUtil.display(mFragment,commodityBean.getImageurl(),(ImageView)baseViewHolder.getView(R.id.iv_item_mall));


        // The exchange button gets the base adapter's own OnItemChildClickListener, so its clicks
        // go through the adapter's child-click handling rather than a handler written here.
        baseViewHolder.setOnClickListener(R.id.iv_item_mall_exchange, new OnItemChildClickListener());
    }
}
