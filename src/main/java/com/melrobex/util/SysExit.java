/*
 * Keeps the time of the last back press in one static field shared by all activities.
 */
package com.melrobex.util;

import android.app.Activity;

import com.melrobex.global.MelroBexApplication;

/** Back twice within 2 s closes the app. */
public class SysExit {

    private static long lastPress;

    public static void doubleClickToExit(Activity activity) {
        long now = System.currentTimeMillis();
        // A press more than 2000 ms after the last one only records the time and shows the hint.
        if (now - lastPress > 2000) {
            lastPress = now;
            ToastUtils.showInCenter("再按一次退出程序");
        } else {
            // Clearing the time makes the next press begin a new pair.
            lastPress = 0;
            MelroBexApplication.finishAllActivity(activity);
            activity.finish();
        }
    }
}
