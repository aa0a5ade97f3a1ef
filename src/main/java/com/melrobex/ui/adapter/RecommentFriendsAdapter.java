/*
 * Builds the rows of a list of recommended people, each showing an avatar, nickname, sex icon,
 * distance text and an optional post preview. getView reuses row views through a ViewHolder kept
 * in the view's tag, so every branch sets visibility both ways; a recycled row would otherwise
 * keep the previous row's state. Taps on the avatar and the add button go, with the row position,
 * to the one listener given to setOnRecyclerViewItemChildClickListener.
 */
package com.melrobex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.domian.RecommentFriends;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.StringUtil;

import java.util.List;

public class RecommentFriendsAdapter extends BasicAdapter<RecommentFriends>{
	/**
	 * The context is stored after super(list) and is later used both to inflate rows and to load
	 * images.
	 */
	public RecommentFriendsAdapter(Context mContext,List<RecommentFriends> list) {
		super(list);
		this.mContext = mContext;
	}
	/**上下文**/
	Context mContext;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered, so each findViewById lookup
		// runs once per row view and later binds read from the cached holder.
		if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_add_friend_view, null);
            holder.view_line = convertView.findViewById(R.id.view_line);
			holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_item_add_friend_view_header);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_add_friend_view_name);
			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_item_add_friend_view_sex);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_item_add_friend_view_distance);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_item_add_friend_view_add);
			holder.ll_theme = (LinearLayout) convertView.findViewById(R.id.ll_item_add_friend_view_theme);
			holder.iv_theme = (ImageView) convertView.findViewById(R.id.iv_item_add_friend_view_theme);
			holder.tv_theme = (TextView) convertView.findViewById(R.id.tv_item_add_friend_view_theme);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // When the entry is null, the row is returned without being rebound and keeps whatever
        // content it last showed.
        final RecommentFriends friend = list.get(position);
        if (friend != null) {
        	// Only the first row hides its divider. The visible case is set explicitly because a
        	// view recycled from position 0 arrives with the divider gone.
        	if(position==0){
        		holder.view_line.setVisibility(View.GONE);
        	}else{
        		holder.view_line.setVisibility(View.VISIBLE);
        	}
        	// The avatar loads through GlideUtil with rounded corners, using the same context the
        	// row was inflated with.
        	GlideUtil.displayRoundedCorners(mContext, friend.getUser().getHeaderImg(), holder.iv_header, 10, 0);
        	holder.tv_name.setText(friend.getUser().getNickName());
        	//按性别显示图标，其他值隐藏
        	if(friend.getUser().getSex()==0){
        		holder.iv_sex.setVisibility(View.VISIBLE);
        		holder.iv_sex.setImageResource(R.drawable.news10);
        	}else if(friend.getUser().getSex()==1){
        		holder.iv_sex.setVisibility(View.VISIBLE);
        		holder.iv_sex.setImageResource(R.drawable.news9);
        	}else{
        		holder.iv_sex.setVisibility(View.GONE);
        	}
        	// A distance over 1000 is divided by 1000 with StringUtil.div and shown in kilometres,
        	// so 2350 shows as about 2.35公里. Exactly 1000 or less stays in metres, so 1000 shows
        	// as 1000米.
        	if(friend.getDistance()>1000){
	        	double number = StringUtil.div(friend.getDistance(), 1000.0, 2);
	        	holder.tv_distance.setText("距离"+number+"公里");
        	}else{
        		holder.tv_distance.setText("距离"+friend.getDistance()+"米");
        	}
        	// The preview block appears only when info is present. Its image appears only when the
        	// image list is non-empty, and only the first image is used.
        	if(friend.getInfo()!=null){
        		holder.ll_theme.setVisibility(View.VISIBLE);
        		holder.tv_theme.setText(friend.getInfo().getContent());
        		if(friend.getInfo().getImages()!=null&&friend.getInfo().getImages().size()>0){
        			GlideUtil.display(mContext, friend.getInfo().getImages().get(0), holder.iv_theme);
        			holder.iv_theme.setVisibility(View.VISIBLE);
        		}else{
        			holder.iv_theme.setVisibility(View.GONE);
        		}
        	}else{
        		holder.ll_theme.setVisibility(View.GONE);
        	}
        	
        	// A new listener is set on each bind, so the captured position is the current row's
        	// and not the one the recycled view first showed.
        	holder.iv_header.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// A tap before any listener has been set is dropped.
    				if (childClickListener != null) {
    					childClickListener.onItemChildClick(v, position);
    				}
    			}
    		});
    		holder.btn_add.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				if (childClickListener != null) {
    					childClickListener.onItemChildClick(v, position);
    				}
    			}
    		});
        	
        }
		return convertView;
	}
	
	/**
	 * 条目中子View的点击回调，通过setOnRecyclerViewItemChildClickListener设置。
	 */
	public interface OnRecyclerViewItemChildClickListener {
		/** @param childView 被点击的view
		 * @param position 被点击的位置 */
		public void onItemChildClick(View childView, int position);
	}
	/**设置监听事件**/
	OnRecyclerViewItemChildClickListener childClickListener;
	/**
	 * Only one listener is held, so a later call replaces the earlier one.
	 */
	public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener childClickListener){
		this.childClickListener = childClickListener;
	}
	
	/**
	 * Filled once when a row is inflated and reused for every later bind of that view.
	 */
	class ViewHolder{
		View view_line;
		ImageView iv_header;
		TextView tv_name;
		ImageView iv_sex;
		TextView tv_distance;
		Button btn_add;
		LinearLayout ll_theme;
		ImageView iv_theme;
		TextView tv_theme;
	}
	/**设置集合**/
	public void setList(List<RecommentFriends> list){
		// Only swaps the list reference; this method itself does not refresh the views.
		this.list = list;
	}
	/**获取集合**/
	public List<RecommentFriends> getList(){
		return this.list;
	}
}
