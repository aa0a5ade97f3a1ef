/*
 * Updates the header's arrow, progress bar and text from SpringView's callbacks. onPreDrag and
 * onFinishAnim reset it to an upright arrow with the pull hint. onLimitDes flips the arrow and
 * hint as the drag crosses the limit. onStartAnim swaps the arrow for the spinner while
 * refreshing. The widgets are looked up in getView, so the other callbacks depend on it having run
 * first.
 */
package com.melrobex.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;
import com.melrobex.R;

/**
 * Pull-to-refresh header for SpringView: an arrow and a hint while pulling, a spinner while the
 * refresh runs.
 */
public class RefreshHeader extends BaseHeader {
    /**
     * Used only to read the hint strings.
     */
    private final Context context;
    /**
     * A value of 0 keeps the arrow image defined in the layout.
     */
    private final int arrowRes;
    private ImageView iv_arrow;
    private ProgressBar pb_progress;
    private TextView tv_text;

    public RefreshHeader(Context context, int arrowRes) {
        this.context = context;
        this.arrowRes = arrowRes;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.uiown_refresh_header, viewGroup, false);
        iv_arrow = (ImageView) view.findViewById(R.id.iv_refresh_header_arrow);
        pb_progress = (ProgressBar) view.findViewById(R.id.pb_refresh_header);
        tv_text = (TextView) view.findViewById(R.id.tv_refresh_header);
        // Only a non-zero resource replaces the layout's default arrow.
        if (arrowRes != 0) {
            iv_arrow.setImageResource(arrowRes);
        }
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {
        iv_arrow.setVisibility(View.VISIBLE);
        iv_arrow.setRotation(0);
        pb_progress.setVisibility(View.GONE);
        tv_text.setText(context.getString(R.string.uiown_pull_to_refresh));
    }

    /**
     * The header does nothing while it animates back.
     */
    @Override
    public void onDropAnim(View rootView, int dy) {
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // upORdown true: pulled back above the limit; false: past it, release refreshes.
        iv_arrow.setRotation(upORdown ? 0 : 180);
        tv_text.setText(context.getString(upORdown ? R.string.uiown_pull_to_refresh : R.string.uiown_release_to_refresh));
    }

    @Override
    public void onStartAnim() {
        // The arrow is hidden while refreshing; onFinishAnim shows it again, upright.
        iv_arrow.setVisibility(View.GONE);
        pb_progress.setVisibility(View.VISIBLE);
        tv_text.setText(context.getString(R.string.uiown_refreshing));
    }

    @Override
    public void onFinishAnim() {
        iv_arrow.setVisibility(View.VISIBLE);
        iv_arrow.setRotation(0);
        pb_progress.setVisibility(View.GONE);
        tv_text.setText(context.getString(R.string.uiown_pull_to_refresh));
    }
}
