/*
 * Draws one dot per ViewPager page, centred in the view, with the selected page's dot in a darker
 * grey. A page listener and an adapter observer both funnel into setPage. setPage stores the count
 * and selection and asks for layout and redraw, since the width depends on the count. The page
 * listener keeps the last known count and updates only the selection. The observer reads both
 * count and selection afresh from the pager.
 */
package com.melrobex.ui.view.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under a ViewPager; the current page's dot is drawn darker.
 */
public class CircleIndicator extends View {
    /**
     * Written only through setPage; subclasses use it to feed the dots from other sources.
     */
    protected int count;
    protected int current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    /**
     * Kept separately from viewPager so the observer is unregistered from the adapter it was
     * actually registered on, even if the pager's adapter changed since.
     */
    private PagerAdapter observedAdapter;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setPage(count, position);
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null) {
                // A pager without an adapter gives zero dots, and onDraw then draws nothing.
                setPage(viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount(), viewPager.getCurrentItem());
            }
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /**
     * The pager must not be null. An adapter set on the pager after this call is not observed
     * until setViewPager is called again.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(observer);
            observedAdapter = null;
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        if (pager.getAdapter() != null) {
            observedAdapter = pager.getAdapter();
            observedAdapter.registerDataSetObserver(observer);
        }
        // Syncs the dots with the pager's current state right away instead of waiting for the
        // first change.
        observer.onChanged();
    }

    protected void setPage(int count, int current) {
        this.count = count;
        this.current = current;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is count dots of 2*radius plus count-1 gaps. For example, 5 pages at density 2
        // give radius 6 and gap 16, so 5*12 + 4*16 = 124 px plus padding. max keeps zero pages
        // from giving a negative width.
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        // Centres the row in the actual width; x is the centre of the first dot.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // A current index outside 0..count-1 leaves every dot light.
            paint.setColor(i == current ? 0xFF666666 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
