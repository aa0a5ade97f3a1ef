/*
 * A ViewPager that swallows exceptions thrown by the base touch handling and reports the event as
 * not intercepted or not consumed, so they do not propagate.
 */
package com.melrobex.ui.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewViewPager extends ViewPager {

    public PhotoViewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any Exception is caught here, but onTouchEvent below catches only
        // IllegalArgumentException, so other exceptions there still propagate.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e){
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        }catch (IllegalArgumentException ex){
            return false;
        }
    }
}
