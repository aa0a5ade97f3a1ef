/*
 * Lists City names under sticky letter headers. convert fills each row with the city name. The
 * header methods group rows by the first character of each city's alphabet string, then inflate
 * and fill a shared header layout. Consecutive rows with the same header id share one header, so
 * the data has to be in alphabet order for each letter to appear once.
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
import com.melrobex.domian.City;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<City> implements StickyRecyclerHeadersAdapter<CityAdapter.CityAndSchoolViewHolder> {

    public CityAdapter(int layoutResId, List<City> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, City item) {
        baseViewHolder.setText(R.id.tv_content, item.getCityname());
    }

    @Override
    public long getHeaderId(int i) {
        // Returns the first character as a number, so "B..." gives 66. The alphabet string must
        // not be empty.
        return getItem(i).getAlphabet().charAt(0);
    }

    @Override
    public CityAndSchoolViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // The header is inflated against the parent for its layout params but not attached; the
        // header library places it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_city_and_school_list_header, viewGroup, false);
        return new CityAndSchoolViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CityAndSchoolViewHolder viewholder, int i) {
        // The header shows the row's full alphabet string, while grouping uses only its first
        // character.
        viewholder.tv.setText(getItem(i).getAlphabet());
    }

    /**
     * Holds the header's TextView so that binding needs no lookup.
     */
    class CityAndSchoolViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;

        public CityAndSchoolViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_header);
        }
    }
}
