/*
 * Each call builds its own China-locale SimpleDateFormat or Calendar, and both use the default
 * time zone.
 */
package com.melrobex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time texts; arguments are milliseconds unless the name says seconds. */
public class TimeUtil {

    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "十一月", "十二月"};

    private static String format(String pattern, long ms) {
        // A fresh formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    /** "刚刚", "x分钟前", "x小时前", "x天前", then the date. */
    public static String getStandardDate(long now, long time) {
        // Whole minutes, truncated: 150000 ms gives 2. A time in the future gives a negative count
        // and takes the first branch.
        long minutes = (now - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Integer division floors the result: 150 minutes shows 2 hours.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            // Covers up to 29 days; from 30 days, or 43200 minutes, the date is shown instead.
            return minutes / (24 * 60) + "天前";
        }
        return format("yyyy-MM-dd", time);
    }

    public static String getDdTime(long ms) {
        return format("MM-dd HH:mm", ms);
    }

    public static String getMmTimeLong(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static String geTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static int getDay(long ms) {
        return field(ms, Calendar.DAY_OF_MONTH);
    }

    /** Month 1-12. */
    public static int getMonth(long ms) {
        // Calendar.MONTH counts from 0, hence the +1.
        return field(ms, Calendar.MONTH) + 1;
    }

    public static String changeMonthZh(int month) {
        return month >= 1 && month <= 12 ? MONTHS[month - 1] : "";
    }

    /** Chat time from seconds: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else the full date. */
    public static String getChatTimeStr(long seconds) {
        // This method takes seconds, unlike the rest of the class, which take milliseconds.
        long ms = seconds * 1000;
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ms);
        // A different calendar year always shows the full date, even for a time just before the
        // New Year.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", ms);
        }
        // Within one year the day-of-year difference counts calendar days, so 1 means yesterday;
        // any other value uses the month-day form.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", ms);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", ms);
        }
        return format("MM-dd HH:mm", ms);
    }

    private static int field(long ms, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(field);
    }
}
