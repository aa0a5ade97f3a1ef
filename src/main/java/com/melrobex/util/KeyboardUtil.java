/*
 * The single shared instance hooks a global-layout listener onto each registered activity's decor
 * view. On every layout pass it compares the visible frame's bottom with the root height. One
 * visible flag is shared by all registered activities, and unregistering resets it. Static helpers
 * show or hide the keyboard through InputMethodManager.
 */
package com.melrobex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.WeakHashMap;

/** Watches the visible window height of registered activities to tell when the soft keyboard shows. */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    private static final KeyboardUtil INSTANCE = new KeyboardUtil();
    /**
     * Weak keys let a discarded activity drop out of the map; the stored listener is what
     * unregister must remove from the observer.
     */
    private final WeakHashMap<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners = new WeakHashMap<>();
    private boolean visible;

    public static KeyboardUtil getInstance() {
        return INSTANCE;
    }

    public boolean isVisible() {
        return visible;
    }

    public void registerSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decor = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decor.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame: a root of 1920 px with frame bottom 1100
                // gives 820.
                int height = decor.getRootView().getHeight() - r.bottom;
                // More than a quarter of the root counts as the keyboard: 820 > 480 is shown,
                // while a 126 px gap is not.
                boolean shown = height > decor.getRootView().getHeight() / 4;
                // The listener fires only on a change of state, so repeated layouts report once.
                if (shown != visible) {
                    visible = shown;
                    listener.onSoftKeyBoardChange(shown ? height : 0, shown);
                }
            }
        };
        // Drops an earlier listener for this activity first, so one activity never carries two.
        unRegisterSoftKeyboard(activity);
        listeners.put(activity, layoutListener);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unRegisterSoftKeyboard(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener l = listeners.remove(activity);
        if (l != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(l);
        }
        visible = false;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to type into, so the call does nothing.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
