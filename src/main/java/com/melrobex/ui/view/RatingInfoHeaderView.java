/*
 * Builds the header shown above a rating post. The constructor inflates view_rating_info_header,
 * looks up each child view once and sends clicks on the shensu, report, like-count and avatar
 * views to a single caller-supplied listener, which has to tell them apart by view id. setData
 * then fills those views from a SchoolRating and keeps it in mSchoolRating; calling it again
 * overwrites the displayed values. getmView returns the inflated root, which was inflated without
 * a parent, so the caller must attach it.
 */
package com.melrobex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melrobex.R;
import com.melrobex.domian.SchoolRating;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

/**
 * 校评或个人投稿头部布局
 */
public class RatingInfoHeaderView {
    /**
     * Context used both to inflate the layout and to load the avatar through GlideUtil.
     */
    Context mContext;
    View mView;
    ImageView iv_header;
    TextView tv_userName;
    TextView tv_cerTime;//考证次数
    TextView tv_time;
    TextView tv_address;
    TextView tv_address_tips;
    SimpleRatingBar rb_speed;
    SimpleRatingBar rb_bribery;
    SimpleRatingBar rb_attitude;
    TextView tv_school;
    TextView tv_entryFee;
    TextView tv_cerFee;
    TextView tv_title;
    TextView tv_content;
    TextView tv_likeCount;
    TextView tv_replyCount;
    TextView tv_report;
    TextView tv_shensu;
    /**
     * Last post passed to setData; null until a non-null post arrives, and only written here,
     * never read back within this class.
     */
    SchoolRating mSchoolRating;

    /**
     * The four clickable views share one listener, so a new clickable view added here must also be
     * handled by id in that listener.
     */
    public RatingInfoHeaderView(Context context, View.OnClickListener listener) {
        mContext = context;
        mView = View.inflate(mContext, R.layout.view_rating_info_header, null);
        iv_header = (ImageView) mView.findViewById(R.id.iv_header);
        tv_userName = (TextView) mView.findViewById(R.id.tv_name);
        tv_cerTime = (TextView) mView.findViewById(R.id.tv_certificate_time);
        tv_time = (TextView) mView.findViewById(R.id.tv_publish_time);
        tv_address = (TextView) mView.findViewById(R.id.tv_address);
        tv_address_tips = (TextView) mView.findViewById(R.id.tv_address_tips);
        rb_speed = (SimpleRatingBar) mView.findViewById(R.id.srb_view_rating_info_speed);
        rb_bribery = (SimpleRatingBar) mView.findViewById(R.id.srb_view_rating_info_bribery);
        rb_attitude = (SimpleRatingBar) mView.findViewById(R.id.srb_view_rating_info_attitude);
        tv_school = (TextView) mView.findViewById(R.id.tv_view_rating_info_school);
        tv_entryFee = (TextView) mView.findViewById(R.id.tv_view_rating_info_entryFee);
        tv_cerFee = (TextView) mView.findViewById(R.id.tv_view_rating_info_certificateFee);
        tv_title = (TextView) mView.findViewById(R.id.tv_view_rating_info_title);
        tv_content = (TextView) mView.findViewById(R.id.tv_view_rating_info_content);
        tv_likeCount = (TextView) mView.findViewById(R.id.tv_like_count);
        tv_replyCount = (TextView) mView.findViewById(R.id.tv_reply_count);
        tv_report = (TextView) mView.findViewById(R.id.tv_item_list_report);
        tv_shensu = (TextView) mView.findViewById(R.id.tv_shensu);
        // Report and shensu are made visible unconditionally, whatever visibility the layout gives
        // them.
        tv_report.setVisibility(View.VISIBLE);
        tv_shensu.setVisibility(View.VISIBLE);
        tv_shensu.setOnClickListener(listener);
        tv_report.setOnClickListener(listener);
        tv_likeCount.setOnClickListener(listener);
        iv_header.setOnClickListener(listener);
    }

    /**
     * A null post is ignored and the previous content stays. The post's user must be non-null,
     * because getUser() is dereferenced for the avatar and nickname without a check.
     */
    public void setData(final SchoolRating schoolRating) {
        if (schoolRating == null)
            return;
        mSchoolRating = schoolRating;
        GlideUtil.displayRoundedCorners(mContext, mSchoolRating.getUser().getHeaderImg(), iv_header, DensityUtil.dip2px(36), 0);
        tv_userName.setText(mSchoolRating.getUser().getNickName());
        // certificateTime is a 1-based index into certificaterTimes: 1 picks element 0; 0 or below
        // (no time chosen) hides the label, as the list rows do.
        if (mSchoolRating.getCertificateTime() <= 0) {
            tv_cerTime.setVisibility(View.GONE);
        } else {
            // certificateTime must not exceed the length of certificaterTimes, otherwise the array
            // index throws.
            tv_cerTime.setText("拿证" + ResourcesUtil.getStringArray(R.array.certificaterTimes)[mSchoolRating.getCertificateTime() - 1]);
            tv_cerTime.setVisibility(View.VISIBLE);
        }
        // publishTime is in seconds and is cast to long before multiplying by 1000, so the product
        // is computed in long arithmetic; as int, 1,700,000,000 × 1000 would overflow. The current
        // time in milliseconds is passed alongside it.
        tv_time.setText(TimeUtil.getStandardDate(System.currentTimeMillis(), ((long) mSchoolRating.getPublishTime()) * 1000));
        // Address and its tip label are shown or hidden together; TextUtils.isEmpty treats both
        // null and "" as no address.
        if (!TextUtils.isEmpty(mSchoolRating.getAddress())) {
            tv_address.setText(mSchoolRating.getAddress());
            tv_address.setVisibility(View.VISIBLE);
            tv_address_tips.setVisibility(View.VISIBLE);
        } else {
            tv_address.setVisibility(View.GONE);
            tv_address_tips.setVisibility(View.GONE);
        }
        // Scores go to the rating bars unchanged, so they must fit the scale of the bars defined
        // in the layout.
        rb_speed.setRating(mSchoolRating.getSpeedScore());
        rb_bribery.setRating(mSchoolRating.getBriberyScore());
        rb_attitude.setRating(mSchoolRating.getAttitudeScore());
        tv_school.setText(mSchoolRating.getSchoolName());
        // Numbers are concatenated with "" because TextView.setText(int) would treat an int as a
        // string resource id and fail to find it.
        tv_entryFee.setText(mSchoolRating.getSchoolEntryFee() + "");
        tv_cerFee.setText(mSchoolRating.getSchoolCertificateFee() + "");
        tv_title.setText(mSchoolRating.getTitle());
        tv_content.setText(mSchoolRating.getContent());
        tv_likeCount.setText(mSchoolRating.getLikeCount() + "");
        tv_replyCount.setText(mSchoolRating.getReplyCount() + "");
    }

    /**
     * Returns the root view with no parent; the caller is responsible for placing it in a
     * hierarchy.
     */
    public View getmView() {
        return mView;
    }
}
