/*
 * Shows a list of period strings in a dialog and reports the one the user taps. The constructor
 * fills the RecyclerView from the certificaterTimes string array resource and shows the dialog at
 * once. A tap passes the string at that position to the listener and then closes the dialog.
 */
package com.melrobex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.util.ResourcesUtil;

import java.util.Arrays;
import java.util.List;

public class RatingTimeDialog {
	Dialog mDialog;
	Context mContext;
	View mView;
	RatingTimeAdapter mAdapter;
	RatingTimeChooseListener listener;

	private String[] times = { "一个月", "两个月", "三个月", "半年", "一年以上"};

	private RecyclerView rv_times;

	public interface RatingTimeChooseListener {
		void chooseTime(String time);
	}

	public RatingTimeDialog(Context context, RatingTimeChooseListener listener) {
		mContext = context;
		this.listener = listener;
		mView = View.inflate(context, R.layout.dialog_rating_time, null);
		rv_times = (RecyclerView) mView.findViewById(R.id.rv_dialog_rating_time);
		initAdapte();

		mDialog = new Dialog(mContext, R.style.CustomDialog);
		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		// -1 and -2 mean full width and content height, applied after show().
		mDialog.getWindow().setLayout(-1, -2);

	}

	private void initAdapte() {
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
		rv_times.setLayoutManager(linearLayoutManager);
		if (mAdapter == null) {
			// Arrays.asList gives a fixed-size list backed by the array, so the adapter's data
			// cannot grow or shrink.
			mAdapter = new RatingTimeAdapter(R.layout.item_rating_time, Arrays.asList(ResourcesUtil.getStringArray(R.array.certificaterTimes)));
			mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					// The text is read from the adapter's own data, the same list the rows
					// display, so the position and the text always match.
					String time = mAdapter.getData().get(position);
					if (listener != null) {
						listener.chooseTime(time);
					}
					// The listener is called first, then the dialog is cancelled.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.cancel();
					}
				}
			});
		}
		rv_times.setAdapter(mAdapter);
	}

	public class RatingTimeAdapter extends BaseQuickAdapter<String> {

		public RatingTimeAdapter(int layoutResId, List<String> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, String s) {
			baseViewHolder.setText(R.id.tv_item_rating_time, s);
		}
	}
}
