/*
 * Binds a mixed list of school star summaries (view type 1) and ad rows holding three topics (view
 * type 2). The layout is chosen from each item's reported type. A star row shows the school name,
 * score, rating count and three read-only rating bars. The ad rows are bound the same way as in
 * SchoolRatingByListAdapter, with taps forwarded through OnItemChildClickListener.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melrobex.R;
import com.melrobex.domian.SchoolRatingStar;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;

import java.util.List;

public class SchoolRatingByStarAdapter extends BaseMultiItemQuickAdapter<SchoolRatingType<SchoolRatingStar>> {
    private Context mContext;
    private Fragment mFragment;

    public SchoolRatingByStarAdapter(Context context, Fragment fragment, List<SchoolRatingType<SchoolRatingStar>> data) {
        super(data);
        mContext = context;
        mFragment = fragment;
        // Code 0, the post layout, is not registered here, so these items must report only 1 or 2.
        addItemType(1, R.layout.item_school_rating_star);
        addItemType(2, R.layout.item_school_rating_ad);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolRatingType<SchoolRatingStar> info) {
        // The item is logged before the null check. String concatenation turns a null item into
        // "null" instead of throwing.
        LogUtil.e(info + "");
        if (baseViewHolder == null || info == null) {
            return;
        }
        switch (baseViewHolder.getItemViewType()) {
            case 1: {
                baseViewHolder
                        .setText(R.id.tv_school_name, info.getInfo().getSchoolName())
                        .setText(R.id.tv_school_score, Float.toString(info.getInfo().getSchoolScore()))
                        .setText(R.id.tv_count, Integer.toString(info.getInfo().getSchoolRatingCount()));
                // Each bar is bound to its own score getter, so the pairing of bar ids and getters
                // is fixed only by these lines.
                SimpleRatingBar srb_speed = baseViewHolder.getView(R.id.srb_view_grade_speed);
                srb_speed.setRating(info.getInfo().getCertificateScore());
                SimpleRatingBar srb_bribery = baseViewHolder.getView(R.id.srb_view_grade_bribery);
                srb_bribery.setRating(info.getInfo().getBadScore());
                SimpleRatingBar srb_attitude = baseViewHolder.getView(R.id.srb_view_grade_attitude);
                srb_attitude.setRating(info.getInfo().getStudyScore());
                break;
            }
            // All three ads must be present. Each slot loads its image with rounded corners from a
            // 5 dp value converted to pixels, and makes its frame tappable.
            case 2: {
                GlideUtil.displayRoundedCorners(mContext, mFragment, info.getAd1().getAdImage(),
                        (ImageView) baseViewHolder.getView(R.id.iv_topic1), DensityUtil.dip2px(5), 0);
                baseViewHolder.setText(R.id.tv_topic1, info.getAd1().getAdText());
                baseViewHolder.setOnClickListener(R.id.fl_topic1, new BaseQuickAdapter.OnItemChildClickListener());

                GlideUtil.displayRoundedCorners(mContext, mFragment, info.getAd2().getAdImage(),
                        (ImageView) baseViewHolder.getView(R.id.iv_topic2), DensityUtil.dip2px(5), 0);
                baseViewHolder.setText(R.id.tv_topic2, info.getAd2().getAdText());
                baseViewHolder.setOnClickListener(R.id.fl_topic2, new BaseQuickAdapter.OnItemChildClickListener());

                GlideUtil.displayRoundedCorners(mContext, mFragment, info.getAd3().getAdImage(),
                        (ImageView) baseViewHolder.getView(R.id.iv_topic3), DensityUtil.dip2px(5), 0);
                baseViewHolder.setText(R.id.tv_topic3, info.getAd3().getAdText());
                baseViewHolder.setOnClickListener(R.id.fl_topic3, new BaseQuickAdapter.OnItemChildClickListener());
                break;
            }
        }
    }
}
