/*
 * Wraps a yes/no choice in a full-width dialog whose two images run the caller's listeners.
 * Nothing here closes the dialog on a click, so the caller closes it with cancel() and can check
 * its state with isShowing(). The dialog appears only after show() is called.
 */
package com.melrobex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melrobex.R;

public class SetIsSchoolDialog {
	
	private View mView;
	private Dialog mDialog;
	private Context mContext;
	
	private ImageView iv_yes;
	private ImageView iv_no;
	
	private View.OnClickListener onYesClickListener;
	private View.OnClickListener onNoClickListener;
	
	public SetIsSchoolDialog(Context context, View.OnClickListener onYesClickListener, View.OnClickListener onNoClickListener) {
		this.mContext = context;
		this.onYesClickListener = onYesClickListener;
		this.onNoClickListener = onNoClickListener;
		initView();
	}
	
	private void initView() {
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_is_school, null);
		
		iv_yes = (ImageView) mView.findViewById(R.id.iv_yes);
		iv_no = (ImageView) mView.findViewById(R.id.iv_no);
		
		iv_yes.setOnClickListener(onYesClickListener);
		iv_no.setOnClickListener(onNoClickListener);
		
		initDialog();
	}
	
	private void initDialog() {
		mDialog = new CustomDialog.Builder(mContext).createView(mView);
		// Touches outside the dialog do not cancel it, so either a choice is made or cancel() is
		// called.
		mDialog.setCanceledOnTouchOutside(false);
	}

	public void show(){
		 mDialog.show();
         // After show(), the window padding is cleared and the width set to match the parent,
         // while the height wraps the content.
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
	
	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
