/*
 * Wraps Glide requests that load a URL or a resource id into an ImageView. The displayNotCache
 * variants skip the disk cache, the display variants cache everything on disk, and the
 * rounded-corner variants apply RoundedCornersTransformation with a radius, a margin and
 * optionally a corner type. Fragment overloads tie the request to the fragment's lifecycle, and
 * all of them except displayRoundedCornersNotCache skip the load when the fragment is being
 * removed.
 */
package com.melrobex.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrobex.R;

public class GlideUtil {
    /**
     * centerCrop fills the view and crops the overflow; dontAnimate shows the image without a
     * fade. DiskCacheStrategy.NONE keeps nothing on disk, so each load after the memory cache is
     * lost fetches the URL again.
     */
    public static void displayNotCache(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.plugin_camera_no_pictures)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    /**
     * override asks Glide to decode at the given pixel width and height instead of the ImageView's
     * measured size.
     */
    public static void displayNotCache(Context context, String url, ImageView iv, int width, int height) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.plugin_camera_no_pictures)
                .centerCrop()
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    public static void displayNotCache(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
        // No request is started for a fragment that is being removed, so the load is never bound
        // to a lifecycle that is ending.
        if (!fragment.isRemoving()) {
            Glide.with(fragment)
                    .load(url)
                    .placeholder(R.drawable.plugin_camera_no_pictures)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);
        }
    }

    /**
     * DiskCacheStrategy.ALL keeps both the original download and the transformed result on disk.
     */
    public static void display(Context context, String url, ImageView iv) {
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.plugin_camera_no_pictures)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    public static void display(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
        if (!fragment.isRemoving()) {
            Glide.with(fragment)
                    .load(url)
                    .placeholder(R.drawable.plugin_camera_no_pictures)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }


    /**
     * Loads a drawable resource id instead of a URL, with no placeholder; the rounded corners come
     * from cornerRadius and margin.
     */
    public static void displayRoundedCornersNotCache(Context context, int id, ImageView iv, int cornerRadius, int margin) {
        Glide.with(context)
                .load(id)
                .fitCenter()
                .bitmapTransform(new RoundedCornersTransformation(context, cornerRadius, margin))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }

    /**
     * The request follows the fragment's lifecycle, while the transformation is built from the
     * separate context. Unlike the other Fragment overloads, this one has no isRemoving check.
     */
    public static void displayRoundedCornersNotCache(Context context, android.support.v4.app.Fragment fragment, int id, ImageView iv, int cornerRadius, int margin) {
        Glide.with(fragment)
                .load(id)
                .fitCenter()
                .dontAnimate()
                .bitmapTransform(new RoundedCornersTransformation(context, cornerRadius, margin))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv);
    }


    /**
     * 显示圆角
     *
     * @param context      上下文
     * @param roundPx      圆角尺寸
     * @param margin       边距
     * @param cornerType   圆角位置，所有圆角见 {@link RoundedCornersTransformation.CornerType}
     */
    public static void displayRoundedCorners(Context context, String url, ImageView iv, int roundPx, int margin, RoundedCornersTransformation.CornerType cornerType) {
        // cornerType picks which corners are rounded. The other rounded variants use the
        // transformation's constructor without a corner type.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.drawable.plugin_camera_no_pictures)
                .bitmapTransform(new RoundedCornersTransformation(context, roundPx, margin, cornerType))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Unlike its Context twin, this chain has no dontAnimate, so Glide's default animation
     * applies.
     */
    public static void displayRoundedCorners(Context context, android.support.v4.app.Fragment fragment, String url, ImageView iv, int roundPx, int margin, RoundedCornersTransformation.CornerType cornerType) {
        if (!fragment.isRemoving()) {
            Glide.with(fragment)
                    .load(url)
                    .fitCenter()
                    .placeholder(R.drawable.plugin_camera_no_pictures)
                    .bitmapTransform(new RoundedCornersTransformation(context, roundPx, margin, cornerType))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

    /**
     * This overload uses the info_pic1 placeholder instead of plugin_camera_no_pictures and rounds
     * with the constructor that takes no corner type.
     */
    public static void displayRoundedCorners(Context context, String url, ImageView iv, int roundPx, int margin) {
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.drawable.info_pic1)
                .bitmapTransform(new RoundedCornersTransformation(context,roundPx,margin))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Resource id version of the overload above, with the same placeholder and full disk caching.
     */
    public static void displayRoundedCorners(Context context, int id, ImageView iv, int roundPx, int margin) {
        Glide.with(context)
                .load(id)
                .fitCenter()
                .placeholder(R.drawable.info_pic1)
                .bitmapTransform(new RoundedCornersTransformation(context,roundPx,margin))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv);
    }

    /**
     * Fragment version of the URL overload above; it skips the load when the fragment is being
     * removed.
     */
    public static void displayRoundedCorners(Context context, android.support.v4.app.Fragment fragment, String url, ImageView iv, int roundPx, int margin) {
        if (!fragment.isRemoving()) {
            Glide.with(fragment)
                    .load(url)
                    .fitCenter()
                    .placeholder(R.drawable.info_pic1)
                    .bitmapTransform(new RoundedCornersTransformation(context, roundPx, margin))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        }
    }

}
