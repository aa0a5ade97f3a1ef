/*
 * Holds one process-wide Context, set by initContext and read by getContext; getContext returns
 * null until initContext has run.
 */
package com.melrobex.util;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public  static Context getContext(){
        return context;
    }

    public static void initContext(Context context){
        ContextUtil.context=context;
    }
}
