package com.melrobex.util;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits a text into tokens and gives each Chinese character the initial letter of its pinyin.
 * The Chinese collator sorts characters by pinyin, so a character's initial is the letter of the
 * last boundary character (the first character of each initial) that does not sort after it.
 * Characters outside the pinyin-ordered range [啊, 座] are UNKNOWN.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        /** LATIN/UNKNOWN: the source; PINYIN: the pinyin initial (A-Z). */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String LAST = "座";
    private static HanziToPinyin instance;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == ' ') {
                flush(tokens, run, runType);
                continue;
            }
            String initial = c < 256 ? null : initialOf(String.valueOf(c));
            if (initial != null) {
                flush(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), initial));
                continue;
            }
            int type = c < 256 ? Token.LATIN : Token.UNKNOWN;
            if (type != runType) {
                flush(tokens, run, runType);
                runType = type;
            }
            run.append(c);
        }
        flush(tokens, run, runType);
        return tokens;
    }

    private String initialOf(String c) {
        if (collator.compare(c, BOUNDARIES.substring(0, 1)) < 0 || collator.compare(c, LAST) > 0) {
            return null;
        }
        int i = BOUNDARIES.length() - 1;
        while (i > 0 && collator.compare(c, BOUNDARIES.substring(i, i + 1)) < 0) {
            i--;
        }
        return INITIALS.substring(i, i + 1);
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            tokens.add(new Token(type, run.toString(), run.toString()));
            run.setLength(0);
        }
    }
}
