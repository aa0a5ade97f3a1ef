package com.melrobex.IM;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.melrobex.R;
import com.melrobex.ui.activity.BaseFragmentActivity;
import com.melrobex.util.FileUtil;

/**
 * Shows a chat picture full size. Extra "filename" is the image uuid; ImageMessage starts this
 * only once the original is in the cache. A tap closes it.
 */
public class ImageViewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView iv = (ImageView) findViewById(R.id.iv_image_view);
        String path = FileUtil.getCacheFilePath(getIntent().getStringExtra("filename"));
        // Large originals are sampled down so the long side stays under 2048 pixels.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int sample = 1;
        while (Math.max(opt.outWidth, opt.outHeight) / sample > 2048) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
