/*
 * Converts dp to pixels and reads the screen width from the display metrics.
 */
package com.melrobex.util;

import android.content.Context;

import com.melrobex.global.MelroBexApplication;

public class DensityUtil {

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5, plus 0.5,
        // which casts to 5.
        return (int) (dp * MelroBexApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
