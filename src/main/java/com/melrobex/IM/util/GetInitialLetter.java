/*
 * Returns the upper-case letter A to Z used to group a name. It returns "#" when the name is
 * empty, starts with a digit, or its first character yields no Latin initial.
 */
package com.melrobex.IM.util;

import android.text.TextUtils;

import java.util.ArrayList;

public class GetInitialLetter {

    public static String getLetter(String name) {
        String letter = "#";
        if (TextUtils.isEmpty(name)) {
            return letter;
        }
        char c = name.toLowerCase().charAt(0);
        if (Character.isDigit(c)) {
            return letter;
        }
        // Only the first character is converted, and the first token's target supplies the letter;
        // e.g. a target of "li" gives "L".
        ArrayList<HanziToPinyin.Token> tokens=HanziToPinyin.getInstance().get(name.substring(0, 1));
        if(tokens != null && tokens.size() > 0 && tokens.get(0).target.length() > 0){
            HanziToPinyin.Token token=tokens.get(0);
            letter = token.target.substring(0, 1).toUpperCase();
            char initial = letter.charAt(0);
            if (initial < 'A' || initial > 'Z') {
                letter = "#";
            }
        }
        return letter;

    }
}
