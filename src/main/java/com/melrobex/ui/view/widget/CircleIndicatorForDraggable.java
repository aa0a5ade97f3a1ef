/*
 * Feeds the inherited dot drawing from a DraggableGridViewPager, whose callback reports page count
 * and page together. Binding therefore follows count changes without an adapter observer.
 */
package com.melrobex.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots for a DraggableGridViewPager. Binding again picks up a changed page count.
 */
public class CircleIndicatorForDraggable extends CircleIndicator {

    public CircleIndicatorForDraggable(Context context) {
        super(context);
    }

    public CircleIndicatorForDraggable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final DraggableGridViewPager pager) {
        // The pager holds a single page-change listener, so this replaces any listener set on it
        // before.
        pager.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageChanged(int pageCount, int page) {
                setPage(pageCount, page);
            }
        });
        // Shows the pager's present state at once, without waiting for the first change.
        setPage(pager.getPageCount(), pager.getCurrentPage());
    }
}
