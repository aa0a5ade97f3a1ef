/*
 * Touch gesture detector contract: it consumes MotionEvents, reports whether a scale or drag is
 * active, and passes results to an OnGestureListener.
 */
package com.melrobex.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	void setOnGestureListener(OnGestureListener listener);

}
