/*
 * Thin static wrappers that open a private preferences file by name through the application
 * context. Each call reads or writes one typed value, and the getters return def when the key is
 * missing.
 */
package com.melrobex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melrobex.global.MelroBexApplication;

/** Values kept in the SharedPreferences file of the given name. */
public class SharedPreferencesUtil {

    private static SharedPreferences sp(String file) {
        return MelroBexApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // straight after sees the new value.
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static long getLong(String file, String key, long def) {
        return sp(file).getLong(key, def);
    }

    public static void putLong(String file, String key, long value) {
        sp(file).edit().putLong(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }
}
