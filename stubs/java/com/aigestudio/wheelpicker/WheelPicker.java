// Stand-in for WheelPicker (com.aigestudio.wheelpicker), written from the app's calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item's toString() in a column around the selected one. Dragging moves the selection
 * one item per row height; when the finger lifts on a new item the listeners are told.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<?> data = new ArrayList<>();
    private int selected;
    private int dragStartItem;
    private float downY;
    private int visibleItemCount = 5;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int indicatorColor = Color.LTGRAY;
    private int indicatorSize = 2;
    private boolean indicator;
    private boolean cyclic;
    private boolean curved;
    private boolean atmospheric;
    private int itemAlign;
    private OnWheelChangeListener wheelChangeListener;
    private OnItemSelectedListener itemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setItemTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setData(List data) {
        this.data = data;
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selected;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        wheelChangeListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Only stored: nothing here reads it, so the selection stops at the first and last item
     * instead of wrapping round as the library's cyclic wheel does.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * Only stored: items are drawn flat, while the library bends them onto a drum when curved is
     * on.
     */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    /**
     * Only stored: every item is drawn at full strength, while the library fades the outer items
     * when this is on.
     */
    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setItemAlign(int align) {
        itemAlign = align;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / visibleItemCount : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2 * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = itemAlign == 1 ? paint.getTextSize() : itemAlign == 2 ? getWidth() - paint.getTextSize() : getWidth() / 2f;
        paint.setTextAlign(itemAlign == 1 ? Paint.Align.LEFT : itemAlign == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        float baseline = -(paint.ascent() + paint.descent()) / 2;
        int half = visibleItemCount / 2;
        for (int i = selected - half; i <= selected + half; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            paint.setColor(i == selected ? selectedItemTextColor : itemTextColor);
            canvas.drawText(String.valueOf(data.get(i)), x, centerY + (i - selected) * h + baseline, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(0, centerY - h / 2, getWidth(), centerY - h / 2 + indicatorSize, paint);
            canvas.drawRect(0, centerY + h / 2 - indicatorSize, getWidth(), centerY + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragStartItem = selected;
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The selection follows the finger in whole rows and stops when it lifts, with no
                // fling or smooth scrolling as in the library. For example, with a 60 px row, an
                // 80 px drag upward gives 80 / 60 ≈ 1.33, which rounds to one item on.
                int moved = Math.round((downY - event.getY()) / itemHeight());
                selected = Math.max(0, Math.min(dragStartItem + moved, data.size() - 1));
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrolled((int) (downY - event.getY()));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                }
                if (selected != dragStartItem) {
                    if (wheelChangeListener != null) {
                        wheelChangeListener.onWheelSelected(selected);
                    }
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(this, data.get(selected), selected);
                    }
                }
                return true;
        }
        return true;
    }
}
