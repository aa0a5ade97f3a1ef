/*
 * Shows the device's picture buckets, taken from PicturesHelper, as a vertical list. Tapping a
 * bucket that holds at least one picture opens ShowPhotosActivity for that bucket's index. The
 * "action" extra sets how this screen ends: a result code of 100 from the photo screen closes it,
 * and in comment mode it also reports RESULT_OK. In camera mode, going back reopens
 * ShowPhotosActivity. In comment mode, going back clears the temporary selection lists.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.PictureBucket;
import com.melrobex.ui.adapter.ShowBucketAdapter;
import com.melrobex.ui.image.Pictures;
import com.melrobex.ui.image.PicturesHelper;

import java.util.List;

public class ShowBucketActivity extends BaseFragmentActivity {

	Unbinder unbinder;

	@BindView(R.id.rv_show_bucket)
	RecyclerView rv_bucket;

	@BindView(R.id.iv_back)
	ImageView iv_back;

	@BindView(R.id.tv_title)
	TextView tv_title;

	/**
	 * These are the mode values of the "action" extra. A missing extra gives 0, which is camera
	 * mode.
	 */
	public static final int ACTION_CAMERA = 0;
	public static final int ACTION_COMMANT = 1;
	int mAction = ACTION_CAMERA;

	List<PictureBucket> mBucketList;
	ShowBucketAdapter mBucketAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAction = getIntent().getIntExtra("action", 0);
		setContentView(R.layout.show_bucket);

		unbinder = ButterKnife.bind(this);

		mBucketList = PicturesHelper.getHelper(getApplicationContext()).getPicBucketList(false);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

		rv_bucket.setLayoutManager(linearLayoutManager);

		mBucketAdapter = new ShowBucketAdapter(R.layout.item_bucket_listview, mBucketList);

		mBucketAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Taps on empty buckets are ignored.
				if (mBucketAdapter.getData().get(position).count > 0)
					toShowPhotoActivity(position);
			}
		});

		rv_bucket.setAdapter(mBucketAdapter);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		iv_back.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("相册");
	}

	protected void toShowPhotoActivity(int position) {
		Intent intent = new Intent(this, ShowPhotosActivity.class);
		// The list position is sent as "bucketid", so it stays valid only while the helper returns
		// the same order.
		intent.putExtra("bucketid", position);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on the result code rather than the request code. Only 100 closes this
		// screen.
		switch (resultCode) {
		case 100:
			if (mAction == ACTION_COMMANT)
				setResult(RESULT_OK);
			this.finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Camera mode opens the photo screen again with no bucket extra. Comment mode drops the
		// temporary add, delete and select lists and reports RESULT_OK.
		if (mAction == ACTION_CAMERA) {
			Intent intent = new Intent(ShowBucketActivity.this, ShowPhotosActivity.class);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			startActivity(intent);
		} else {
			Pictures.tempAddList.clear();
			Pictures.tempDeleteList.clear();
			Pictures.tempSelectList.clear();
			setResult(RESULT_OK);
		}
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null)
			unbinder.unbind();
	}
}
