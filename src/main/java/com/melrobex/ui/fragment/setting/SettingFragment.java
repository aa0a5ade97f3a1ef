/*
 * Runs the settings screen: two toggles save the push-message and push-sound choices as stored
 * booleans, list rows open other pages through IndexActivity, and the logout row opens a logout
 * dialog. The update check runs as a chain. A click asks for phone-state permission, then
 * PresenterAppUpdateFragment fetches update info. onRequestSuccess decides whether an update is
 * needed, and the begin-download callback shows a progress dialog while PresenterAppDownFragment
 * downloads. onAppDownSuccess or onAppDownFailed then closes that dialog. Both presenters live as
 * long as the fragment: they are created once, attached again when the view is rebuilt, and
 * detached in onDestroy.
 */
package com.melrobex.ui.fragment.setting;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.UpdateBean;
import com.melrobex.presenter.fragment.appupdate.PresenterAppDownFragment;
import com.melrobex.presenter.fragment.appupdate.PresenterAppUpdateFragment;
import com.melrobex.ui.activity.IndexActivity;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.ui.iview.fragment.appupdate.IViewAppDownFragment;
import com.melrobex.ui.iview.fragment.appupdate.IViewAppUpdateFragment;
import com.melrobex.ui.view.dialog.CustomDialog;
import com.melrobex.util.AppUpdate;
import com.melrobex.util.ContextUtil;
import com.melrobex.util.DialogUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.PermissionUtil;
import com.melrobex.util.SizeConverter;
import com.melrobex.util.StorageToXmlUtils;
import com.melrobex.util.ToastUtils;
import com.melrobex.util.easypermissions.AfterPermissionGranted;
import com.melrobex.util.easypermissions.EasyPermissions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends BaseFragment implements IViewAppUpdateFragment ,IViewAppDownFragment
{
	private View view;
	private Unbinder unbinder;
	private PresenterAppUpdateFragment presenterUpdate;
	private PresenterAppDownFragment presenterAppDown;
	private static final int PERMISSION_LOCATION = 0X01;
	private static final int PERMISSION_PHONESTATE  = 0X02;
	@BindView(R.id.tg_messgae)
	ToggleButton tg_messgae;
	@BindView(R.id.tg_sound)
	ToggleButton tg_sound;
	private ProgressDialog progressDialog;
	/**
	 * Holds the progress dialog of the latest download, so the download result callbacks, which
	 * get no dialog of their own, can dismiss it.
	 */
	private CustomDialog downloadDialog;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		view = View.inflate(ContextUtil.getContext(), R.layout.fragment_setting, null);
		// The fragment can outlive its view, so a presenter that already exists is reused and
		// pointed at this fragment again rather than replaced.
		if(presenterUpdate == null) {
			presenterUpdate = new PresenterAppUpdateFragment(this);
		}else {
			presenterUpdate.attachView(this);
		}
		if(presenterAppDown == null){
			presenterAppDown = new PresenterAppDownFragment(this);
		}else {
			presenterAppDown.attachView(this);
		}

		// Binding must come before initData, which reads the bound toggle fields.
		unbinder = ButterKnife.bind(this, view);
		initView();
		initData();
		return view;
	}
	
	private void initData(){
		// Both settings default to on when nothing has been stored yet.
		tg_messgae.setChecked(StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE, true));   //推送
		tg_sound.setChecked(StorageToXmlUtils.getXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE_SOUND, true));//声音
		// Listeners are added only after the stored states are applied, so the setChecked calls
		// above do not write the same values straight back.
		tg_messgae.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				StorageToXmlUtils.setXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE, isChecked);
			}
		});
		tg_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				StorageToXmlUtils.setXmlBoolean(StorageToXmlUtils.INFO_PUSH_MESSAGE_SOUND, isChecked);
			}
		});
	}

	private void initView(){
		
	}

	@Override
	public void showWaitDialog(String message) {
		// The dialog is built once, with the first message, and is then reused; later calls only
		// show it again if it is hidden.
		if(progressDialog==null){
			progressDialog = DialogUtil.showWaitDialog(getActivity(), message);
		}
    	if(!progressDialog.isShowing()){
    		progressDialog.show();
    	}
	}

	@Override
	public void hideWaitDialog() {
		if(progressDialog != null && progressDialog.isShowing()){
    		progressDialog.dismiss();
    	}		
	}

	@Override
	public void onRequestSuccess(BaseResponse<UpdateBean> baseResponse) {
		// A response without data leads to the "upgrade info match failed" toast in the else
		// branch instead of an update attempt.
		UpdateBean updateBean = baseResponse.getDatas();
		if(updateBean != null) {
			if(PresenterAppUpdateFragment.isNeedUpdate(updateBean)){
				// The hosting activity is captured here so the dialog builder inside the callback
				// uses the same activity.
				final Activity fromActivity =  getActivity();
				//更新app
				PresenterAppUpdateFragment.beginUpdate(getActivity(), updateBean, new AppUpdate.IDownApp() {
					@Override
					public void beginDownApp(UpdateBean updateBeanSon) {
						//开始下载
						View view_update_progress = View.inflate(mContext, R.layout.view_app_download, null);
						final TextView tv_now = (TextView) view_update_progress.findViewById(R.id.tv_current);
						final TextView tv_sum = (TextView) view_update_progress.findViewById(R.id.tv_total);
						final NumberProgressBar numberProgressBar = (NumberProgressBar) view_update_progress.findViewById(R.id.numberbar1);
						final CustomDialog.Builder builder = new CustomDialog.Builder(fromActivity);
						final CustomDialog customDialog = builder.createWithView(view_update_progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						// Kept in the field so onAppDownSuccess and onAppDownFailed can close this
						// dialog as well.
						downloadDialog = customDialog;
						customDialog.show();
						// Progress arrives through the listener below; the end result arrives
						// separately through onAppDownSuccess or onAppDownFailed.
						presenterAppDown.downLoadApp(getActivity(), updateBeanSon.getFulldownUrl(), new AppUpdate.IDownFileProgressListener() {
							@Override
							public void onDownFileProgress(long bytesWritten, long contentLength,long networkSpeed) {
								Log.d("123","contentLength:"+contentLength+";bytesWritten:"+bytesWritten);
								String totleSize= SizeConverter.B.convert(contentLength);
								String currentSize = SizeConverter.B.convert(bytesWritten);
								tv_now.setText(currentSize);
								tv_sum.setText(totleSize);
								// An unknown or zero length would divide by zero, so the bar only
								// moves when the total is positive. Example: 5,242,880 of
								// 10,485,760 bytes gives 0.5, which sets the bar to 50.
								if (contentLength>0){
									float progress = (float) bytesWritten / contentLength;
									numberProgressBar.setProgress((int) (progress*100));
								}

								// Closes the dialog once every byte is written; onAppDownSuccess
								// may dismiss it again.
								if (contentLength>0 && bytesWritten>=contentLength){
									customDialog.dismiss();
								}


							}
						});
					}
				});
			}else{
	    		// 提示用户
	    		ToastUtils.showInCenter("当前已是最新版本,无需升级");
	    	}
		}else{
			ToastUtils.showInCenter("升级信息匹配失败");
		}
		
	}

	@Override
	public void onRequestFailed(String info) {
		ToastUtils.showInCenter(info);
	}

	/**
	 * One handler serves every row listed here and dispatches on the clicked view's id.
	 */
	@OnClick({R.id.rl_activity_setting_feedback,R.id.rl_activity_setting_update,R.id.rl_activity_setting_agree,R.id.rl_activity_setting_about,R.id.rl_activity_setting_record,R.id.tv_logout,})
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.rl_activity_setting_feedback:
				goToFragment("FeedBack");
				break;
			case R.id.rl_activity_setting_update:
				Log.d("123","检查更新");
			    AppUpdate();
				break;
			case R.id.rl_activity_setting_agree:
				goToFragment("Agreement");
				break;
			case R.id.rl_activity_setting_about:
				goToFragment("About");
				break;
			case R.id.rl_activity_setting_record:    //聊天记录
				goToFragment("ChatRecords");
				break;
			case R.id.tv_logout:
				Activity activity = getActivity();
				DialogUtil.showLoginOutDialog(activity);
				break;
			default:
			break;
		}
	}

	private void goToFragment(String fragmentName)
	{
		// Opens IndexActivity in the "setting" group on the named page, with no Bundle and an
		// empty title string.
		IndexActivity.activityStart(getActivity(),"setting",fragmentName,null,true,"");
	}


	/**
	 * After a grant, the annotation runs this method again, and the check below then passes.
	 */
	@AfterPermissionGranted(PERMISSION_PHONESTATE)
	private void AppUpdate(){
		String[] permiss = {Manifest.permission.READ_PHONE_STATE};
		StringBuffer sb = new StringBuffer();
		// getPermiss returns the permissions to check and writes into sb the text later shown as
		// the request rationale.
		String[] per = PermissionUtil.getPermiss(getActivity(),permiss, sb);

		if(EasyPermissions.hasPermissions(getActivity(),per)){
			Map<String,String> params = new HashMap<>();
			// The update request is sent with an empty parameter map.
			presenterUpdate.getUpdateInfo(params);
		}else{
			EasyPermissions.requestPermissions(this, sb.toString(), PERMISSION_PHONESTATE, per);
		}

    }



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops late presenter callbacks from reaching this destroyed fragment;
		// unbinding releases the ButterKnife view references.
		if(presenterUpdate != null){
			presenterUpdate.detachView();
		}
		if(presenterAppDown != null){
			presenterAppDown.detachView();
		}
		if(unbinder != null){
			unbinder.unbind();
		}
	}

	@Override
	public void onInitError(Throwable e) {
		// Reports a network problem to the user and logs the cause of the failed update-info
		// request.
		ToastUtils.showInCenter("数据获取异常,请检查网络");
		LogUtil.e("获取升级信息出错啦"+e.getMessage());
	}

	@Override
	public void onAppDownSuccess(File file) {
		// The dialog exists only if a download was started, so a missing one is skipped.
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		// Hands the downloaded file to AppUpdate.inStallApp to install it.
		AppUpdate.inStallApp(getActivity(),file);
	}

	@Override
	public void onAppDownFailed(String info) {
		if (downloadDialog != null) {
			downloadDialog.dismiss();
		}
		// The failure message goes to AppUpdate.downLoadFailed once the progress dialog is closed.
		AppUpdate.downLoadFailed(getActivity(),info);
	}




}
