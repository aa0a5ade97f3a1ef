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
public class GoldTaskUnDoneCoinsAdapter extends BaseQuickAdapter<TaskAboutGoldCoins> {

    public GoldTaskUnDoneCoinsAdapter(int layoutResId, List<TaskAboutGoldCoins> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskAboutGoldCoins item) {
        if (item != null) {
            String groupTitle = "";
            boolean showGroupTitle = false;
            // Types 3 and up are daily tasks; lower types are newbie tasks. A group title appears
            // when the type crosses 3 relative to the row above: types 1, 2, 3, 4 show titles on 1
            // and 3 only. previousTaskType is read from the row above in the list, so binding order
            // does not matter.
            int pos = getData().indexOf(item);
            int previousTaskType = pos > 0 ? getData().get(pos - 1).getTastType() : 0;
            if(item.getTastType()>= 3) {
                groupTitle = "每日任务";
                showGroupTitle = previousTaskType<3;
            }else {
                groupTitle = "新手任务";
                showGroupTitle = previousTaskType>=3||previousTaskType==0;
            }
            baseViewHolder.setVisible(R.id.tv_class, showGroupTitle).setText(R.id.tv_class, groupTitle).setText(R.id.tv_item_gold_coin_undone_title, item.getTastDescription())
                    .setText(R.id.tv_item_gold_coin_undone_tips, item.getTastTypeName());
            ImageView iv = baseViewHolder.getView(R.id.iv_item_gold_coin_undone);
            GlideUtil.displayRoundedCorners(ContextUtil.getContext(), item.getTastImgUrl(), iv, DensityUtil.dip2px(52), 0);
            baseViewHolder.setText(R.id.tv_item_gold_coin_undone_point, item.getPonits() >= 0 ? "+" + item.getPonits() : "-" + Math.abs(item.getPonits()));
        }
    }
}
