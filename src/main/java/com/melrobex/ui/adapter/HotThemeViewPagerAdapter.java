/*
 * Supplies ViewPager pages for a list of ShowInfo items. Each page shows the first image, the
 * title, the content, the like count and the reply count. instantiateItem inflates a fresh page,
 * adds it to the container and returns the view itself as the page key, which isViewFromObject and
 * destroyItem rely on. Touches and clicks on a page are forwarded to the optional ViewItemClick
 * callback.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.ShowInfo;
import com.melrobex.util.GlideUtil;

import java.util.List;

public class HotThemeViewPagerAdapter extends PagerAdapter {

    private List<ShowInfo> list;
    private Context mContext;
    ViewItemClick clickListener ;

    public HotThemeViewPagerAdapter(Context context, List<ShowInfo> list, ViewItemClick clickListener) {
        this.list = list;
        this.mContext = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as stale after notifyDataSetChanged, so
        // all pages are rebuilt from current data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new page is inflated on each call; pages are not reused.
        View view = View.inflate(mContext, R.layout.item_hot_theme_viewpager, null);

        // Final so the listeners below capture this page's item.
        final ShowInfo info = list.get(position);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_item_host_theme_img);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_item_host_theme_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_item_host_theme_content);
        TextView tv_zan = (TextView) view.findViewById(R.id.tv_item_host_theme_zan);
        TextView tv_replies = (TextView) view.findViewById(R.id.tv_item_host_theme_replies);

        // Only the first image is shown. With no images, the image view keeps its layout default.
        if(info.getImages()!= null && info.getImages().size() > 0) {
            GlideUtil.display(mContext, info.getImages().get(0), iv);
        }
        tv_title.setText(info.getTitle());
        tv_content.setText(info.getContent());
        // The integer counts are turned into text by concatenation.
        tv_zan.setText(""+info.getLikeCount());
        tv_replies.setText(""+info.getReplyCount());

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(clickListener != null){
                    clickListener.onTouch(event);
                }
                // Returning false leaves the touch unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(info);
                }
            }
        });

        container.addView(view);

        return view;
    }

    /**
     * Callback for page touches and clicks, receiving the raw event or the tapped item.
     */
    public interface ViewItemClick {
         void onTouch(MotionEvent event);
         void onClick(ShowInfo showInfo);
    }
}
