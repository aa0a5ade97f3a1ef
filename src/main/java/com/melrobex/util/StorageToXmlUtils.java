package com.melrobex.util;

/** The user's settings (push on/off, push sound on/off), kept in the prefs file "setting". */
public class StorageToXmlUtils {

    public static final String INFO_PUSH_MESSAGE = "info_push_message";
    public static final String INFO_PUSH_MESSAGE_SOUND = "info_push_message_sound";
    private static final String FILE = "setting";

    public static boolean getXmlBoolean(String key, boolean def) {
        return SharedPreferencesUtil.getBoolean(FILE, key, def);
    }

    public static void setXmlBoolean(String key, boolean value) {
        SharedPreferencesUtil.putBoolean(FILE, key, value);
    }
}
