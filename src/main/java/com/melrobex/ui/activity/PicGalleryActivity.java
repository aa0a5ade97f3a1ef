/*
 * Shows pictures full screen in a swipeable pager and lets the user toggle each one in or out of a
 * shared selection kept in static lists of Pictures. onCreate picks the picture list from the
 * launching intent and derives the path list the adapter needs. It then builds the pager and sets
 * the done-button text. Taps on the check mark go through checkImageChoose, which edits
 * tempSelectList under the Pictures.maxNum limit and records each change in tempAddList or
 * tempDeleteList; changeText then redraws the count.
 */
package com.melrobex.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.PictureBucket;
import com.melrobex.photoview.PhotoViewAttacher;
import com.melrobex.ui.adapter.ScreenAdapter;
import com.melrobex.ui.image.Pictures;
import com.melrobex.ui.image.PicturesHelper;
import com.melrobex.ui.view.widget.PhotoViewViewPager;
import com.melrobex.util.ResourcesUtil;
import com.melrobex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PicGalleryActivity extends BaseFragmentActivity {
    /**
     * Start position in mList, taken from the index extra; it must be a valid position, because
     * initView reads mList.get(mIndex) directly.
     */
    int mIndex = 0;
    String mBucketName = "";
    /**
     * -1 means no bucket was passed; any other value is a position in the helper's bucket list.
     */
    int mBucketId = -1;

    @BindView(R.id.rl_title)
    RelativeLayout rl_title;// 标题栏
    @BindView(R.id.iv_title_choose)
    ImageView iv_choose;// 当前图片是否被选择
    @BindView(R.id.tv_title)
    TextView tv_title;// 标题
    @BindView(R.id.iv_back)
    ImageView iv_back;// 返回
    @BindView(R.id.pvvp_content)
    PhotoViewViewPager pvvp_content;
    @BindView(R.id.rl_activity_screen_ok)
    RelativeLayout rl_ok;// 完成布局
    @BindView(R.id.tv_activity_screen_ok)
    TextView tv_ok;// 完成
    List<PictureBean> mList = new ArrayList<PictureBean>();// 图片列表
    ArrayList<String> mPathList = new ArrayList<String>();// 路径列表
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen);
        this.unbinder = ButterKnife.bind(this);
        // getStringExtra gives null when the extra is absent, hence the null checks below.
        // "Camera" loads the helper's recent picture list and "selectList" shows the current
        // selection. Otherwise a bucket id picks that bucket, and with neither the selection is
        // shown.
        mBucketName = getIntent().getStringExtra("bucketname");
        mBucketId = getIntent().getIntExtra("bucketid", -1);
        mIndex = getIntent().getIntExtra("index", 0);
        if (mBucketName != null && mBucketName.equals("Camera")) {
            mList.clear();
            mList.addAll(PicturesHelper.getHelper(getApplicationContext()).getNewPicList(false));
        } else if (mBucketName != null && mBucketName.equals("selectList")) {
            mList.clear();
            // addAll copies the selection as it is now, so deselecting a picture later leaves it
            // in the pager instead of shifting the pages.
            mList.addAll(Pictures.tempSelectList);
        } else if (mBucketId != -1) {
            mList.clear();
            mList.addAll(((PictureBucket) PicturesHelper.getHelper(getApplicationContext()).getPicBucketList(false).get(mBucketId)).picList);
        } else {
            mList.clear();
            mList.addAll(Pictures.tempSelectList);
        }
        // initList must run before initView, because the adapter is built from mPathList.
        // changeText comes last so the done button matches the selection on entry.
        initList();
        initView();
        changeText();
    }

    private void initList() {
        mPathList.clear();
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                mPathList.add(mList.get(i).getPicPath());
            }
        }
    }

    /* 初始化控件、数据 */
    private void initView() {
        rl_title.setVisibility(View.VISIBLE);
        iv_choose.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        // The title is the one-based position over the total: mIndex 2 in a list of 10 shows
        // "3/10".
        tv_title.setText(String.format("%1$s/%2$s", (mIndex + 1), mList.size()));
        iv_back.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.VISIBLE);
        rl_ok.setVisibility(View.VISIBLE);
        ScreenAdapter screenAdapter = new ScreenAdapter(this, mPathList, new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping a photo toggles the title bar between visible and gone.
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
        pvvp_content.setPageTransformer(true, ZoomOutPageTransformer);
        pvvp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                tv_title.setText(String.format("%1$s/%2$s", (index + 1), mList.size()));
                if (Pictures.tempSelectList.contains(mList.get(index))) {
                    iv_choose.setImageResource(R.drawable.photo_choose);
                } else {
                    iv_choose.setImageResource(R.drawable.shape_circle_trans);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Jumps without animation. When mIndex is 0 the pager is already on that page and
        // onPageSelected is not called, so the check mark for the starting picture is set directly
        // below.
        pvvp_content.setCurrentItem(mIndex, false);
        if (Pictures.tempSelectList.contains(mList.get(mIndex))) {
            iv_choose.setImageResource(R.drawable.photo_choose);
        } else {
            iv_choose.setImageResource(R.drawable.shape_circle_trans);
        }
    }

    /* 检测是否超出选择阀值 */
    private void checkImageChoose() {
        PictureBean info = mList.get(pvvp_content.getCurrentItem());
        // At or above maxNum only deselection is allowed: a selected picture is removed, while an
        // unselected one brings a toast and nothing changes. For example, with maxNum 9 and nine
        // pictures selected, a tenth cannot be added.
        if (Pictures.tempSelectList.size() >= Pictures.maxNum) {
            iv_choose.setImageResource(R.drawable.shape_circle_trans);
            if (Pictures.tempSelectList.contains(info)) {
                Pictures.tempSelectList.remove(info);
                // The add and delete lists record pending changes as opposites. Each toggle moves
                // the picture into the list that matches its new state and out of the other.
                if (!Pictures.tempDeleteList.contains(info)) {
                    Pictures.tempDeleteList.add(info);
                }
                if (Pictures.tempAddList.contains(info)) {
                    Pictures.tempAddList.remove(info);
                }
            } else {
                ToastUtils.showInCenter(ResourcesUtil.getString(R.string.tips_pics_max));
            }
        } else {
            if (Pictures.tempSelectList.contains(info)) {
                iv_choose.setImageResource(R.drawable.shape_circle_trans);
                Pictures.tempSelectList.remove(info);
                if (!Pictures.tempDeleteList.contains(info)) {
                    Pictures.tempDeleteList.add(info);
                }
                if (Pictures.tempAddList.contains(info)) {
                    Pictures.tempAddList.remove(info);
                }
            } else {
                iv_choose.setImageResource(R.drawable.photo_choose);
                Pictures.tempSelectList.add(info);
                if (Pictures.tempDeleteList.contains(info)) {
                    Pictures.tempDeleteList.remove(info);
                }
                if (!Pictures.tempAddList.contains(info)) {
                    Pictures.tempAddList.add(info);
                }
            }
        }
    }

    private android.support.v4.view.ViewPager.PageTransformer ZoomOutPageTransformer = new ViewPager.PageTransformer() {
        private float MIN_SCALE = 0.75f;
        private float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // With position 0.2, scaleFactor is 0.8. On a 1080x1920 page vertMargin is 192 and
                // horzMargin is 108, so translationX is -108 + 96 = -12, and alpha is 0.5 +
                // 0.05/0.25 × 0.5 = 0.6. From |position| 0.25 onward, scale stays at 0.75 and
                // alpha at 0.5.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The back key also reports RESULT_OK, like the back icon and the done button.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this activity's own lists are cleared; the shared selection in Pictures is left for
        // the caller.
        mList.clear();
        mPathList.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_activity_screen_ok, R.id.iv_title_choose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_screen_ok:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_title_choose:
                checkImageChoose();
                // changeText runs after each toggle so the count on the done button matches
                // tempSelectList.
                changeText();
                break;
            default:
                break;
        }
    }

    private void changeText() {
        if (Pictures.tempSelectList.size() > 0) {
            tv_ok.setEnabled(true);
            // maxNum equal to Integer.MAX_VALUE means no limit, so only the count is shown.
            // Otherwise the text shows count over limit: 3 selected of 9 gives "(3/9) 完成".
            if (Pictures.maxNum == Integer.MAX_VALUE) {
                tv_ok.setText(" 完成(" + Pictures.tempSelectList.size() + ")");
            } else {
                tv_ok.setText("(" + Pictures.tempSelectList.size() + "/" + Pictures.maxNum + ") 完成");
            }
        } else {
            // With nothing selected the done button is disabled.
            tv_ok.setEnabled(false);
            if (Pictures.maxNum == Integer.MAX_VALUE) {
                tv_ok.setText("完成");
            } else {
                tv_ok.setText("(0/" + Pictures.maxNum + ") 完成");
            }
        }
    }
}
