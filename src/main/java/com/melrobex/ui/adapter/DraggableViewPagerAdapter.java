package com.melrobex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrobex.domian.SelectPicture;
import com.melrobex.ui.view.themeinfo.UploadImgView;

import java.util.List;
import java.util.Map;

/**
 * Supplies up to nine picture slots from a SelectPicture list to an AdapterView. Views are not
 * inflated here. Each picture entry's view is looked up in a shared map of UploadImgView objects
 * keyed by picture path, and any other entry uses the view stored under "addView". The caller must
 * fill that map before views are requested.
 */
public class DraggableViewPagerAdapter extends BaseAdapter {

    List<SelectPicture> mList;
    Map<String, UploadImgView> map;
    UploadImgView.DelListener delListener;

    public DraggableViewPagerAdapter(List<SelectPicture> list, Map<String, UploadImgView> map, UploadImgView.DelListener listener) {
        mList = list;
        this.map = map;
        delListener = listener;
    }


    @Override
    public int getCount() {
        int count = 0;
        if (mList == null) {
            count = 0;
        } else if (mList.size() > 9) {
            // More than nine entries still count as nine; for example, 12 entries show 9, and
            // positions 9 and above are never requested.
            count = 9;
        } else {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // If the list or the map is null, the convertView passed in is returned unchanged.
        // Otherwise it is replaced by the view the map owns, so no recycling happens.
        if (mList != null && map != null) {
            // item type 1 is a picture, anything else is the add button
            if (mList.get(position).getItemType() == SelectPicture.IMG) {
                convertView = map.get(mList.get(position).getPictureBean().getPicPath()).getmView();
                if (delListener != null) {
                    // The delete listener is attached again on every bind.
                    map.get(mList.get(position).getPictureBean().getPicPath()).setClickListener(delListener);
                }
            } else {
                convertView = map.get("addView").getmView();
            }

        }


        return convertView;
    }
}
