/*
 * Builds and immediately shows a dialog with a user's avatar, nickname and a QR code. The
 * constructor fills in the avatar and name and shows the dialog. It then encodes the user as JSON
 * into a square QR bitmap on a worker thread, posts the bitmap back to the UI thread and hides the
 * progress bar. If encoding fails or returns no bitmap, the progress bar stays visible. Tapping
 * the QR image closes the dialog.
 */
package com.melrobex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.melrobex.IM.domian.QRCodeUser;
import com.melrobex.R;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.GlideUtil;
import com.melrobex.util.JsonUtil;
import com.melrobex.util.QRUtil;
import com.melrobex.util.ThreadUtil;

public class QrCodeDialog {
	
	Context mContext;
	View mView;
	
	Dialog mDialog;
	
	ImageView iv_header;
	TextView tv_name;
	ImageView iv_qr;
	QRCodeUser qrCodeUser;
	
	ProgressBar pb;

	public QrCodeDialog(Context context, QRCodeUser qrCodeUser) {
		this.mContext = context;
		this.qrCodeUser = qrCodeUser;
		mView = View.inflate(context, R.layout.dialog_my_qrcode, null);
		initView();
		initDialog();
		getQrCode();
	}
	
	private void initView() {
		iv_header = (ImageView) mView.findViewById(R.id.iv_dialog_my_qrcode_header);
		tv_name = (TextView) mView.findViewById(R.id.tv_dialog_my_qrcode_name);
		iv_qr = (ImageView) mView.findViewById(R.id.iv_dialog_my_qrcode);
		pb = (ProgressBar) mView.findViewById(R.id.pb_dialog_my_qrcode);
		
		// The avatar source is qrCodeUser.getData(), drawn with rounded corners.
		GlideUtil.displayRoundedCorners(mContext, qrCodeUser.getData(), iv_header, 15, 0);
		tv_name.setText(qrCodeUser.getNickName());
		
		iv_qr.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.cancel();
				}
			}
		});
		
	}

	private void initDialog() {
		mDialog = new Dialog(mContext, R.style.CustomDialog);
		mDialog.setContentView(mView);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height; this
		// is applied after show().
		mDialog.getWindow().setLayout(-1, -2);
	}
	
	private void getQrCode() {
		ThreadUtil.runInThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					String qrCode = JsonUtil.parseBeanToJson(qrCodeUser);
					// Both sides are 220dp converted to pixels, so the bitmap size follows screen
					// density. This runs off the UI thread, so view updates go through
					// runUIThread.
					final Bitmap bitmap = QRUtil.makeQRImage(qrCode, DensityUtil.dip2px(220), DensityUtil.dip2px(220));
					if (bitmap != null) {
						ThreadUtil.runUIThread(new Runnable() {
							
							@Override
							public void run() {
								iv_qr.setImageBitmap(bitmap);
								pb.setVisibility(View.GONE);
							}
						});
					}
					
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
