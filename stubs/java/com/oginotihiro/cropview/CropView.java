// Stand-in for cropview (com.oginotihiro.cropview), written from the app's calls.
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Shows the source image; getOutput() is its centred square, scaled to the output size. */
public class CropView extends ImageView {
    private Uri source;
    private boolean square;
    private int outputWidth;
    private int outputHeight;
    private Bitmap bitmap;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public Builder of(Uri source) {
        this.source = source;
        return new Builder();
    }

    public class Builder {
        public Builder asSquare() {
            square = true;
            return this;
        }

        public Builder withOutputSize(int width, int height) {
            outputWidth = width;
            outputHeight = height;
            return this;
        }

        public void initialize(Context context) {
            bitmap = decode(context, source);
            setImageBitmap(bitmap);
        }
    }

    private static Bitmap decode(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return BitmapFactory.decodeFile(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The output is always the image's centred region, or its centred square after asSquare, and
     * the user cannot pan or zoom, whereas cropview crops whatever part the user moved into its
     * frame.
     */
    public Bitmap getOutput() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (square) {
            w = h = Math.min(w, h);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        if (outputWidth > 0 && outputHeight > 0) {
            return Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, true);
        }
        return cropped;
    }
}
