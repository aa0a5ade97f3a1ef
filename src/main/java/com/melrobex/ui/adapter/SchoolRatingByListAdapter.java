/*
 * Binds a mixed list of school rating posts (view type 0) and ad rows holding three topics (view
 * type 2). BaseMultiItemQuickAdapter takes each entry's type from the SchoolRatingType item and
 * picks the layout registered in the constructor. convert then fills either the post fields from
 * getInfo() or the three ad slots from getAd1 to getAd3. Tappable children get an
 * OnItemChildClickListener so that taps reach the adapter's item child click callback.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.SchoolRating;
import com.melrobex.domian.SchoolRatingType;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

public class SchoolRatingByListAdapter extends BaseMultiItemQuickAdapter<SchoolRatingType<SchoolRating>> {
    private Context mContext;
    private Fragment mFragment;

    public SchoolRatingByListAdapter(Context context, Fragment fragment, List<SchoolRatingType<SchoolRating>> data) {
        super(data);
        mContext = context;
        mFragment = fragment;
        // These codes must match what the SchoolRatingType items report. Code 1 belongs to the
        // star rows of SchoolRatingByStarAdapter and has no layout here.
        addItemType(0, R.layout.item_school_rating_info);
        addItemType(2, R.layout.item_school_rating_ad);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SchoolRatingType<SchoolRating> info) {
        // A missing holder or item leaves the row unbound instead of throwing.
        if (baseViewHolder == null || info == null) {
            return;
        }
        switch (baseViewHolder.getItemViewType()) {
            case 0: {
                // The image is loaded with both the context and the fragment. DensityUtil.dip2px
                // turns the 36 dp value into pixels for the current screen.
                GlideUtil.displayRoundedCorners(mContext, mFragment, info.getInfo().getUser().getHeaderImg(), (ImageView)
                        baseViewHolder.getView(R.id.iv_header), DensityUtil.dip2px(36), 0);
                // A value of 0 or below hides the label. A value of n picks entry n-1 of the
                // certificaterTimes array, so 3 shows the third entry. A value larger than the
                // array length throws.
                if (info.getInfo().getCertificateTime() <= 0) {
                    baseViewHolder.setVisible(R.id.tv_certificate_time, false);
                } else {
                    baseViewHolder.setVisible(R.id.tv_certificate_time, true);
                    baseViewHolder.setText(R.id.tv_certificate_time, "拿证" +
                            ResourcesUtil.getStringArray(R.array.certificaterTimes)[info.getInfo().getCertificateTime() - 1]);
                }
                // The address hint and the address value are shown or hidden together, so neither
                // appears without the other.
                if (!TextUtils.isEmpty(info.getInfo().getAddress())) {
                    baseViewHolder.setVisible(R.id.tv_address_tips, true)
                            .setVisible(R.id.tv_address, true)
                            .setText(R.id.tv_address, info.getInfo().getAddress());
                } else {
                    baseViewHolder.setVisible(R.id.tv_address_tips, false)
                            .setVisible(R.id.tv_address, false);
                }
                // Publish time is multiplied by 1000L, which turns seconds into milliseconds using
                // long arithmetic; 1,500,000,000 seconds becomes 1,500,000,000,000 ms without int
                // overflow. The fees get a 元 suffix. The like count is also made tappable.
                baseViewHolder.setText(R.id.tv_name, info.getInfo().getUser().getNickName())
                        .setText(R.id.tv_publish_time, TimeUtil.getStandardDate(
                                System.currentTimeMillis(), info.getInfo().getPublishTime() * 1000L))
                        .setText(R.id.tv_school_name, info.getInfo().getSchoolName())
                        .setText(R.id.tv_school_score, Float.toString(info.getInfo().getSchoolScore()))
                        .setText(R.id.tv_entry_fee, Integer.toString(info.getInfo().getSchoolEntryFee()) + "元")
                        .setText(R.id.tv_certificate_fee, Integer.toString(info.getInfo().getSchoolCertificateFee()) + "元")
                        .setText(R.id.tv_comment_title, info.getInfo().getTitle())
                        .setText(R.id.tv_comment_content, info.getInfo().getContent())
                        .setText(R.id.tv_reply_count, Integer.toString(info.getInfo().getReplyCount()))
                        .setText(R.id.tv_like_count, Integer.toString(info.getInfo().getLikeCount()))
                        .setOnClickListener(R.id.tv_like_count, new BaseQuickAdapter.OnItemChildClickListener());
                // An isLiked value of 0 gives the default icon and grey text. Any other value
                // gives the highlighted icon and the app colour.
                Drawable likeDrawable;
                int textColor;
                if (info.getInfo().getIsLiked() == 0) {
                    likeDrawable = ResourcesUtil.getDrawable(R.drawable.listpic6);
                    textColor = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
                } else {
                    likeDrawable = ResourcesUtil.getDrawable(R.drawable.listpic6_1);
                    textColor = ResourcesUtil.getColor(R.color.app_color);
                }
                TextView likeCountTv = baseViewHolder.getView(R.id.tv_like_count);
                likeCountTv.setTextColor(textColor);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its intrinsic size first; otherwise the icon may not show.
                likeDrawable.setBounds(0, 0, likeDrawable.getIntrinsicWidth(), likeDrawable.getIntrinsicHeight());
                likeCountTv.setCompoundDrawables(likeDrawable, null, null, null);
                break;
            }
            // Each of the three ad slots gets an image, a caption and a tappable frame, so all
            // three ads must be present on every type 2 item.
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
