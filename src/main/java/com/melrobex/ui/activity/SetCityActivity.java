/*
 * Lets the user pick a city from a list indexed by a letter side bar and returns the choice to the
 * caller. onCreate defaults the result to failure, creates the presenter and wraps the list view
 * in a ContentFramework whose reload callback asks the presenter for cities. getCitySuccessed
 * fills the shared citys list, rebuilds the letter index and sets up or refreshes the adapter.
 * Tapping a city returns its fields with SET_CITY_SUCCESS and finishes. The side bar's callbacks
 * use the letter index to scroll the list.
 */
package com.melrobex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.City;
import com.melrobex.framework.ContentFramework;
import com.melrobex.presenter.activity.PresenterSetCityActivity;
import com.melrobex.ui.adapter.CityAdapter;
import com.melrobex.ui.iview.activity.IViewSetCityActivity;
import com.melrobex.util.DensityUtil;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市页面
 *
 */
public class SetCityActivity extends BaseFragmentActivity implements OnQuickSideBarTouchListener, IViewSetCityActivity {
	/**
	 * Result codes seen by the caller's onActivityResult; REQUEST_CODE is the request both static
	 * starters use.
	 */
	public static final int SET_CITY_SUCCESS = 1;
	public static final int SET_CITY_FAILD = 0;
	public static final int REQUEST_CODE = 100;
	@BindView(R.id.iv_back) ImageView iv_back;
	@BindView(R.id.tv_title) TextView tv_title;
	@BindView(R.id.fl_content) FrameLayout fl_content;

	private PresenterSetCityActivity presenter;
	private ContentFramework contentFramework;
	RecyclerView rv_list;
	QuickSideBarView qsbv_bar;
	QuickSideBarTipsView qstv_tips;

