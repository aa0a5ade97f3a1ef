/*
 * Lists school names in a RecyclerView under sticky letter headers. The header id of each item is
 * the character code of the first character of its alphabet string, so neighbouring schools that
 * share that letter fall under one header. For each letter to get a single header, the data must
 * be ordered by that letter.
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
import com.melrobex.domian.School;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class SchoolAdapter extends BaseQuickAdapter<School> implements StickyRecyclerHeadersAdapter<SchoolAdapter.CityAndSchoolViewHolder> {

    public SchoolAdapter(int layoutResId, List<School> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, School school) {
        baseViewHolder.setText(R.id.tv_content, school.getSchoolname());
    }

    @Override
    public long getHeaderId(int i) {
        // For example, an alphabet of "B" gives id 66. An empty alphabet string makes charAt(0)
        // throw.
        return getItem(i).getAlphabet().charAt(0);
    }

    @Override
    public CityAndSchoolViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.item_city_and_school_list_header, viewGroup, false);
        return new CityAndSchoolViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SchoolAdapter.CityAndSchoolViewHolder schoolViewHolder, int i) {
        // The header shows the whole alphabet string, while grouping uses only its first
        // character.
        schoolViewHolder.tv.setText(getItem(i).getAlphabet());
    }

    class CityAndSchoolViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public CityAndSchoolViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }

}
