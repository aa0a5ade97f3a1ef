// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the behind (menu) view and the above (content) view. Closed: the menu is GONE. Open: the
 * menu is VISIBLE on the left and the content is shifted right, leaving behindOffset of it showing.
 * toggle() or a drag from the left edge opens it; toggle(), a tap or a drag on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;

    public interface OnOpenListener {
        void onOpen();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private final int edge;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowDrawable;
    private int shadowWidth;
    private boolean showing;
    private OnOpenListener onOpenListener;
    private float downX;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = (int) (48 * getResources().getDisplayMetrics().density);
    }

    /** Used by SlidingFragmentActivity.setContentView. */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        above.removeAllViews();
        above.addView(view, params);
    }

    /** Used by SlidingFragmentActivity.setBehindContentView. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The mode is stored but never read, so the menu always opens on the left, whereas SlidingMenu
     * also offers a right-hand menu and menus on both sides.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The touch mode is stored but ignored: an opening drag must always start in the left edge
     * strip, whereas SlidingMenu also has full-screen and no-touch modes.
     */
    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    /**
     * The shadow resource and width are only stored; this stub draws no shadow, whereas
     * SlidingMenu draws one along the content's edge.
     */
    public void setShadowDrawable(int resId) {
        shadowDrawable = resId;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public boolean isMenuShowing() {
        return showing;
    }

    /**
     * The menu opens or closes at once, with no slide animation, unlike SlidingMenu's toggle,
     * which animates the content across.
     */
    public void toggle() {
        if (showing) {
            showing = false;
            behind.setVisibility(GONE);
            above.setTranslationX(0);
        } else {
            showing = true;
            behind.setVisibility(VISIBLE);
            above.setTranslationX(menuWidth());
            if (onOpenListener != null) {
                onOpenListener.onOpen();
            }
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        behind.layout(0, 0, menuWidth(), bottom - top);
        if (showing) {
            above.setTranslationX(menuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                tracking = false;
                return showing && downX >= menuWidth();
            case MotionEvent.ACTION_MOVE:
                tracking = !showing && downX < edge && ev.getX() - downX > touchSlop;
                return tracking;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return showing && downX >= menuWidth();
            case MotionEvent.ACTION_UP:
                if (showing || (tracking && ev.getX() - downX > getWidth() / 4f)) {
                    toggle();
                }
                tracking = false;
                return true;
        }
        return showing || tracking;
    }
}