	private CityAdapter adapter;
	/**
	 * Maps each alphabet value to the list position of the first city carrying it; filled by
	 * updateCustomLetters and read by onLetterChanged.
	 */
	private HashMap<String, Integer> letters;
	private ArrayList<String> customLetters;
	/**
	 * Single list instance shared with the adapter; it is refilled in place so the adapter keeps
	 * seeing the same object.
	 */
	private List<City> citys = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Default result, so leaving by back press or the back icon reports SET_CITY_FAILD; only
		// an item click replaces it.
		setResult(SET_CITY_FAILD);
		setContentView(R.layout.activity_set_city);
		ButterKnife.bind(this);
		// Creates the presenter on first creation, otherwise reattaches this view to the existing
		// one.
		if (presenter == null) {
			presenter = new PresenterSetCityActivity(this);
		} else {
			presenter.attachView(this);
		}
		initView();
	}

	/**
	 * InitView
	 */
	private void initView() {
		// The framework is built once, with initData as its reload callback, and loading starts
		// right after the build.
		if (contentFramework == null) {
			tv_title.setText("选择城市");
			tv_title.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.VISIBLE);
			contentFramework = new ContentFramework.Builder().setSuccessView(getSuccessView()).setContext(this).setOnReloadDataListener(new ContentFramework.OnLoadDataListener() {
				@Override
				public void loadData() {
					initData();
				}
			}).build();
			contentFramework.loadDataAndRefreshPage();
		} else {
			// A View can have only one parent, so an existing framework is detached before being
			// added to fl_content again.
			ResourcesUtil.removeSelfFromParent(contentFramework);
		}
		fl_content.addView(contentFramework);
	}

	private View getSuccessView() {
		View view = View.inflate(getApplicationContext(), R.layout.view_quick_side_recyclerview, null);
		rv_list = ButterKnife.findById(view, R.id.rv_list);
		qsbv_bar = ButterKnife.findById(view, R.id.qsbv_bar);
		qstv_tips = ButterKnife.findById(view, R.id.qstv_tips);
		return view;
	}

	/**
	 * The city request carries no parameters; the presenter reports back through getCitySuccessed
	 * or getCityFailded.
	 */
	private void initData() {
		HashMap<String, String> hashMap = new HashMap<>();
		presenter.getCitys(hashMap);
	}

	private void initRecyclerView() {
		// The first call sets up the layout manager, adapter, decorations and observer; later
		// calls only notify, because the adapter already holds the citys list that was just
		// refilled.
		if (adapter == null) {

			rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
			adapter = new CityAdapter(R.layout.item_city_and_school_list_content, citys);
			adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					Intent intent = new Intent();
					// The position indexes citys, the same list the adapter displays, so the
					// returned fields match the tapped row.
					intent.putExtra("cid", citys.get(position).getCid());
					intent.putExtra("cityname", citys.get(position).getCityname());
					intent.putExtra("parentid", citys.get(position).getParentid());
					intent.putExtra("alphabet", citys.get(position).getAlphabet());
					setResult(SET_CITY_SUCCESS, intent);
					finish();
				}
			});
			rv_list.setAdapter(adapter);

			final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
			rv_list.addItemDecoration(headersDecor);
			// Draws a 1-pixel divider between rows, inset 14dp on the left and 0 on the right.
			rv_list.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
					.colorResId(R.color.divider_line)
					.margin(DensityUtil.dip2px(14), 0)
					.size(1)
					.build());
			// notifyDataSetChanged reaches this observer as onChanged, so the sticky letter
			// headers are rebuilt whenever the data is refreshed.
			adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
				@Override
				public void onChanged() {
					headersDecor.invalidateHeaders();
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both collections are reused and cleared, so stale letters from an earlier load never remain.
	 */
	private void updateCustomLetters() {
		if (customLetters == null) {
			customLetters = new ArrayList<>();
		} else {
			customLetters.clear();
		}

		if (letters == null) {
			letters = new HashMap<String, Integer>();
		} else {
			letters.clear();
		}
		int position = 0;
		for (City city : citys) {
			String letter = city.getAlphabet();
			// Only the first occurrence of a letter is recorded. For alphabets A, A, B, C, C this
			// gives {A:0, B:2, C:3} and the bar shows A, B, C in first-seen order.
			if (!letters.containsKey(letter)) {
				letters.put(letter, position);
				customLetters.add(letter);
			}
			position++;
		}
		qsbv_bar.setLetters(customLetters);
		qsbv_bar.setOnQuickSideBarTouchListener(this);
	}

	@Override
	public void onLetterChanged(String letter, int position, float y) {
		// The tip bubble is drawn 40dp above the touch point; letters missing from the index are
		// shown but do not scroll the list.
		qstv_tips.setText(letter, position, y - DensityUtil.dip2px(40));
		if (letters.containsKey(letter)) {
			rv_list.scrollToPosition(letters.get(letter));
		}
	}

	@Override
	public void onLetterTouching(boolean touching) {
		//可以自己加动画效果渐显渐隐
		qstv_tips.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
	}

	@OnClick({R.id.iv_back})
	public void onClick() {
		finish();
	}

	//---------------------------------------------------------view接口-----------------------------------------------
	@Override
	public void onInitError(Throwable e) {

	}

	@Override
	public void getCitySuccessed(List<City> cityList) {
		// A null or empty result shows the empty state and leaves the previous citys and index
		// untouched.
		if (cityList != null && !cityList.isEmpty()) {
			citys.clear();
			citys.addAll(cityList);
			updateCustomLetters();
			initRecyclerView();
			contentFramework.setPageState(ContentFramework.PageState.STATE_SUCCESS);
		} else {
			contentFramework.setPageState(ContentFramework.PageState.STATE_NULL);
		}
	}

	@Override
	public void getCityFailded(String info) {
		// The page switches to its error state first; a toast follows only when the presenter
		// supplied a message.
		contentFramework.setPageState(ContentFramework.PageState.STATE_ERROR);
		if (!TextUtils.isEmpty(info)) {
			ToastUtils.showInCenter(info);
		}
	}

	//-----------------------------------------启动------------------------------------------------
	/**
	 * 启动页面
	 *
	 * @param fromActivity
	 */
	public static void startSetCityActivity(Activity fromActivity) {
		Intent intent = new Intent();
		intent.setClass(fromActivity, SetCityActivity.class);
		// The caller receives SET_CITY_SUCCESS with the cid, cityname, parentid and alphabet
		// extras, or SET_CITY_FAILD with no data.
		fromActivity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 启动页面
	 *
	 * @param fromFragment
	 */
	public static void startSetCityActivityFromFragment(Fragment fromFragment) {
		Intent intent = new Intent();
		intent.setClass(fromFragment.getActivity(), SetCityActivity.class);
		// Started through the Fragment so the result comes back to that fragment's
		// onActivityResult rather than only to its activity.
		fromFragment.startActivityForResult(intent, REQUEST_CODE);
	}
}
