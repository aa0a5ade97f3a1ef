/*
 * Rebuilds its children from the adapter on every data change and measures each as an equal square
 * sized from the width and column count. It lays pages side by side horizontally, one view width
 * apart, and shows a page by scrolling to page * width. Horizontal drags past the touch slop are
 * taken from the children, follow the finger, and on release snap to a neighbouring page. A touch
 * that never became a drag is mapped to the child under it and reported to the item listener.
 * Every page change goes through setPage, the one place that notifies the page listener.
 */
package com.melrobex.ui.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays an adapter's views out in horizontal pages of colCount x rowCount square cells. A sideways
 * swipe turns the page, a tap on a cell reports its adapter position.
 */
public class DraggableGridViewPager extends ViewGroup {
    /**
     * The setters clamp both counts to at least 1, so colCount * rowCount is never zero in the
     * divisions below.
     */
    private int colCount = 1;
    private int rowCount = 1;
    private int gridGap;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnPageChangeListener onPageChangeListener;
    /**
     * Kept within 0..getPageCount()-1 by populate's clamp and the bounds checks on release.
     */
    private int currentPage;
    private int cellSize;
    private final int touchSlop;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, because either one may see the down event
     * depending on whether a child took it.
     */
    private float downX, downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change throws away all child views and asks the adapter for every one
            // again.
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setColCount(int colCount) {
        this.colCount = Math.max(1, colCount);
        requestLayout();
    }

    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
        requestLayout();
    }

    public void setGridGap(int gridGap) {
        this.gridGap = gridGap;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter must lose the observer, or its changes would still repopulate this
            // view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getPageCount() {
        int n = getChildCount();
        int pageSize = colCount * rowCount;
        // Ceiling division with at least one page. For example, 10 children in 4 x 2 cells give
        // (10 + 7) / 8 = 2 pages, and 0 children give 1.
        return Math.max(1, (n + pageSize - 1) / pageSize);
    }

    int getCurrentPage() {
        return currentPage;
    }

    void setOnPageChangeListener(OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    private void populate() {
        // Every position is requested with convertView null, so no views are recycled between
        // rebuilds.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                // The adapter hands out views it keeps, which may still sit in an old parent.
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                addView(child);
            }
        }
        // Clamps the page when the count shrinks, so page 2 with one page left becomes min(2, 0) =
        // 0; this also notifies the page listener.
        setPage(Math.min(currentPage, getPageCount() - 1));
        requestLayout();
    }

    private void setPage(int page) {
        currentPage = page;
        // getWidth() is 0 before the first layout, so this scroll can land at 0; onLayout scrolls
        // again with the real width.
        scrollTo(page * getWidth(), 0);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(getPageCount(), currentPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, width 1080, no padding, gap 20 and 4 columns give (1080 - 60) / 4 = 255 px
        // cells.
        cellSize = Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gridGap * (colCount - 1)) / colCount);
        int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // A single page is only as tall as the rows it fills.
        int rows = getPageCount() > 1 ? rowCount : Math.max(1, Math.min(rowCount, (getChildCount() + colCount - 1) / colCount));
        // For example, 5 children, 4 columns and 3 rows make one page, so rows = min(3, (5 + 3) /
        // 4) = 2 and height = 255 * 2 + 20 = 530 plus padding.
        int height = cellSize * rows + gridGap * (rows - 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A page is exactly the view's width, so page n starts at n * width in content
        // coordinates.
        int width = r - l;
        int pageSize = colCount * rowCount;
        for (int i = 0; i < getChildCount(); i++) {
            // For example, with 4 x 2 cells, child 9 falls on page 1, col 1, row 0.
            int page = i / pageSize;
            int col = (i % pageSize) % colCount;
            int row = (i % pageSize) / colCount;
            int left = page * width + getPaddingLeft() + col * (cellSize + gridGap);
            int top = getPaddingTop() + row * (cellSize + gridGap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
        // Re-applies the page scroll after the width may have changed, which also corrects the
        // scroll from a setPage that ran before layout.
        scrollTo(currentPage * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag needs more than the slop horizontally and more horizontal than vertical
                // movement, so mostly vertical gestures stay with the children.
                if (Math.abs(ev.getX() - downX) > touchSlop && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
        }
        // Returning true once hands the rest of the gesture to onTouchEvent and cancels it for the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // Claiming the down event here, when no child took it, is what lets a swipe
                // starting on empty space reach the move and up cases.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Unlike the intercept path, only horizontal distance is checked here.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // A finger moving left gives a negative dx, so the scroll goes past the
                    // current page toward the next one.
                    scrollTo((int) (currentPage * getWidth() - dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float moved = ev.getX() - downX;
                    int page = currentPage;
                    // The threshold is a quarter width: at width 1080, a move of more than 270 px
                    // left turns to the next page if there is one. A shorter move snaps back
                    // through setPage(currentPage).
                    if (moved < -getWidth() / 4f && page < getPageCount() - 1) {
                        page++;
                    } else if (moved > getWidth() / 4f && page > 0) {
                        page--;
                    }
                    setPage(page);
                } else {
                    // Adding the scroll offset turns the touch point into content coordinates,
                    // where the children sit at page * width.
                    clickAt((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
                }
                dragging = false;
                return true;
            // A cancelled drag snaps back to the current page.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setPage(currentPage);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void clickAt(int x, int y) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getHitRect uses the child's position in this view's content coordinates, matching
            // the scroll-adjusted point from clickAt.
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                if (onItemClickListener != null) {
                    playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    // No AdapterView exists, so the parent argument is null. The id comes from the
                    // adapter, or is the index when there is none.
                    onItemClickListener.onItemClick(null, child, i, adapter == null ? i : adapter.getItemId(i));
                }
                // Only the first child containing the point counts. Without a listener the tap is
                // silently ignored and plays no sound.
                return;
            }
        }
    }

    /**
     * Package-private, so only classes in this package, such as the dot indicator, can listen for
     * page changes.
     */
    interface OnPageChangeListener {
        void onPageChanged(int pageCount, int page);
    }
}
