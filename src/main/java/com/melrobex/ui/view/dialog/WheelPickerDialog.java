/*
 * Lets the user pick a car brand and a series from two linked wheels in a centered DialogPlus.
 * Subclasses supply the data: getList_branch is called from the constructor, and getList_serial is
 * called whenever a brand is selected. They answer with initBrandData and initSerialData, and
 * loading brands also loads the first brand's series. The footer's OK runs submit, which reports
 * the chosen IDs and names to IGetCarSeries and hides the dialog, while Cancel only hides it. The
 * nested Builder separately configures a single WheelPicker.
 */
package com.melrobex.ui.view.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.melrobex.R;
import com.melrobex.domian.Brand;
import com.melrobex.domian.Serial;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * getList_branch runs inside this constructor, before any subclass constructor body, so it must
 * not rely on subclass fields assigned there.
 */
public abstract class WheelPickerDialog {

	private View view_header;
	private View view_content;
	private View view_footer;
	
	private TextView tv_title;
	private WheelPicker wheelPicker_branch;
	private WheelPicker wheelPicker_series;
	
	private List<Brand> list_branch = new ArrayList<Brand>();
	private List<Serial> list_series = new ArrayList<Serial>();

	private Activity activity;
	private DialogPlus dialog;
	
	private IGetCarSeries iGetCarSeries;
	
	public interface IGetCarSeries{
		public void onSubmitListener(long bid, String brand, long sid, String serial);
	}
	
	public WheelPickerDialog(Activity activity, IGetCarSeries iGetCarSeries) {
		this.iGetCarSeries=iGetCarSeries;
		this.activity = activity;
		// All three parts are inflated with the context from ContextUtil, not with the activity.
		view_header = View.inflate(ContextUtil.getContext(), R.layout.view_car_series_header, null);
		view_content = View.inflate(ContextUtil.getContext(), R.layout.view_car_series_content, null);
		view_footer = View.inflate(ContextUtil.getContext(), R.layout.view_car_series_footer, null);
		
		wheelPicker_branch = (WheelPicker)view_content.findViewById(R.id.wp_branch);
		wheelPicker_series = (WheelPicker)view_content.findViewById(R.id.wp_series);
		tv_title = (TextView)view_header.findViewById(R.id.tv_view_car_header_title);

		// If the subclass answers synchronously, initBrandData runs here, before the brand wheel
		// listener below is attached. That case still works because initBrandData requests the
		// first brand's series itself.
		getList_branch();
		
		wheelPicker_branch.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
			
			@Override
			public void onWheelSelected(int position) {
				// Selecting position 2 requests the series of list_branch.get(2). With an empty
				// brand list, no request is made.
				if(list_branch!=null&&list_branch.size()>0){
					getList_serial(list_branch.get(position));
				}

			}
			
			@Override
			public void onWheelScrolled(int offset) {}
			
			@Override
			public void onWheelScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 选择品牌列表方法
	 */
	public abstract void getList_branch();
	/**
	 * 选择车系列表
	 * @param brand
	 */
	public abstract void getList_serial(Brand brand);
	
	/**
	 * 初始化品牌
	 * @param list
	 */
	public void initBrandData(List<Brand> list){
		list_branch.clear();
		list_branch.addAll(list);
		wheelPicker_branch.setData(list_branch);
		// With an empty brand list, the series wheel keeps its previous content.
		if(list.size()>0){
			getList_serial(list_branch.get(0));
		}
	}
	
	
	/**
	 * 初始化车系
	 * @param list
	 */
	public void initSerialData(List<Serial> list){
		list_series.clear();
		list_series.addAll(list);
		wheelPicker_series.setData(list_series);
		// Selection returns to the first series, so a position left over from the previous brand
		// is not used.
		wheelPicker_series.setSelectedItemPosition(0);
	}
	
	public void setIGetCarSeries(IGetCarSeries iGetCarSeries) {
		this.iGetCarSeries = iGetCarSeries;
	}

	public void submit() {
		int branch_position = wheelPicker_branch.getCurrentItemPosition();
		int series_position = wheelPicker_series.getCurrentItemPosition();
		// Both positions must fall inside their lists. For example, with no series loaded the size
		// is 0, so position 0 fails the check and submit returns without calling back or hiding
		// the dialog.
		if (branch_position < 0 || branch_position >= list_branch.size()
				|| series_position < 0 || series_position >= list_series.size()) {
			return;
		}
		if (iGetCarSeries != null) {
			iGetCarSeries.onSubmitListener(list_branch.get(branch_position).getBid(), list_branch.get(branch_position).getBrand() ,list_series.get(series_position).getSid(), list_series.get(series_position).getSerial());
		}
		hide();
	}
 
	public void setTitle(String title) {
		
		tv_title.setText(title);
	}

	public void show() {
		// The dialog is built once on the first show and reused after that. Its content is 300dp
		// wide, expanded to 250dp high and centered.
		if (dialog == null) {
			dialog = DialogPlus.newDialog(activity)
					.setHeader(view_header)
					.setContentHolder(new ViewHolder(view_content))
					.setFooter(view_footer)
					.setContentWidth(DensityUtil.dip2px(300))
					.setGravity(Gravity.CENTER)
					.setExpanded(true, DensityUtil.dip2px(250))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(DialogPlus dialog, View view) {
							// Footer clicks are told apart by view ID: cancel hides the dialog and
							// OK submits.
							switch (view.getId()) {
							case R.id.tv_view_car_footer_cancel:
								hide();
								break;
							case R.id.tv_view_car_footer_ok:
								submit();
								break;
							default:
								break;
							}
						}
					}).create();
		}
			
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	public void hide() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	
	
	
	/**
	 * Configures one WheelPicker from stored options. Colors are kept as resource IDs and resolved
	 * only in create().
	 */
	public static class Builder {
		private boolean isCyclic = false;
		private boolean hasIndicator = true;
		private boolean hasAtmospheric = true;
		private boolean isCurved = true;
		private int visibleItemCount = 5;
		private int selectedItemTextColor = R.color.app_color;
		private int itemTextColor = R.color.fragment_home_text_top_2;
		private int itemTextSize = 15;
		private int indicatorSize = 3;
		private int indicatorColor = R.color.fragment_home_text_top_1;
		private int itemAlign = 0;
		private Typeface tf;
		private WheelPicker wheelPicker;
		private WheelPicker.OnItemSelectedListener onItemSelectedListener;
		private WheelPicker.OnWheelChangeListener onWheelChangeListener;
		private List<String> data;

