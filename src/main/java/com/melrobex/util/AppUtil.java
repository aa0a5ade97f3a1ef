/*
 * Reads the installed app's versionCode from the package manager through the application context.
 */
package com.melrobex.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melrobex.global.MelroBexApplication;

public class AppUtil {

    /** versionCode of the installed app, -1 if unknown. */
    public static int getLocalVersionCode() {
        Context context = MelroBexApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The checked lookup failure becomes the -1 sentinel instead of being thrown.
            return -1;
        }
    }
}
