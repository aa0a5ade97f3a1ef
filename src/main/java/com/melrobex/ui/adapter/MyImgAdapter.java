/*
 * Supplies image rows for a list of image URLs, each row a single ImageView loaded through
 * GlideUtil with the application context. Rows are recycled through a ViewHolder stored in the
 * view's tag, so findViewById runs only when a new row is inflated.
 */
package com.melrobex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrobex.R;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.util.GlideUtil;

import java.util.List;

//使用ViewHolder优化
//ViewHolder可以减少findViewById方法调用，减少对资源的加载，减少内存消耗
public class MyImgAdapter extends BasicAdapter<String>{

			public MyImgAdapter(List<String> list) {
				super(list);
			}

			@Override
			public Object getItem(int position) {
				// Returns null when the list is null instead of indexing into it.
				return list!=null?list.get(position):null;
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so ids do not tell items apart.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView==null){
					//convertView为空时加载布局
					convertView= View.inflate(MelroBexApplication.getContext(), R.layout.item_image,null);
					holder=new ViewHolder();
					holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_item_image_pic);
					//把ViewHolder对象绑定到convertView
					convertView.setTag(holder);

				}else{
					// getTag:Get the freeform object associated with this view
					holder=(ViewHolder) convertView.getTag();



				}

				// holder.iv_img不为空，并且list不为空，有数据才能显示数据
                if (list != null && holder.iv_img != null) {
					// The URL at this position is loaded into the reused ImageView, replacing what
					// the recycled row showed.
					GlideUtil.display(MelroBexApplication.getContext(),list.get(position),holder.iv_img);
                }

				return convertView;
			}

			/**
			 * Holds the row's ImageView, looked up once at inflation.
			 */
			class ViewHolder{
				ImageView iv_img;
			}

}
