/*
 * Pages through full-screen images given as path or URL strings. Each page is a new ImageView
 * wrapped in a PhotoViewAttacher, which adds zoom and passes taps to the listener from the
 * constructor. Glide loads the image into the view. The view itself is the page key, which is why
 * isViewFromObject compares by identity and destroyItem removes the object it receives.
 */
package com.melrobex.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.melrobex.global.MelroBexApplication;
import com.melrobex.photoview.PhotoViewAttacher;

import java.util.ArrayList;

public class ScreenAdapter extends PagerAdapter {
    
    private ArrayList<String> screen;
    private Activity mActivity;
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;

    public ScreenAdapter(Activity activity,ArrayList<String> screen,PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener){
        this.mActivity=activity;
        this.screen=screen;
        this.onPhotoTapListener=onPhotoTapListener;
    }
    
    
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so removing it detaches that
        // page.
        container.removeView((View)object);
    }

    //加载完成后刷新PhotoViewAttacher以适配图片尺寸
    @SuppressLint("NewApi")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        final String string = screen.get(position);
        // The view is built with the application context, while the Glide request is bound to the
        // activity's lifecycle.
        ImageView iv=new ImageView(MelroBexApplication.getContext());
        final PhotoViewAttacher attacher=new PhotoViewAttacher(iv);
        attacher.setOnPhotoTapListener(onPhotoTapListener);
        // thumbnail(0.2f) first shows a copy at 20% of full size. DiskCacheStrategy.ALL caches
        // both the source and the transformed image.
        Glide.with(mActivity)
            .load(string)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .thumbnail(0.2f)
            .into(new GlideDrawableImageViewTarget(iv){
                @Override
                public void onResourceReady(GlideDrawable drawable,
                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // super must run first so that the drawable is already set when the attacher
                    // recomputes its sizes.
                    super.onResourceReady(drawable, glideAnimation);
                    attacher.update();
                }
            });
        
        container.addView(iv);
        return iv;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return screen==null?0:screen.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    
    

}
