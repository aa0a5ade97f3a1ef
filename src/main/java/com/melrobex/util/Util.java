/*
 * Keyboard and focus helpers: setupUI walks a view tree and attaches touch listeners that hide the
 * soft keyboard through KeyboardUtil.
 */
package com.melrobex.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class Util {

    public static void hideSoftKeyboard(Activity activity) {
        KeyboardUtil.hideSoftKeyboard(activity);
    }

    /** Focuses the field with the cursor at the end. */
    public static void editTextRequestFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Selecting at the text length puts the cursor after the last character; an empty field
        // gives position 0.
        editText.setSelection(editText.getText().length());
    }

    /** A touch on any view of the tree except an EditText hides the keyboard. */
    public static void setupUI(View view, final Activity activity) {
        // EditTexts get no listener, so touching one never hides the keyboard through this path.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so clicks and scrolling on the
                    // view still work.
                    return false;
                }
            });
        }
        // The recursion covers children present at call time; views added later get no listener.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }
}
