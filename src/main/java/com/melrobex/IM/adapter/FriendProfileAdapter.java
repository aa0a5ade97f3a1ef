/*
 * Binds the friend list, showing avatar and name under sticky headers. The header of each row is
 * the initial letter of its name from GetInitialLetter. Adjacent rows share a header when their
 * letters match, so the data must be ordered by that letter.
 */
package com.melrobex.IM.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.IM.domian.FriendProfile;
import com.melrobex.IM.util.GetInitialLetter;
import com.melrobex.R;
import com.melrobex.util.GlideUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * The friend list: avatar and name, under sticky headers by the name's initial letter. The list
 * must come sorted by that letter (FriendshipInfo keeps it so).
 */
public class FriendProfileAdapter extends BaseQuickAdapter<FriendProfile>
        implements StickyRecyclerHeadersAdapter<FriendProfileAdapter.HeaderViewHolder> {

    public FriendProfileAdapter(int layoutResId, List<FriendProfile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendProfile item) {
        helper.setText(R.id.tv_item_contact_name, item.getName());
        ImageView avatar = helper.getView(R.id.iv_item_contact_avatar);
        GlideUtil.displayRoundedCorners(mContext, item.getAvatarUrl(), avatar, 10, 0);
    }

    private String letter(int position) {
        // getLetter must return a non-empty string, since getHeaderId reads its first character.
        return GetInitialLetter.getLetter(getItem(position).getName());
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the letter's char code, for example 'A' gives 65. Consecutive rows with
        // equal ids are grouped under one header.
        return letter(position).charAt(0);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Reuses a list-header layout that must contain tv_header.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_city_and_school_list_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        holder.tv.setText(letter(position));
    }

    /**
     * Holds the header's letter view, filled by onBindHeaderViewHolder.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }
}
