/*
 * Receives detected gestures: drag deltas, a fling's start point with its velocities, and a scale
 * factor around a focal point.
 */
package com.melrobex.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float vX, float vY);

    void onScale(float scaleFactor, float x, float y);

}
