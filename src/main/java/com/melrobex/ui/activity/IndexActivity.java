/*
 * Hosts a single fragment chosen by name, so other screens can open any fragment without an
 * activity of their own. Every static start helper builds its intent through
 * getStartIndexActivityIntent. onCreate reads those extras, optionally inflates the status and
 * title stubs, then creates the named fragment by reflection and places it in fl_content. If the
 * intent is null or the fragment can't be created, the activity finishes.
 */
package com.melrobex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.ui.fragment.base.BaseFragment;
import com.melrobex.util.LogUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.Util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 单布局主页面(只有一个中心Framgent)
 */

public class IndexActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys shared by the start helpers and getIntentData; no helper parameter sets
	 * SHOW_STATUS or HIDE_STATUS, so only a caller's bundle can change them.
	 */
	public static final String INDEX_NAME = "IndexName";
	public static final String PACKAGE_NAME = "packageName";
	public static final String SHOW_STATUS = "showStatus";
	public static final String HIDE_STATUS = "hideStatus";
	public static final String SHOW_DEFAULT_TITLE = "showDefaultTitle";
	public static final String TITLE = "title";

	/**
	 * Filled only by ButterKnife.bind in initTitle, so both stay null when the default title is
	 * not shown.
	 */
	@BindView(R.id.iv_back)
	ImageView iv_back;

	@BindView(R.id.tv_title)
	TextView tv_title;

	ViewStub vs_view_status;
	ViewStub vs_title_default;

	private Unbinder unbinder;

	private String packageName;
	private String indexName;
	private String title;
	private String fragmentName;

	private boolean userCustom = false;
	private boolean status;
	private boolean showDefaultTitle;

	/**
	 * Created fragments keyed by full class name; the map belongs to one activity instance and
	 * initFragment runs once per onCreate, so it holds at most one entry.
	 */
	private Map<String, BaseFragment> fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		vs_view_status = (ViewStub) findViewById(R.id.vs_view_status);
		vs_title_default = (ViewStub) findViewById(R.id.vs_title_default);

		Intent intent = getIntent();
		if (intent != null) {
			getIntentData(intent);

			if (status) {
				initStatus();
			}

			if (showDefaultTitle) {
				initTitle();
			}

			if (userCustom){
				// After inflation, ViewStub.setVisibility applies to the inflated layout, so this
				// also hides views that initStatus or initTitle already added.
				vs_view_status.setVisibility(View.GONE);
				vs_title_default.setVisibility(View.GONE);
			}

			initFragment();
			Util.hideSoftKeyboard(this);
		} else {
			finish();
		}
	}

	private void getIntentData(Intent intent) {
		// Missing extras default to showing both the status bar and the title, but the helpers
		// always put SHOW_DEFAULT_TITLE, so only SHOW_STATUS and HIDE_STATUS fall back to these
		// defaults.
		status = intent.getBooleanExtra(SHOW_STATUS, true);
		showDefaultTitle = intent.getBooleanExtra(SHOW_DEFAULT_TITLE, true);
		title = intent.getStringExtra(TITLE);
		packageName = intent.getStringExtra(PACKAGE_NAME);
		indexName = intent.getStringExtra(INDEX_NAME);
		userCustom = intent.getBooleanExtra(HIDE_STATUS, false);
	}

	private void initStatus(){
		ViewStub vs_status = (ViewStub) findViewById(R.id.vs_view_status);
		vs_status.inflate();

		setStatusBar();
	}

	private void initTitle(){
		ViewStub vs_title = (ViewStub) findViewById(R.id.vs_title_default);
		View child = vs_title.inflate();
		child.setBackgroundResource(R.color.app_color);
		// Binding against the inflated title view wires iv_back, tv_title and the @OnClick back
		// handler; they are null before this call.
		ButterKnife.bind(this, child);

		if (TextUtils.isEmpty(title)) {
			// With no title extra, falls back to a string resource named exactly like indexName,
			// e.g. indexName "Login" uses R.string.Login if it exists; getIdentifier returns 0
			// when none is found, which leaves the title unset.
			int id = getResources().getIdentifier(indexName, "string",
					getPackageName());
			if (id > 0) {
				title = ResourcesUtil.getString(id);
			}
		}
		tv_title.setVisibility(View.VISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText("" + title);
		}
	}

	@OnClick(R.id.iv_back)
	public void onClick(View view) {
		finish();
	}

	/**
		 *	初始化Fragment
		 */
	private void initFragment() {
		// The class name is built from the app package, e.g. "com.melrobex" with
		// packageName "user" and indexName "Login" gives
		// "com.melrobex.ui.fragment.user.LoginFragment"; without packageName that segment
		// is skipped.
		StringBuffer sb = new StringBuffer();
		sb.append(getPackageName());
		sb.append(".ui");
		sb.append(".fragment");
		if (packageName != null) {
			sb.append(".");
			sb.append(packageName);
		}
		sb.append(".");
		// A null indexName is appended as the text "null", giving a class name that fails to load,
		// so the activity finishes.
		sb.append(indexName);
		sb.append("Fragment");
		fragmentName = sb.toString();

		LogUtil.e(fragmentName);

		if (fragments == null) {
			fragments = new HashMap<>();
		}

		BaseFragment fragment = null;
		if (!fragments.containsKey(fragmentName)) {
			try {
				// Needs a public no-argument constructor; any failure, including a class that is
				// not a BaseFragment, is caught and leaves fragment null.
				Class<?> classType = Class.forName(fragmentName);
				Constructor<?> classConstructor = classType.getConstructor();
				fragment = (BaseFragment) classConstructor.newInstance();
				fragments.put(fragmentName, fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			fragment = fragments.get(fragmentName);
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragment != null) {
			ft.replace(R.id.fl_content, fragment).commit();
		} else {
			finish();
		}
	}

	/**
	 * 调用方要显示头部
	 * @param mActivity
	 * @param packageName
	 * @param indexName
	 */
	public static void activityStart(Activity mActivity, String packageName,
			String indexName) {
		// The short overloads pass defaultTitle false and no title, so the opened screen has no
		// default title bar while the status bar stays on by default.
		Intent intent = getStartIndexActivityIntent(
				mActivity.getApplicationContext(), packageName, indexName, false,
				null);
		mActivity.startActivity(intent);
	}

	public static void activityStart(Activity mActivity, String packageName,
			String indexName, Bundle bundle, boolean defaultTitle,
			String title) {
		Intent intent = getStartIndexActivityIntent(
				mActivity.getApplicationContext(), packageName, indexName,
				defaultTitle, title);
		// The bundle is merged after the helper's own extras, so a key such as "title" or
		// "showStatus" in it overrides the value set by getStartIndexActivityIntent.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mActivity.startActivity(intent);
	}

	public static void activityStartForResult(Activity mActivity,
			String packageName, String indexName,int requestCode) {
		Intent intent = getStartIndexActivityIntent(
				mActivity.getApplicationContext(), packageName, indexName, false,
				null);
		mActivity.startActivityForResult(intent,requestCode);
	}

	public static void activityStartForResult(Activity mActivity,
											  String packageName, String indexName,int requestCode,Bundle bundle,boolean defaultTitle,String title) {
		Intent intent = getStartIndexActivityIntent(
				mActivity.getApplicationContext(), packageName, indexName, defaultTitle,
				title);
		if (bundle != null){
			intent.putExtras(bundle);
		}
		mActivity.startActivityForResult(intent,requestCode);
	}

	/**
	 * Starting through the fragment sends any result to that fragment rather than its host;
	 * mContext only resolves the target class.
	 */
	public static void fragmentStart(Context mContext, Fragment mFragment, String packageName, String indexName) {
		Intent intent = getStartIndexActivityIntent(mContext, packageName, indexName, false,
				null);
		mFragment.startActivity(intent);
	}

	public static void fragmentStart(Context mContext, Fragment mFragment, String packageName, String indexName,Bundle bundle,boolean defaultTitle,String title) {
		Intent intent = getStartIndexActivityIntent(mContext, packageName, indexName, defaultTitle,
				title);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mFragment.startActivity(intent);
	}

	public static void fragmentStartForResult(Context mContext, Fragment mFragment, String packageName, String indexName,int requestCode) {
		Intent intent = getStartIndexActivityIntent(mContext, packageName, indexName, false,
				null);
		mFragment.startActivityForResult(intent,requestCode);
	}

	public static void fragmentStartForResult(Context mContext, Fragment mFragment, String packageName, String indexName,int requestCode,Bundle bundle,boolean defaultTitle,String title) {
		Intent intent = getStartIndexActivityIntent(mContext, packageName, indexName, defaultTitle,
				title);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mFragment.startActivityForResult(intent,requestCode);

	}

	/**
	 * Title and packageName are put only when non-empty, so an empty packageName reads back as
	 * null and initFragment drops that segment; indexName is always put as given.
	 */
	private static Intent getStartIndexActivityIntent(Context mContext,
			String packageName, String indexName, boolean defaultTitle,
			String title) {
		Intent intent = new Intent();
		intent.putExtra(SHOW_DEFAULT_TITLE, defaultTitle);
		if (!TextUtils.isEmpty(title)) {
			intent.putExtra(TITLE, title);
		}
		if (!TextUtils.isEmpty(packageName)) {
			intent.putExtra(PACKAGE_NAME, packageName);
		}
		intent.putExtra(INDEX_NAME, indexName);
		intent.setClass(mContext, IndexActivity.class);
		return intent;
	}

}
