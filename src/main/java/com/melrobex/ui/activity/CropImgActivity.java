/*
 * Lets the user crop the image at the Uri passed as intent data to a square and hands the saved
 * file path back to the caller. onCreate binds the views and configures the CropView from that
 * Uri. The confirm button writes the crop to a fixed file in MelroBexCache.CACHE; cancel and back
 * just close the screen.
 */
package com.melrobex.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrobex.R;
import com.melrobex.global.MelroBexCache;
import com.melrobex.util.FileUtil;
import com.melrobex.util.ToastUtils;
import com.oginotihiro.cropview.CropUtil;
import com.oginotihiro.cropview.CropView;

import java.io.File;

public class CropImgActivity extends BaseFragmentActivity implements View.OnClickListener{

    ImageView iv_back;
    TextView tv_title;

    CropView civ_img;
    TextView tv_ok;
    TextView tv_cancel;

    /**
     * Source image taken from the launching intent's data; when null the crop view is left
     * unconfigured.
     */
    Uri mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        civ_img = (CropView) findViewById(R.id.civ_cropview);
        tv_ok = (TextView)findViewById(R.id.tv_activity_crop_ok);
        tv_cancel = (TextView)findViewById(R.id.tv_activity_crop_cancel);

        tv_title.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setText("头像裁剪");

        mUri = getIntent().getData();

        initCropView();

        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /*
     * 	设置初始化值
     */
    private void initCropView(){
        if (mUri != null){
            // Requests a square crop area with a 300 by 300 output size.
            civ_img.of(mUri)
                    .asSquare()
                    .withOutputSize(300,300)
                    .initialize(this);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_activity_crop_cancel:
                finish();
                break;
            case R.id.tv_activity_crop_ok:
                saveCropImg();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void saveCropImg(){
        Bitmap bitmapImg = civ_img.getOutput();
        // The file name never changes, so each confirmed crop targets the same temphead.jpg in the
        // cache directory.
        String path = MelroBexCache.CACHE + "/temphead.jpg";
        Uri saveImgUri = Uri.fromFile(new File(path));

        // On success the caller gets RESULT_OK with the path under the "file" extra, and the
        // source image at mUri is deleted. On failure a toast is shown and no result is set, so
        // the caller sees the default cancelled result.
        if (CropUtil.saveOutput(this, saveImgUri, bitmapImg, 90)) {
            setResult(RESULT_OK,getIntent().putExtra("file",path));
            FileUtil.deleteFile(mUri.getPath());
        }else {
            ToastUtils.showInCenter("修改裁剪失败");
        }
        // Runs on both branches, so the screen closes whether or not the save worked.
        finish();
    }
}
