/*
 * Writes error-level messages to logcat under one fixed tag; a null message prints as null.
 */
package com.melrobex.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "MelroBex";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
