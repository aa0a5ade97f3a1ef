/*
 * Shows a short centered toast from any thread: a call made off the main thread is posted to the
 * main looper and runs again there, and the toast is built from the application context.
 */
package com.melrobex.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.melrobex.global.MelroBexApplication;

public class ToastUtils {

    /** Shows a short toast in the middle of the screen; null or empty text shows nothing. */
    public static void showInCenter(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Toasts are built on the main thread; from any other thread the same call is re-posted
        // and the method returns at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showInCenter(text);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(MelroBexApplication.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
