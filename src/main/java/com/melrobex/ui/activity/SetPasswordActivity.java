/*
 * Collects a new password, checks it locally and sends it through the presenter along with the
 * current user's uid and a token derived from their telephone. The presenter's start, completed,
 * success and failure callbacks drive the progress dialog and toasts. On success the hashed
 * password is stored on the shared User, saved with putUser, and SetUserInfoActivity replaces this
 * screen. onDestroy detaches the presenter and releases the ButterKnife bindings.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.BaseResponse;
import com.melrobex.domian.User;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.presenter.activity.PresenterSetPasswordActivity;
import com.melrobex.ui.iview.activity.IViewSetPasswordActivity;
import com.melrobex.util.EncodeUtil;
import com.melrobex.util.LogUtil;
import com.melrobex.util.MD5Util;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码页面
 *
 */
public class SetPasswordActivity extends BaseFragmentActivity implements IViewSetPasswordActivity {
	@BindView(R.id.tv_title) TextView tv_title;
	@BindView(R.id.et_password) EditText et_password;
	@BindView(R.id.cb_show_password) CheckBox cb_show_password;

	private PresenterSetPasswordActivity presenter;
	private Unbinder unbinder;

	/**
	 * Reused across submissions and cleared each time, so it always holds exactly uid, token and
	 * password.
	 */
	private Map<String, String> params;
	/**
	 * Kept after submission so setPasswordSuccessed can hash and store the same value that was
	 * sent.
	 */
	private String password;//密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		unbinder = ButterKnife.bind(this);
		if (presenter == null) {
			presenter = new PresenterSetPasswordActivity(this);
		} else {
			presenter.attachView(this);
		}
		initView();
	}

	/**
	 * InitView
	 */
	private void initView() {
		tv_title.setText("创建密码");
		tv_title.setVisibility(View.VISIBLE);
		cb_show_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Switching between the visible and hidden password variations shows or masks the
				// typed text without clearing it.
				if (isChecked) {
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	@OnClick({R.id.btn_setpassword})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_setpassword:
				setPassword();
				break;
			default:
				break;
		}
	}

	/**
	 * 设置密码
	 */
	private void setPassword() {
		// Input is trimmed before checking, so "  abc " becomes "abc", length 3, and is rejected
		// by the four-character minimum.
		password = et_password.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showInCenter("请输入密码");
		} else if (password.length() < 4) {
			ToastUtils.showInCenter("请输入至少4位密码");
		} else {
			if (params == null) {
				params = new HashMap<>();
			} else {
				params.clear();
			}
			params.put("uid", User.getUserInstance().getUid());
			params.put("token", EncodeUtil.getToken(User.getUserInstance().getTelephone()));
			// Only the MD5 digest of the password is sent; the plain text never goes into params.
			params.put("password", MD5Util.MD5(password));//加密
			presenter.setPassword(params);
		}
	}

	//--------------------------------------------------IViewSetPasswordActivity---------------------------------------------
	@Override
	public void setPasswordSuccessed(BaseResponse<User> response) {
		ToastUtils.showInCenter(response.getInfo());
		// Stores the same MD5 digest that was sent, then putUser saves the updated user.
		User.getUserInstance().setPassword(MD5Util.MD5(password));//保存密码
		User.getUserInstance().putUser();//保存用户信息
		Intent i = new Intent(MelroBexApplication.getContext(), SetUserInfoActivity.class);
		startActivity(i);
		// finish follows startActivity, so back from the next screen does not return here.
		finish();
	}

	@Override
	public void setPasswordFailded(String info) {
		if (!TextUtils.isEmpty(info)) {
			ToastUtils.showInCenter(info);
		}
	}

	@Override
	public void setPasswordStart() {
		showProgressDialog("正在设置密码");
	}

	@Override
	public void setPasswordCompleted() {
		cancelProgressDialog();
	}

	@Override
	public void onInitError(Throwable e) {
		// Besides logging, the progress dialog is closed here too, and a generic network error
		// toast replaces any server message.
		LogUtil.e(e.getMessage());
		cancelProgressDialog();
		ToastUtils.showInCenter(ResourcesUtil.getString(R.string.error_net));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaching the presenter and unbinding the views at destroy stops callbacks from reaching
		// a dead activity.
		if (presenter != null) {
			presenter.detachView();
		}
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
