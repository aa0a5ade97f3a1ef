/*
 * Passes each MotionEvent that reaches the interception step to one optional callback. It then
 * returns FrameLayout's own decision, so the callback can watch gestures but cannot take them from
 * the children.
 */
package com.melrobex.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that reports every touch passing through it before its children see it, without
 * changing the default interception.
 */
public class MyFrameLayout extends FrameLayout {
    private OnInterceptTouch onInterceptTouch;

    public MyFrameLayout(Context context) {
        super(context);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouch(OnInterceptTouch onInterceptTouch) {
        this.onInterceptTouch = onInterceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (onInterceptTouch != null) {
            // Only events offered for interception arrive here; once no child holds the gesture,
            // or a child has disallowed interception, later events skip this method.
            onInterceptTouch.onInterceptTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnInterceptTouch {
        void onInterceptTouch(MotionEvent ev);
    }
}
