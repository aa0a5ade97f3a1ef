/*
 * Shows a full-screen pager of images whose addresses arrive in the launching intent, starting at
 * a given index. onCreate reads the extras, binds the views, then initView builds the adapter, the
 * page-change listener that keeps the "n/total" title in step, and the zoom-out page transformer.
 * Tapping a photo toggles the title bar, and the back icon closes the screen.
 */
package com.melrobex.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.photoview.PhotoViewAttacher;
import com.melrobex.ui.adapter.ScreenAdapter;
import com.melrobex.ui.view.widget.PhotoViewViewPager;

import java.util.ArrayList;

public class ScreenActivity extends BaseFragmentActivity {

	private RelativeLayout rl_title;
	private TextView tv_title;
	private TextView tv_title_text2;
	private ImageView iv_back;
	
	private PhotoViewViewPager pvvp_content;
	/**
	 * Must be supplied as the "screen" extra: initView reads its size straight away to build the
	 * title.
	 */
	private ArrayList<String> screen;//图片网络地址
	private int current;//当前显示页面的条目位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Zero-based index; the title adds one, so current 0 with five images reads "1/5".
			current = bundle.getInt("current");
			screen = bundle.getStringArrayList("screen");
		}
		findViewById();
		initView();
	}
	
	/**
	 * findViewById
	 */
	private void findViewById() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title_text2 = (TextView) findViewById(R.id.tv_title_text2);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		pvvp_content = (PhotoViewViewPager) findViewById(R.id.pvvp_content);
	}
	
	private void initView() {
		// The title bar starts hidden; onPhotoTap below toggles it between GONE and VISIBLE on
		// each tap.
		rl_title.setVisibility(View.GONE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(String.format("%1$s/%2$s", (current + 1), screen.size()));
		tv_title_text2.setVisibility(View.INVISIBLE);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ScreenAdapter screenAdapter = new ScreenAdapter(this, screen, new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (rl_title.getVisibility() == View.VISIBLE) {
					rl_title.setVisibility(View.GONE);
				} else {
					rl_title.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onOutsidePhotoTap() {
				
			}
		});
		pvvp_content.setAdapter(screenAdapter);
		// The first argument asks the pager to draw pages in reverse order; the transformer is a
		// field initialised at construction, so it exists by the time onCreate runs.
		pvvp_content.setPageTransformer(true, ZoomOutPageTransformer);
		pvvp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				// Same format as the initial title, so swiping to position 2 of 5 shows "3/5".
				tv_title.setText(String.format("%1$s/%2$s", (position + 1), screen.size()));
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Called after setAdapter because ViewPager ignores setCurrentItem while it has no
		// adapter; passing false jumps without a scroll animation.
		pvvp_content.setCurrentItem(current, false);
	}
	
	/**
	 * Position is the page's offset from the centre in page widths: 0 is fully shown, -1 and 1 are
	 * one page left or right, and anything beyond that is made invisible.
	 */
	private ViewPager.PageTransformer ZoomOutPageTransformer = new ViewPager.PageTransformer() {
		@Override
		public void transformPage(View page, float position) {
			int pageWidth = page.getWidth();
			int pageHeight = page.getHeight();
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				page.setAlpha(0);
			} else if (position <= 1) { // [-1,1]
				// Modify the default slide transition to shrink the page as well
				float scaleFactor = Math.max(0.75f, 1 - Math.abs(position));
				// The margins are how far the shrunken page pulls in from each edge. For a
				// 1000x2000 page at position -0.1, scale is 0.9, vertMargin is 100 and horzMargin
				// is 50, so translationX is 50 - 100/2 = 0.
				float vertMargin = pageHeight * (1 - scaleFactor) / 2;
				float horzMargin = pageWidth * (1 - scaleFactor) / 2;
				// Left pages shift one way and right pages the other, so both sides slide toward
				// the centre as they shrink.
				if (position < 0) {
					page.setTranslationX(horzMargin - vertMargin / 2);
				} else {
					page.setTranslationX(-horzMargin + vertMargin / 2);
				}
				// Scale the page down (between 0.75 and 1)
				page.setScaleX(scaleFactor);
				// Alpha runs linearly from 0.5 at scale 0.75 to 1 at scale 1; at scale 0.9 it is
				// 0.5 + 0.6 * 0.5 = 0.8.
				page.setScaleY(scaleFactor);
				// Fade the page relative to its size.
				page.setAlpha(0.5f + (scaleFactor - 0.75f) / 0.25f * 0.5f);
				
			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				page.setAlpha(0);
			}
		}
	};
}
