package com.melrobex.ui.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a plain list; a null list counts as empty. Subclasses build the row views.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {
    protected List<T> list;

    public BasicAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
