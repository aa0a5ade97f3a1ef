/*
 * Binds the reply list of a theme, mixing two row kinds by item type: 1 for an advert and 0 for a
 * user reply. Advert rows show the ad's header, image, title and content and are recorded in
 * adItems as they are bound, which getPositionStr subtracts when numbering floors. Reply rows
 * route five child views to the library's child-click listener, fill in author, time, text and
 * counts, then set the like icon, the quoted reply, the image grid and a badge area that depends
 * on the reply's type. Activities start from the Context given to the constructor.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.ThemeReplyType;
import com.melrobex.ui.activity.ScreenActivity;
import com.melrobex.ui.view.widget.RatioImageView;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeReplyAdapter extends BaseMultiItemQuickAdapter<ThemeReplyType> {

    Context mContext;
    /**
     * Ads met while binding, without duplicates; it grows only as ad rows are bound, so it counts
     * bound ads, not every ad in the data.
     */
    private List<ThemeReplyType> adItems = new ArrayList<>();

    public ThemeReplyAdapter(Context context, List<ThemeReplyType> data) {
        super(data);
        mContext = context;
        addItemType(0, R.layout.item_theme_reply);
        addItemType(1, R.layout.item_theme_reply_ad);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ThemeReplyType info) {
        if (baseViewHolder == null || info == null) return;

        // Unlike ShowAdapter, the row kind is read from the item rather than the holder; any type
        // other than 0 or 1 binds nothing.
        switch (info.getItemType()) {
            case 1:
                if (!adItems.contains(info)) {
                    adItems.add(info);
                }
                RatioImageView iv = baseViewHolder.getView(R.id.iv_ad_path);
                GlideUtil.displayRoundedCorners(mContext, info.getAd().getAdHeader(), ((ImageView) baseViewHolder.getView(R.id.iv_ad_header)), DensityUtil.dip2px(36.0F), 0);
                GlideUtil.display(mContext, info.getAd().getAdImage(), iv);
                baseViewHolder.setText(R.id.tv_ad_title, info.getAd().getAdText())
                        .setText(R.id.tv_ad_content, info.getAd().getAdContent());
                break;
            case 0:
                // These five views get the library's child-click listener so their taps reach the
                // adapter's item-child click handling.
                baseViewHolder.setOnClickListener(R.id.tv_reply_likecount, new BaseQuickAdapter.OnItemChildClickListener())
                        .setOnClickListener(R.id.tv_reply_reply, new BaseQuickAdapter.OnItemChildClickListener())
                        .setOnClickListener(R.id.tv_reply_report, new BaseQuickAdapter.OnItemChildClickListener())
                        .setOnClickListener(R.id.tv_reply_content_reply, new BaseQuickAdapter.OnItemChildClickListener())
                        .setOnClickListener(R.id.iv_reply_header, new BaseQuickAdapter.OnItemChildClickListener());
                GlideUtil.displayRoundedCorners(mContext, info.getInfo().getUser().getHeaderImg(), ((ImageView) baseViewHolder.getView(R.id.iv_reply_header)), DensityUtil.dip2px(36.0F), 0);
                baseViewHolder.setText(R.id.tv_reply_name, info.getInfo().getUser().getNickName())
                        .setText(R.id.tv_reply_publish_time, TimeUtil.getStandardDate(System.currentTimeMillis(), info.getInfo().getPublishTime() * 1000L))
                        .setText(R.id.tv_reply_content, info.getInfo().getContent())
                        .setText(R.id.tv_reply_likecount, "" + info.getInfo().getLikeCount())
                        .setText(R.id.tv_reply_reply, "" + info.getInfo().getReplyCount());

                int color;
                Drawable drawable;
                // Same rule as in ShowAdapter: 0 picks the default icon and colour, any other
                // value the highlighted pair, with bounds set because setCompoundDrawables uses
                // them.
                if (0 == info.getInfo().getIsLiked()) {
                    drawable = ResourcesUtil.getDrawable(R.drawable.listpic6);
                    color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
                } else {
                    drawable = ResourcesUtil.getDrawable(R.drawable.listpic6_1);
                    color = ResourcesUtil.getColor(R.color.app_color);
                }
                TextView tv_likecount = baseViewHolder.getView(R.id.tv_reply_likecount);
                tv_likecount.setTextColor(color);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tv_likecount.setCompoundDrawables(drawable, null, null, null);

                // The quote appears only when both the reply and its user exist, as "回复" +
                // nickname + ":" + content; otherwise it is hidden so a recycled row drops old
                // text.
                if (null != info.getInfo().getReply() && null != info.getInfo().getReply().getUser()) {
                    baseViewHolder.setVisible(R.id.tv_reply_content_reply, true).setText(R.id.tv_reply_content_reply, "回复" + info.getInfo().getReply().getUser().getNickName() + ":" + info.getInfo().getReply().getContent());
                } else {
                    baseViewHolder.setVisible(R.id.tv_reply_content_reply, false);
                }
                // The grid shows only for a non-null, non-empty image list; a tap opens
                // ScreenActivity at that index, and the cast needs getImgList() to return an
                // ArrayList.
                if (null != info.getInfo().getImgList() && info.getInfo().getImgList().size() > 0) {
                    baseViewHolder.setVisible(R.id.gv_reply_pic, true).setAdapter(R.id.gv_reply_pic, new MyImgAdapter(info.getInfo().getImgList()));
                    baseViewHolder.setOnItemClickListener(R.id.gv_reply_pic, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ScreenActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("current", position);
                            bundle.putStringArrayList("screen", (ArrayList<String>) info.getInfo().getImgList());
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    baseViewHolder.setVisible(R.id.gv_reply_pic, false);
                }

                // Reply type 1 shows the dpinfo4 badge with its block visible and hides address
                // and floor; type 2 shows the rzgw badge and the floor; any other type hides the
                // badge and shows the floor plus the address when present. View.INVISIBLE keeps
                // the block's space in the layout, unlike GONE.
                if (1 == info.getInfo().getType()) {
                    baseViewHolder.setImageResource(R.id.iv_reply_school, R.drawable.dpinfo4).setVisible(R.id.iv_reply_school, true).setVisible(R.id.rl_reply_school, true)
                            .setVisible(R.id.tv_reply_address_tips, false).setVisible(R.id.tv_reply_address, false).setVisible(R.id.tv_reply_position, false);
                } else if (2 == info.getInfo().getType()) {
                    baseViewHolder.setImageResource(R.id.iv_reply_school, R.drawable.rzgw).setVisible(R.id.iv_reply_school, true)
                            .setVisible(R.id.tv_reply_address_tips, false).setVisible(R.id.tv_reply_address, false).setVisible(R.id.tv_reply_position, true).setText(R.id.tv_reply_position, "" + info.getInfo().getFloor());
                    baseViewHolder.getView(R.id.rl_reply_school).setVisibility(View.INVISIBLE);
                } else {
                    baseViewHolder.setVisible(R.id.iv_reply_school, false).setVisible(R.id.tv_reply_address, true).setVisible(R.id.tv_reply_position, true).setText(R.id.tv_reply_position, "" + info.getInfo().getFloor());
                    baseViewHolder.getView(R.id.rl_reply_school).setVisibility(View.INVISIBLE);
                    // Address and its label are toggled together; a null or empty address hides
                    // both.
                    if (TextUtils.isEmpty(info.getInfo().getAddress())) {
                        baseViewHolder.setVisible(R.id.tv_reply_address_tips, false).setVisible(R.id.tv_reply_address, false);
                    } else {
                        baseViewHolder.setVisible(R.id.tv_reply_address_tips, true).setVisible(R.id.tv_reply_address, true).setText(R.id.tv_reply_address, info.getInfo().getAddress());
                    }
                }
                break;
        }
    }

    /**
     * Builds the floor label: position 1 gives "沙发", any other position subtracts the ads recorded
     * so far, so position 5 with one ad bound gives "4楼".
     */
    private String getPositionStr(int position) {
        String positionStr;
        switch (position) {
            case 1:
                positionStr = "沙发";
                break;
            default:
                positionStr = (position - adItems.size()) + "楼";
        }

        return positionStr;
    }
}
