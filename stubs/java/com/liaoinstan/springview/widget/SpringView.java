// Stand-in for SpringView (com.liaoinstan.springview), written from the app's calls.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lays its content child out full size, like a FrameLayout. A header set with setHeader sits just
 * above the top edge; pulling down while the content is at its top drags header and content down,
 * and letting go past the header's limit calls OnFreshListener.onRefresh(). callFresh() does the
 * same as such a pull; onFinishFreshAndLoad() springs back.
 */
public class SpringView extends FrameLayout {
    public enum Type { OVERLAP, FOLLOW }

    /**
     * Only onRefresh is ever called here, since this stub has no footer and no pull-up, whereas
     * SpringView calls onLoadmore when a footer is pulled past its limit.
     */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        int getDragLimitHeight(View rootView);

        int getDragMaxHeight(View rootView);

        int getDragSpringHeight(View rootView);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private final int touchSlop;
    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private DragHander headerHandler;
    private View header;
    private View content;
    private int offset;
    private float downY;
    private boolean dragging;
    private boolean limitPassed;
    private boolean refreshing;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    /**
     * The type is stored but never read, so the header and content always move together as with
     * FOLLOW, whereas SpringView's OVERLAP mode behaves otherwise.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Adds header.getView(inflater, this) above the content; getView should inflate with attachToRoot false. */
    public void setHeader(DragHander headerHandler) {
        if (header != null) {
            removeView(header);
        }
        this.headerHandler = headerHandler;
        View view = headerHandler.getView(LayoutInflater.from(getContext()), this);
        if (view == this) {
            header = getChildAt(getChildCount() - 1);
        } else {
            header = view;
            if (header != null && header.getParent() == null) {
                addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Starts a refresh as a released pull would: header shown, onStartAnim(), then listener.onRefresh(). */
    public void callFresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (header != null) {
            headerHandler.onPreDrag(header);
        }
        // The offset jumps straight to the limit with no animation, whereas SpringView springs the
        // header into place.
        setOffset(limit());
        if (headerHandler != null) {
            headerHandler.onStartAnim();
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void onFinishFreshAndLoad() {
        if (refreshing && headerHandler != null) {
            headerHandler.onFinishAnim();
        }
        refreshing = false;
        limitPassed = false;
        // The header and content snap back to 0 at once, whereas SpringView animates the
        // spring-back.
        setOffset(0);
    }

    private int limit() {
        if (header == null) {
            return 0;
        }
        int limit = headerHandler.getDragLimitHeight(header);
        return limit > 0 ? limit : header.getMeasuredHeight();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        if (header != null) {
            header.setTranslationY(offset);
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (header != null) {
            int h = header.getMeasuredHeight();
            header.layout(header.getLeft(), -h, header.getRight(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (header != null && !refreshing && ev.getY() - downY > touchSlop
                        && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                    headerHandler.onPreDrag(header);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int dy = Math.max(0, (int) ((ev.getY() - downY) / 2));
                int max = headerHandler.getDragMaxHeight(header);
                setOffset(max > 0 ? Math.min(dy, max) : dy);
                headerHandler.onDropAnim(header, offset);
                boolean past = offset >= limit();
                if (past != limitPassed) {
                    limitPassed = past;
                    headerHandler.onLimitDes(header, !past);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                limitPassed = false;
                if (offset >= limit() && offset > 0) {
                    refreshing = true;
                    setOffset(limit());
                    headerHandler.onStartAnim();
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setOffset(0);
                }
                return true;
        }
        return false;
    }
}
