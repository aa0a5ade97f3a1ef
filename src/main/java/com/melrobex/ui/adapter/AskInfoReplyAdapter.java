/*
 * Binds each Reply in a question-detail list to one row: author avatar and name, a relative
 * publish time, the reply text, a like counter, and a badge area chosen by the reply type. The
 * base adapter calls convert once for each visible row. The like counter's text, colour and left
 * icon follow the like count and the liked flag. The context given at construction is used only to
 * load the avatar image.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.Reply;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

import java.util.List;

/**
 * Description:问答详情adapter
 */
public class AskInfoReplyAdapter extends BaseQuickAdapter<Reply> {

    /**
     * Context handed to the image loader when the avatar is drawn.
     */
    private Context mContext;

    public AskInfoReplyAdapter(Context mContext, int layoutResId, List<Reply> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Reply item) {

        // A null holder or item binds nothing, so the row keeps whatever an earlier bind left in
        // it.
        if (baseViewHolder != null && item != null) {

            GlideUtil.displayRoundedCorners(mContext, item.getUser().getHeaderImg(), (ImageView) baseViewHolder.getView(R.id.iv_header),
                    DensityUtil.dip2px(36), 0);

            // The publish time is stored in seconds and is cast to long before the multiply. For
            // example, 2,000,000,000 s becomes 2,000,000,000,000 ms instead of overflowing int,
            // and the result is compared with the current time.
            baseViewHolder.setText(R.id.tv_name, item.getUser().getNickName())
                    .setText(R.id.tv_publish_time, TimeUtil.getStandardDate(System.currentTimeMillis(), ((long) item.getPublishTime()) * 1000))
                    .setText(R.id.tv_reply, item.getContent())
                    .setOnClickListener(R.id.tv_like_count, new BaseQuickAdapter.OnItemChildClickListener());

            TextView tv_like_count = baseViewHolder.getView(R.id.tv_like_count);
            // A zero or negative count shows the thank-you label instead of a number.
            if (item.getLikeCount() > 0) {
                tv_like_count.setText(Integer.toString(item.getLikeCount()));
            } else {
                tv_like_count.setText("感谢");
            }

            int color;
            int img;
            // Only an isLike value of 1 counts as liked; any other value gets the default colour
            // and icon.
            if (item.getIsLike() == 1) {
                color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_pre);
                img = R.drawable.wenda6;
            } else {
                color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
                img = R.drawable.wenda8;
            }
            tv_like_count.setTextColor(color);
            Drawable drawable = ResourcesUtil.getDrawable(img);
            // The chosen icon is placed to the left of the text at its intrinsic size.
            tv_like_count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            //认证
            LogUtil.e("reply.getType()"+item.getType());
            // Types 1 and 2 show a badge image and hide the certificate time. Every other type
            // hides the badge and may show the time instead.
            switch (item.getType()) {
                case 1:
                    // Each branch sets the visibility of both views, because recycled holders
                    // would otherwise keep a previous row's state.
                    baseViewHolder.setVisible(R.id.tv_certificate_time, false)
                            .setVisible(R.id.iv_reply_school, true)
                            .setImageResource(R.id.iv_reply_school, R.drawable.dpinfo4);
                    break;
                case 2:
                    baseViewHolder.setVisible(R.id.tv_certificate_time, false)
                            .setVisible(R.id.iv_reply_school, true)
                            .setImageResource(R.id.iv_reply_school, R.drawable.rzgw);
                    break;
                default:
                    baseViewHolder.setVisible(R.id.iv_reply_school, false);

                    // certificateTime is a 1-based index into certificaterTimes, so a value of 3
                    // selects element 2. Positive values must stay within the array length, and
                    // zero or below hides the label.
                    if(item.getCertificateTime() <= 0) {
                        //隐藏认证时间
                        baseViewHolder.setVisible(R.id.tv_certificate_time, false);
                    } else {
                        //显示认证时间
                        baseViewHolder.setVisible(R.id.tv_certificate_time, true);

                        //设置认证时间
                        baseViewHolder.setText(R.id.tv_certificate_time, "拿证"+ResourcesUtil.getStringArray(R.array.certificaterTimes)[item.getCertificateTime()-1]);
                    }

                    break;
            }
        }
    }
}
