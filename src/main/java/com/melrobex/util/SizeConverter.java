package com.melrobex.util;

import java.util.Locale;

/** Formats a size given in the constant's unit (B = bytes) as B, KB, MB or GB. */
public enum SizeConverter {
    B;

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public String convert(long size) {
        double value = Math.max(size, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? (long) value + UNITS[0] : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
