/*
 * Reports whether the device has a connected active network.
 */
package com.melrobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrobex.global.MelroBexApplication;

public class NetUtil {

    public static boolean isHasNetWork() {
        ConnectivityManager cm = (ConnectivityManager) MelroBexApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
