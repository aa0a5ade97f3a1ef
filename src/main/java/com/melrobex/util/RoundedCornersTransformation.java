/*
 * A Glide bitmap transformation that paints the source through a clamped BitmapShader into a
 * bitmap of the source's size, taken from Glide's pool when it can be. It draws one rounded
 * rectangle, then for a one-sided corner type overlays a plain rectangle over the two corners that
 * stay square. getId folds all three settings into the cache key.
 */
package com.melrobex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/** Glide transformation: rounds the given corners with radius px, inset by margin px. */
public class RoundedCornersTransformation implements Transformation<Bitmap> {

    public enum CornerType {ALL, TOP, BOTTOM, LEFT, RIGHT}

    private final BitmapPool pool;
    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        this.pool = Glide.get(context).getBitmapPool();
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap of the same size and config; a new one is made only when the pool
        // has none.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels into whatever shape is drawn next, so only the drawn area
        // takes the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float l = margin, t = margin, r = width - margin, b = height - margin;
        canvas.drawRoundRect(new RectF(l, t, r, b), radius, radius, paint);
        // Square off the corners that stay sharp.
        switch (cornerType) {
            case TOP:
                // For a 100x100 source with margin 0 and radius 10, this paints rows 10 to 100
                // square, so only the top two corners stay round.
                canvas.drawRect(new RectF(l, t + radius, r, b), paint);
                break;
            case BOTTOM:
                canvas.drawRect(new RectF(l, t, r, b - radius), paint);
                break;
            case LEFT:
                canvas.drawRect(new RectF(l + radius, t, r, b), paint);
                break;
            case RIGHT:
                canvas.drawRect(new RectF(l, t, r - radius, b), paint);
                break;
            default:
                break;
        }
        // Wraps the bitmap with the pool, so Glide can recycle it later.
        return BitmapResource.obtain(bitmap, pool);
    }

    @Override
    public String getId() {
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
