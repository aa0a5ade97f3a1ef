/*
 * Shows a four-column grid of pictures. The grid holds either the recent pictures with a camera
 * tile in front, or the pictures of one album chosen by the "bucketid" extra. onCreate fills
 * mPictureList and initView hands it to ShowPicsAdapter. The adapter's selection callback and
 * onResume both call changeText, which sets the title and the preview and finish buttons from the
 * shared Pictures.tempSelectList. Tapping a picture opens PicGalleryActivity. A successful camera
 * shot adds its path to Pictures.tempAddList and closes the screen. The finish button returns
 * result 100, and leaving recent mode clears the shared temp lists.
 */
package com.melrobex.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrobex.R;
import com.melrobex.domian.PictureBean;
import com.melrobex.domian.PictureBucket;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.global.MelroBexCache;
import com.melrobex.ui.adapter.ShowPicsAdapter;
import com.melrobex.ui.image.Pictures;
import com.melrobex.ui.image.PicturesHelper;
import com.melrobex.ui.view.PicSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示最近图片或相册中的图片
 */

public class ShowPhotosActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_show_camera_pic_show)
    TextView tv_show;
    @BindView(R.id.tv_show_camera_pic_ok)
    TextView tv_ok;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title_text2)
    TextView tv_bucket;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_show_camera_pic)
    RecyclerView rv_pics;

    ShowPicsAdapter mPicsAdapter;
    /**
     * Backing list for the adapter; onCreate fills it before initView builds the adapter, and the
     * adapter keeps this same list as its data.
     */
    List<PictureBean> mPictureList = new ArrayList<>();
    //相册id
    int mBucketId = -1;
    //相册实例
    PictureBucket mBucket;
    //拍照图片方式
    private static final int PICTURE_TYPE_CAMERA = 0x11;

    public static final int ITEM_SPACE = 4;    //列间距
    public static final int COLUMN_NUM = 4;     //列数

    //拍照后图片路径
    private String mPicPath = "";
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_camera_pic);
        unbinder = ButterKnife.bind(this);
        // The activity can be recreated while the camera app is in front, so the path chosen
        // before launch is restored here for onActivityResult to use.
        if (savedInstanceState != null) {
            mPicPath = savedInstanceState.getString("picpath", mPicPath);
        }
        mBucketId = getIntent().getIntExtra("bucketid", -1);
        //相册id为-1，则为预览最近图片，否则为预览相册中的图片
        if (mBucketId == -1) {
            mPictureList.clear();
            // A null recent list leaves only the camera tile in the grid.
            if (PicturesHelper.getHelper(getApplicationContext()).getNewPicList(false) != null) {
                mPictureList.addAll(PicturesHelper.getHelper(getApplicationContext()).getNewPicList(false));
            }
            // A bean of type 2 at index 0 acts as the camera tile, so every recent picture sits
            // one grid position after its list index; the item click handler subtracts 1 to undo
            // this.
            PictureBean bean = new PictureBean();
            bean.setType(2);
            mPictureList.add(0, bean);
        } else {
            mPictureList.clear();
            // The bucket id is used directly as an index into the helper's bucket list; if the
            // entry is null the grid stays empty.
            mBucket = PicturesHelper.getHelper(getApplicationContext()).getPicBucketList(false).get(mBucketId);
            if (mBucket != null) {
                mPictureList.addAll(mBucket.picList);
            }
        }
        iv_back.setVisibility(View.VISIBLE);
        tv_bucket.setVisibility(View.VISIBLE);
        tv_bucket.setText("相册");
        tv_title.setVisibility(View.VISIBLE);

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picpath", mPicPath);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, redrawing every item and the button
        // state from the current shared selection.
        mPicsAdapter.notifyDataSetChanged();
        changeText();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 预览图片
     *
     * @param postion 要预览图片在列表中的位置
     */
    protected void toPhotoGalleryActivity(int postion) {
        // In recent mode the gallery is told "Camera" and an index that already excludes the
        // camera tile; in album mode it gets the album id instead.
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("index", postion);
        if (mBucketId != -1) {
            intent.putExtra("bucketid", mBucketId);
        } else {
            intent.putExtra("bucketname", "Camera");
        }
        startActivity(intent);
    }

    protected void changeText() {
        if (mBucketId != -1) {
            // Album names longer than eight characters are cut, e.g. "ABCDEFGHIJ" becomes
            // "ABCDEFGH...".
            tv_title.setText(mBucket.bucketName.length() > 8 ? mBucket.bucketName.substring(0, 8) + "..." : mBucket.bucketName);
            tv_bucket.setVisibility(View.GONE);
        } else {
            tv_title.setText("最近");
            tv_bucket.setVisibility(View.VISIBLE);
        }

        // Preview and finish are enabled only when at least one picture is selected; otherwise
        // both are greyed and disabled.
        if (Pictures.tempSelectList.size() > 0) {
            tv_show.setEnabled(true);
            tv_show.setTextColor(Color.BLACK);
            tv_ok.setEnabled(true);
            tv_ok.setTextColor(Color.BLACK);
            // A maxNum of Integer.MAX_VALUE means no limit, giving "完成(3)"; with a limit of 9 the
            // label reads "(3/9)完成".
            if (Pictures.maxNum == Integer.MAX_VALUE) {
                tv_ok.setText("完成(" + Pictures.tempSelectList.size() + ")");
            } else {
                tv_ok.setText("(" + Pictures.tempSelectList.size() + "/" + Pictures.maxNum + ")完成");
            }

        } else {
            tv_show.setEnabled(false);
            tv_show.setTextColor(Color.parseColor("#717171"));
            tv_ok.setEnabled(false);
            tv_ok.setTextColor(Color.parseColor("#717171"));
            tv_ok.setText("完成");
        }

    }

    private void tvBackClick() {
        // Only recent mode discards the shared add, delete and select lists; album mode leaves the
        // selection in place.
        if (mBucketId == -1) {
            Pictures.tempAddList.clear();
            Pictures.tempDeleteList.clear();
            Pictures.tempSelectList.clear();
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        tvBackClick();
    }

    /**
     * Opens the album list with action 0 and closes this screen, so the album screen replaces it.
     */
    private void tvBucketClick() {
        Intent intent = new Intent(this, ShowBucketActivity.class);
        intent.putExtra("action", 0);
        startActivity(intent);
        finish();
    }

    private void tvShowClick() {
        Intent intent = new Intent(this, PicGalleryActivity.class);
        intent.putExtra("bucketname", "selectList");
        // The selection preview opens on the last selected picture; this is reached only when the
        // button is enabled, so the index is at least 0.
        intent.putExtra("index", Pictures.tempSelectList.size() - 1);
        startActivity(intent);
    }

    private void tvOkClick() {
        // Result code 100 tells the caller that the selection was confirmed; the selection itself
        // stays in Pictures.tempSelectList.
        setResult(100);
        finish();
    }

    @OnClick({R.id.iv_back, R.id.tv_title_text2, R.id.tv_show_camera_pic_show, R.id.tv_show_camera_pic_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                tvBackClick();
                break;
            case R.id.tv_title_text2:
                tvBucketClick();
                break;
            case R.id.tv_show_camera_pic_show:
                tvShowClick();
                break;
            case R.id.tv_show_camera_pic_ok:
                tvOkClick();
                break;
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MelroBexApplication.getContext(), COLUMN_NUM, GridLayoutManager.VERTICAL, false);
        rv_pics.setLayoutManager(gridLayoutManager);
        rv_pics.addItemDecoration(new PicSpaceItemDecoration(COLUMN_NUM, ITEM_SPACE));
        mPicsAdapter = new ShowPicsAdapter(R.layout.item_show_pics_rv, mPictureList, new ShowPicsAdapter.SelectResultListener() {
            @Override
            public void doResult() {
                changeText();
            }
        });
        mPicsAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // In recent mode position 0 starts the camera and position i opens gallery index
                // i-1, e.g. tapping position 3 opens index 2; album positions map one to one.
                // Positions at or past the data size are ignored.
                if (mBucketId == -1) {
                    if (i == 0) {
                        toGetPicActivity();
                    } else if (i < mPicsAdapter.getData().size()) {
                        toPhotoGalleryActivity(i - 1);
                    }
                } else if (i < mPicsAdapter.getData().size()) {
                    toPhotoGalleryActivity(i);
                }
            }
        });
        rv_pics.setAdapter(mPicsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相机返回
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICTURE_TYPE_CAMERA:
                    // 将图片添加到添加的列表中
                    PictureBean pic = new PictureBean();
                    pic.setPicPath(mPicPath);
                    Pictures.tempAddList.add(pic);
                    // The new picture goes only into Pictures.tempAddList and the screen closes
                    // right away, so the grid is not refreshed here.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 拍照获取图片
     */
    private void toGetPicActivity() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is started only when external storage is mounted. The photo directory is
        // created if absent, and each shot gets a file named by the current time in milliseconds.
        // EXTRA_OUTPUT makes the camera write the full image to that file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(MelroBexCache.SD_PHOTO);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mPicPath = MelroBexCache.SD_PHOTO + System.currentTimeMillis() + ".jpg";
            File file = new File(mPicPath);
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, PICTURE_TYPE_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "请检查SD卡是否正常！", Toast.LENGTH_LONG).show();
        }
    }
}
