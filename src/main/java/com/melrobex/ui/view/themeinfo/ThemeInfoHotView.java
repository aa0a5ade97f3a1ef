/*
 * Shows a swipeable carousel of ShowInfo items that moves to the next page every 3 seconds, stops
 * moving while touched, and opens a detail screen when an item is tapped. The constructor inflates
 * the layout and calls setData, which creates the adapter on first use, and then attaches the
 * indicator to the pager. setData and the Handler share one message queue: each data load clears
 * pending ticks and posts a new one, and each tick posts the next. onDestroy stops the loop. A
 * zoom-out transformer shrinks and fades pages as they slide.
 */
package com.melrobex.ui.view.themeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.melrobex.R;
import com.melrobex.domian.ShowInfo;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.ui.activity.SchoolRatingInfoActivity;
import com.melrobex.ui.activity.ThemesInfoActivity;
import com.melrobex.ui.adapter.HotThemeViewPagerAdapter;
import com.melrobex.ui.view.widget.CircleIndicator;
import com.melrobex.ui.view.widget.SlideViewPager;

import java.util.ArrayList;
import java.util.List;

public class ThemeInfoHotView {
	HotThemeViewPagerAdapter mAdapter;
	List<ShowInfo> mList=new ArrayList<>();
	Activity mActivity;
	View mView;
	ViewPager svp;
	CircleIndicator ci;
	private int type;
	public ThemeInfoHotView(Activity activity,int qType,List<ShowInfo> list){
		this.mActivity=activity;
		this.mList=list;
		mView= View.inflate(mActivity, R.layout.view_themehotlist_viewpager, null);
		svp = (SlideViewPager) mView.findViewById(R.id.svp_view_viewpager);
		type=qType;
		setData(mList);
		 ci = (CircleIndicator) mView.findViewById(R.id.ci_view_viewpager);
        ci.setViewPager(svp);
		
	}
	public View getmView() {
		return mView;
	}
	/**
	 * On the first call the caller's list itself becomes the adapter's list. On later calls, a
	 * different list is copied into that same list so the adapter keeps its reference, and the
	 * adapter is then notified. A null list changes nothing and does not restart scrolling.
	 */
	public void setData(List<ShowInfo> list){
		if(list!=null){
			// Clearing before posting keeps a single tick chain running; without it, repeated
			// calls would add loops and the pages would advance faster.
			mHandler.removeCallbacksAndMessages(null);
			if(mAdapter==null){
				mList=list;
			}else if(list!=mList){
				mList.clear();
				mList.addAll(list);
			}
			if(mAdapter==null){
				mAdapter=new HotThemeViewPagerAdapter(mActivity,mList,new HotThemeViewPagerAdapter.ViewItemClick() {
							
							@Override
							public void onClick(ShowInfo info) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The constructor's qType picks the target screen: 0 opens
								// ThemesInfoActivity and 1 opens SchoolRatingInfoActivity, each
								// given the item id under "qid".
								switch (type) {
							case 0:
								intent.setClass(MelroBexApplication.getContext(),
										ThemesInfoActivity.class);
								bundle.putLong("qid", info.getId());
								break;
							case 1:	
								intent.setClass(MelroBexApplication.getContext(),
										SchoolRatingInfoActivity.class);
								bundle.putLong("qid", info.getId());
								break;
								}
								intent.putExtras(bundle);
								mActivity.startActivity(intent);
							}
							
							@Override
							public void onTouch(MotionEvent event) {
								// Pressing a finger cancels pending ticks so the page does not
								// move under the finger; lifting it or a cancelled gesture resumes
								// scrolling after 3000 ms.
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									mHandler.removeCallbacksAndMessages(null);
									break;
								case MotionEvent.ACTION_UP:
									mHandler.sendMessageDelayed(Message.obtain(mHandler), 3000);
									break;
								case MotionEvent.ACTION_CANCEL:
									mHandler.sendMessageDelayed(Message.obtain(mHandler), 3000);
									break;
								}
							}
						});
				svp.setAdapter(mAdapter);
				svp.setPageTransformer(true, ZoomOutPageTransformer);
				svp.setCurrentItem(0, false);
			}else{
				mAdapter.notifyDataSetChanged();
			}
			mHandler.sendEmptyMessageDelayed(0,3000);
		}
	}
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Auto-scroll advances one page every 3000 ms and wraps to index 0 once the current
			// page is the last one.
			if(svp.getCurrentItem()>=mAdapter.getCount()-1){
				svp.setCurrentItem(0);
			}else{
			svp.setCurrentItem(svp.getCurrentItem()+1);
			}
			// Each tick posts the next one, so scrolling continues until the pending messages are
			// removed.
			mHandler.sendEmptyMessageDelayed(0, 3000);
		};
	};
	public void onDestroy(){
		mHandler.removeCallbacksAndMessages(null);
	}
	
	
	// Zoom-out page transformer for the pager
	private ViewPager.PageTransformer ZoomOutPageTransformer = new ViewPager.PageTransformer() {
		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();
			int pageHeight = view.getHeight();
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);
			} else if (position <= 1) { // [-1,1]
				// The scale shrinks linearly with distance from center down to a floor of 0.75;
				// for example, position 0.2 gives 0.8 and position 0.5 gives 0.75.
				float scaleFactor = Math.max(0.75f, 1 - Math.abs(position));
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				// For a 400-pixel-wide page at scale 0.8, horzMargin is 40.
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				if (position < 0) {
					// This shift pulls shrunken side pages back toward the center, so the gap left
					// by scaling does not open up.
					view.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					view.setTranslationX(-horzMargin + vertMargin / 2);
				}
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);
				// Fade the page relative to its size.

				view.setAlpha((0.5f)
						+ ((scaleFactor - 0.75f) / (1 - 0.75f)) * (1 - 0.5f));
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	};
}