		public Builder() {
		}

		public Builder setIndicatorSize(int size) {
			this.indicatorSize = size;
			return this;
		}

		public Builder setIndicatorColor(int color) {
			this.indicatorColor = color;
			return this;
		}

		public Builder setIsCyclic(boolean isCyclic) {
			this.isCyclic = isCyclic;
			return this;
		}

		public Builder setVisibleItemCount(int count) {
			// Counts of 1 or less are ignored, so the previous value is kept (default 5).
			if (count > 1) {
				this.visibleItemCount = count;
			}
			return this;
		}

		public Builder setOnItemSelectedListener(WheelPicker.OnItemSelectedListener listener) {
			this.onItemSelectedListener = listener;
			return this;
		}

		public Builder setOnWheelChangeListener(WheelPicker.OnWheelChangeListener listener) {
			this.onWheelChangeListener = listener;
			return this;
		}

		public Builder setData(List<String> data) {
			this.data = data;
			return this;
		}

		public Builder setSelectedItemTextColor(int color) {
			this.selectedItemTextColor = color;
			return this;
		}

		public Builder setItemTextColor(int color) {
			this.itemTextColor = color;
			return this;
		}

		public Builder setItemTextSize(int size) {
			this.itemTextSize = size;
			return this;
		}

		public Builder setIndicator(boolean hasIndicator) {
			this.hasIndicator = hasIndicator;
			return this;
		}

		public Builder setAtmospheric(boolean hasAtmospheric) {
			this.hasAtmospheric = hasAtmospheric;
			return this;
		}

		public Builder setCurved(boolean isCurved) {
			this.isCurved = isCurved;
			return this;
		}

		public Builder setItemAlign(int align) {
			// Only 0, 1 and 2 are accepted; any other value keeps the current alignment.
			if (align == 0 || align == 1 || align == 2) {
				this.itemAlign = align;
			}
			return this;
		}

		public Builder setTypeface(Typeface tf) {
			this.tf = tf;
			return this;
		}

		public WheelPicker create() {

			// The picker is created on the first call and reused afterwards, so a second create()
			// reconfigures and returns the same instance.
			if (wheelPicker == null) {
				wheelPicker = new WheelPicker(ContextUtil.getContext());
			}
			wheelPicker.setCyclic(isCyclic);
			wheelPicker.setCurved(isCurved);
			wheelPicker.setIndicator(hasIndicator);
			wheelPicker.setAtmospheric(hasAtmospheric);
			wheelPicker.setVisibleItemCount(visibleItemCount);
			wheelPicker.setItemAlign(itemAlign);

			// The typeface, listeners and data are applied only when set, so a null value leaves
			// whatever the picker already has.
			if (tf != null)
				wheelPicker.setTypeface(tf);
			if (onItemSelectedListener != null)
				wheelPicker.setOnItemSelectedListener(onItemSelectedListener);
			if (onWheelChangeListener != null)
				wheelPicker.setOnWheelChangeListener(onWheelChangeListener);

			wheelPicker.setItemTextColor(ResourcesUtil.getColor(itemTextColor));
			wheelPicker.setItemTextSize(itemTextSize);
			wheelPicker.setSelectedItemTextColor(ResourcesUtil.getColor(selectedItemTextColor));
			if (data != null)
				wheelPicker.setData(data);
			wheelPicker
					.setIndicatorColor(ResourcesUtil.getColor(indicatorColor));
			wheelPicker.setIndicatorSize(indicatorSize);
			return wheelPicker;
		}
	}
}
