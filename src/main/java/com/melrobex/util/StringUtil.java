package com.melrobex.util;

import android.text.Html;

import java.math.BigDecimal;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Turns HTML entities such as &amp;amp; back into plain text for display. */
    public static String html(String s) {
        return s == null ? null : Html.fromHtml(s).toString();
    }

    /** a / b rounded half-up to scale decimals. */
    public static double div(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
