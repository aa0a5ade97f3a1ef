// Stand-in for the Tencent IM SDK's presentation layer, over the in-memory IM service in this process, written from the app's calls.
package com.tencent.qcloud.presentation.business;

import android.content.Context;

import com.tencent.TIMManager;

public class InitBusiness {
    private InitBusiness() {
    }

    /** The in-memory service needs no setup; this only makes sure it exists. */
    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int logLevel) {
        TIMManager.getInstance();
    }
}
