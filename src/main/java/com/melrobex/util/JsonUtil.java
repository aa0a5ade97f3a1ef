/*
 * Serialises any object to a JSON string with a new Gson instance.
 */
package com.melrobex.util;

import com.google.gson.Gson;

public class JsonUtil {

    public static String parseBeanToJson(Object bean) {
        return new Gson().toJson(bean);
    }
}
