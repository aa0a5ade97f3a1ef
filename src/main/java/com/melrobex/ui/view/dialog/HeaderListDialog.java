/*
 * Shows a full-width dialog with a picture button and a four-column grid of header images inside a
 * refresh container. Construction inflates the layout, wires tv_pic to the caller's click
 * listener, builds the container with the adapter and starts its first load, then wraps the view
 * in a dialog. Load results arrive through getHeaderSuccessed or getHeaderFailded, which forward
 * to the container. A grid tap is passed on with the image string at that position.
 */
package com.melrobex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrobex.R;
import com.melrobex.framework.ContentFramework;
import com.melrobex.framework.PtrFramework;
import com.melrobex.ui.view.MarginDecoration;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

public class HeaderListDialog {

	private View mView;
	private Dialog mDialog;
	private Context mContext;
	
	private TextView tv_pic;
	private FrameLayout fl_header;
	private View.OnClickListener onClickListener;
	private DialogInterface.OnCancelListener onCancelListener;
	private ContentFramework.OnLoadDataListener onLoadDataListener;
	private PtrFramework<String> ptrFramework;//刷新容器
	private HeaderAdapter adapter;//列表适配器
	
	/**
	 * Starts empty and is handed to the adapter as its data list.
	 */
	private List<String> headers = new ArrayList<String>();
	
	public interface OnRecyclerViewItemDataClickListener {
		void onItemClick(View view, int position, String data);
	}
	
	private OnRecyclerViewItemDataClickListener onRecyclerViewItemClickListener;
	
	public HeaderListDialog(Context context, View.OnClickListener onClickListener, DialogInterface.OnCancelListener onCancelListener, ContentFramework.OnLoadDataListener onLoadDataListener, OnRecyclerViewItemDataClickListener onRecyclerViewItemClickListener) {
		this.mContext = context;
		this.onClickListener = onClickListener;
		this.onCancelListener = onCancelListener;
		this.onLoadDataListener = onLoadDataListener;
		this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
		initView();
	}
	
	private void initView() {
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_header_list, null);
		
		fl_header = (FrameLayout) mView.findViewById(R.id.fl_header);
		
		tv_pic = (TextView) mView.findViewById(R.id.tv_pic);
		tv_pic.setOnClickListener(onClickListener);
		
		// Must run after fl_header is found, because the container is added to it, and before
		// initDialog, so the dialog wraps the finished view.
		initPtrFramework();
		
		initDialog();
	}
	
	private void initDialog() {
		mDialog = new CustomDialog.Builder(mContext).createView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setOnCancelListener(onCancelListener);
	}

	public void show(){
		 mDialog.show();
         // Sizing happens after show(): the decor padding is cleared and the width set to
         // MATCH_PARENT so the dialog spans the screen, while the height follows the content.
         Window win = mDialog.getWindow();
         win.getDecorView().setPadding(0, 0, 0, 0);
         WindowManager.LayoutParams lp = win.getAttributes();
         lp.width = WindowManager.LayoutParams.MATCH_PARENT;
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
         win.setAttributes(lp);
	}
	
	public void cancel(){
		mDialog.cancel();
	}
	
	/**
	 * 初始化刷新容器
	 */
	public void initPtrFramework() {
		// The first call builds the container and starts loading. A later call reuses it and only
		// detaches it from its current parent, because a view that already has a parent cannot be
		// added to another.
		if (ptrFramework == null) {
			ptrFramework = new PtrFramework.Builder<String>()
					.setContext(mContext)//上下文
					.setLayoutManager(new GridLayoutManager(mContext, 4))//RecyclerView布局方式
					.setHasFixedSize(true)//RecyclerView是否是固定大小
					.setMode(PtrFramework.RefeshAndLoadMode.NONE)//刷新和加载的模式
					.setAdapter(getAdapter())//列表项的适配器
					.setOnLoadDataListener(onLoadDataListener)//刷新和加载监听器
					.build();
			ptrFramework.addItemDecoration(new MarginDecoration());
			// Starts the first load right away, so constructing the dialog already triggers it.
			ptrFramework.loadDataAndRefreshPage();
		}else {
			ResourcesUtil.removeSelfFromParent(ptrFramework);
		}
		fl_header.addView(ptrFramework);
	}
	
	/**
	 * 获取列表数据成功
	 * @param headerImages
	 */
	public void getHeaderSuccessed(List<String> headerImages) {
		ptrFramework.refreshSuccesse(headerImages);
	}
	
	/**
	 * 获取列表数据失败
	 * @param info
	 */
	public void getHeaderFailded(String info) {
		ptrFramework.refreshFailded(info);
	}
	
	private HeaderAdapter getAdapter() {
		// Built once and reused, so the adapter and its click wiring are never duplicated.
		if (adapter == null) {
			adapter = new HeaderAdapter(R.layout.item_header_list, headers);
			adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
				
				@Override
				public void onItemClick(View view, int i) {
					if (onRecyclerViewItemClickListener != null) {
						// The caller gets the item at the tapped position; a tap on the fifth cell
						// gives position 4 and the string at index 4 of the adapter's data.
						onRecyclerViewItemClickListener.onItemClick(view, i, adapter.getItem(i));
					}
				}
			});
		}
		return adapter;
	}

	class HeaderAdapter extends BaseQuickAdapter<String> {

		public HeaderAdapter(int layoutResId, List<String> data) {
			super(layoutResId, data);
		}

		@Override
		protected void convert(BaseViewHolder baseViewHolder, String s) {
			// Each string is treated as an image source and loaded into the cell's iv_header.
			GlideUtil.display(mContext, s, (ImageView) baseViewHolder.getView(R.id.iv_header));
		}
	}
}
