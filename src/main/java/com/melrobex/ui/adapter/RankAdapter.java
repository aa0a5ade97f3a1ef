/*
 * Binds leaderboard entries: rank marker, rounded avatar, nickname and count. Ranks 1 to 3 show a
 * drawable in an ImageView, while other ranks show the number in a TextView. Both are hidden
 * before the switch, so exactly one is visible on each recycled row. Avatar loading receives both
 * the Context and the Fragment kept by the constructor.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.UserRank;
import com.melrobex.util.GlideUtil;

import java.util.List;

/**
 * Describe:排行及布局适配器
 */

public class RankAdapter extends BaseQuickAdapter<UserRank> {
    private Context mContext;
    private Fragment mFragment;

    public RankAdapter(Context context, Fragment fragment, int layoutResId, @Nullable List<UserRank> data) {
        super(layoutResId, data);
        this.mContext=context;
        this.mFragment=fragment;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserRank adviserRank) {
        // A null entry is skipped, leaving the row as it was last bound.
        if (adviserRank != null) {
            int order = adviserRank.getOrderNumber();
            baseViewHolder.setVisible(R.id.tv_item_ranklist_order, false);
            baseViewHolder.setVisible(R.id.iv_item_ranklist_order, false);
            //排名1.2.3展示图片，其它展示数字
            switch (order) {
                case 1:
                    baseViewHolder.setImageResource(R.id.iv_item_ranklist_order, R.drawable.paihang_icon_1).setVisible(R.id.iv_item_ranklist_order, true);
                    break;
                case 2:
                    baseViewHolder.setImageResource(R.id.iv_item_ranklist_order, R.drawable.paihang_icon_2).setVisible(R.id.iv_item_ranklist_order, true);
                    break;
                case 3:
                    baseViewHolder.setImageResource(R.id.iv_item_ranklist_order, R.drawable.paihang_icon_3).setVisible(R.id.iv_item_ranklist_order, true);
                    break;
                default:
                    baseViewHolder.setText(R.id.tv_item_ranklist_order, Integer.toString(order)).setVisible(R.id.tv_item_ranklist_order, true);
                    break;
            }

            // The avatar comes from the entry's user header image; the two trailing numbers are
            // passed through to GlideUtil.displayRoundedCorners as they stand.
            GlideUtil.displayRoundedCorners(mContext,mFragment,adviserRank.getUser().getHeaderImg(),(ImageView)baseViewHolder.getView(R.id.iv_item_rank_header),10,0);

            // The count is shown as plain text through string concatenation.
            baseViewHolder.setText(R.id.tv_item_rank_nickname, adviserRank.getUser().getNickName())
                    .setText(R.id.tv_item_rank_num, adviserRank.getCount() + "");
        }
    }


}
