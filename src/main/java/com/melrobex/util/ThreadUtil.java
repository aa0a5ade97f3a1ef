/*
 * Runs a task on a new background thread, or posts it to the main thread's Handler.
 */
package com.melrobex.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    public static void runInThread(Runnable task) {
        new Thread(task).start();
    }

    public static void runUIThread(Runnable task) {
        UI.post(task);
    }
}
