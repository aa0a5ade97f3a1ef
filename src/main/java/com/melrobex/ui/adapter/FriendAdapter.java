/*
 * Lists Friend nicknames under sticky letter headers. convert writes each row's nickname. The
 * header methods group rows by the first character of each friend's alphabet string and reuse the
 * shared header layout. Only adjacent rows with the same header id share a header, so friends need
 * to be ordered by that string.
 */
package com.melrobex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.domian.Friend;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<Friend> implements StickyRecyclerHeadersAdapter<FriendAdapter.CityAndSchoolViewHolder> {

    public FriendAdapter(int layoutResId, List<Friend> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Friend item) {
        baseViewHolder.setText(R.id.tv_content, item.getNickName());
    }

    @Override
    public long getHeaderId(int i) {
        // The id is the first character's code, so "A..." gives 65. An empty alphabet string
        // cannot be indexed.
        return getItem(i).getAlphabet().charAt(0);
    }

    @Override
    public CityAndSchoolViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_and_school_list_header, viewGroup, false);
        return new CityAndSchoolViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityAndSchoolViewHolder viewholder, int i) {
        // The header shows the whole alphabet string of the row at i.
        viewholder.tv.setText(getItem(i).getAlphabet());
    }

    /**
     * Caches the header TextView found in the inflated header layout.
     */
    class CityAndSchoolViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public CityAndSchoolViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }
}
