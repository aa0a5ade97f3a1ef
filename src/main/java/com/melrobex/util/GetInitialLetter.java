/*
 * Turns a name into the uppercase first letter of the pinyin that HanziToPinyin gives for its
 * first character. Empty names, names starting with a digit, and anything that does not end up in
 * A–Z all give "#".
 */
package com.melrobex.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class GetInitialLetter {

    public static String getLetter(String name) {
        String head;
        if (TextUtils.isEmpty(name)) {
            head = "#";
        } else {
            char first = name.toLowerCase().charAt(0);
            if (Character.isDigit(first)) {
                head = "#";
            } else {
                // Only the first character is converted, so later characters never affect the
                // result.
                ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(
                        name.substring(0, 1));
                if (tokens != null && tokens.size() > 0
                        && tokens.get(0).target.length() > 0) {
                    HanziToPinyin.Token token = tokens.get(0);
                    head = token.target.substring(0, 1).toUpperCase();
                    char header = head.charAt(0);
                    // A target whose first character is outside A–Z after uppercasing, such as
                    // punctuation, also falls back to "#".
                    if (header < 'A' || header > 'Z') {
                        head = "#";
                    }
                } else {
                    head = "#";
                }
            }
        }
        return head;
    }

}
