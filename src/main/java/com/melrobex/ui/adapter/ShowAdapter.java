/*
 * Binds a feed of posts to one of three row layouts, picked by each item's view type: 0 for text
 * only, 1 for an image grid and 2 for a video thumbnail. convert first fills the part every row
 * shares (avatar, nickname, relative publish time, title, body, counts, like icon and optional
 * address), then the switch fills the part for that type. Images load through GlideUtil with the
 * given Fragment, and taps start activities through that Fragment, so it must be attached while
 * rows are bound or tapped. The nested MyImgAdapter fills the grid cells of type 1 rows.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.ShowInfo;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.activity.ScreenActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.view.widget.MyGridView;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowAdapter extends BaseMultiItemQuickAdapter<ShowInfo> {
    private Context mContext;
    private Fragment mFragment;

    /**
     * Maps item types 0, 1 and 2 to their layouts; the type each ShowInfo reports decides which
     * one is inflated for its row.
     */
    public ShowAdapter(Context context, List<ShowInfo> data, Fragment fragment) {
        super(data);
        mContext = context;
        mFragment = fragment;
        addItemType(0, R.layout.item_show_none);
        addItemType(1, R.layout.item_show_image);
        addItemType(2, R.layout.item_show_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ShowInfo info) {
        if (baseViewHolder == null || info == null) return;

        // info.getUser() is used without a check, so every item needs a user; corners are rounded
        // by 36 dp converted to pixels.
        GlideUtil.displayRoundedCorners(mContext, mFragment, info.getUser().getHeaderImg(), ((ImageView) baseViewHolder.getView(R.id.iv_header)), DensityUtil.dip2px(36.0F), 0);
        // Publish time is held in seconds; multiplying by 1000L gives milliseconds in long
        // arithmetic, e.g. 1500000000 becomes 1500000000000, too large for an int, and TimeUtil
        // formats it against the current time.
        baseViewHolder.setText(R.id.tv_name, info.getUser().getNickName())
                .setText(R.id.tv_publish_time, TimeUtil.getStandardDate(System.currentTimeMillis(), info.getPublishTime() * 1000L))
                .setText(R.id.tv_comment_title, info.getTitle())
                .setText(R.id.tv_comment_content, info.getContent())
                .setText(R.id.tv_reply_count, Integer.toString(info.getReplyCount()))
                .setText(R.id.tv_like_count, Integer.toString(info.getLikeCount()))
                .setOnClickListener(R.id.tv_like_count, new BaseQuickAdapter.OnItemChildClickListener());

        int color;
        Drawable drawable;
        // isLiked of 0 selects the default icon and colour; any other value, not only 1, selects
        // listpic6_1 with the app colour.
        if (0 == info.getIsLiked()) {
            drawable = ResourcesUtil.getDrawable(R.drawable.listpic6);
            color = ResourcesUtil.getColor(R.color.item_ask_info_reply_like_text_def);
        } else {
            drawable = ResourcesUtil.getDrawable(R.drawable.listpic6_1);
            color = ResourcesUtil.getColor(R.color.app_color);
        }
        TextView tv_likecount = baseViewHolder.getView(R.id.tv_like_count);
        tv_likecount.setTextColor(color);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or the icon would not show at that size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_likecount.setCompoundDrawables(drawable, null, null, null);

        // Address and its label are hidden or shown together on every bind, because a recycled row
        // still holds the previous item's visibility.
        if (TextUtils.isEmpty(info.getAddress())) {
            baseViewHolder.setVisible(R.id.tv_address, false).setVisible(R.id.tv_address_tips, false);
        } else {
            baseViewHolder.setText(R.id.tv_address, info.getAddress())
                    .setVisible(R.id.tv_address, true).setVisible(R.id.tv_address_tips, true);
        }

        // Switch on the holder's view type, which matches the inflated layout; type 0 has no extra
        // views and binds nothing more.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                final MyGridView mgv = baseViewHolder.getView(R.id.gv_pic);
                // A new grid adapter is made on each bind, so a recycled row never keeps the
                // previous post's images.
                mgv.setAdapter(new MyImgAdapter(info.getImages()));
                // Gets touches that land on no grid cell; with the value 1 it opens
                // ThemesInfoActivity with this post's id under "qid". Returning false leaves the
                // event unconsumed.
                mgv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        if (1 == motionEvent) {
                            Intent intent = new Intent();
                            intent.setClass(MelroBexApplication.getContext(), ThemesInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("qid", info.getId());
                            intent.putExtras(bundle);
                            mFragment.startActivity(intent);
                        }
                        return false;
                    }
                });
                // A cell tap opens ScreenActivity at that index with the whole list; the cast
                // needs getImages() to return an ArrayList, or it throws ClassCastException.
                mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ScreenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("current", position);
                        bundle.putStringArrayList("screen", (ArrayList<String>) info.getImages());
                        intent.putExtras(bundle);
                        mFragment.startActivity(intent);
                    }
                });
                break;
            case 2:
                LogUtil.e("" + info.getVideoThumb());
                GlideUtil.display(mFragment, info.getVideoThumb(), (ImageView) baseViewHolder.getView(R.id.iv_img));
                break;
        }
    }

    /**
     * Grid adapter over image URLs; list comes from BasicAdapter and may be null, which getItem
     * and getView both check.
     */
    class MyImgAdapter extends BasicAdapter<String> {
        /**
         * 构造函数
         *
         * @param list 数据
         */
        public MyImgAdapter(List<String> list) {
            super(list);
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, so ids cannot tell cells apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // item_image is inflated only when there is no view to reuse, and its ImageView is
            // cached in a tag holder so reused views skip the lookup.
            if (null == convertView) {
                convertView = View.inflate(MelroBexApplication.getContext(), R.layout.item_image, null);

                holder = new ViewHolder();
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_item_image_pic);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (null != list && null != holder.iv_img) {
                GlideUtil.display(MelroBexApplication.getContext(), list.get(position), holder.iv_img);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView iv_img;
        }
    }
}
