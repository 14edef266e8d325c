package com.wellaria.zenverex.im.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filters of the chat's text fields.
 */
public class EditFilterUtil {
    private static final Pattern SPECIAL = Pattern.compile("[`~@#$%^&*+=|{}<>\\[\\]\\\\/]");

    /**
     * Drops emoji (surrogate pairs and symbol characters).
     */
    public static InputFilter getInputFilterProhibitEmoji() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    int type = Character.getType(c);
                    if (Character.isSurrogate(c) || type == Character.OTHER_SYMBOL) {
                        continue;
                    }
                    kept.append(c);
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
    }

    /**
     * Drops special characters such as # $ % & * &lt; &gt;.
     */
    public static InputFilter getInputFilterProhibitSP() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                String kept = SPECIAL.matcher(text).replaceAll("");
                return kept.length() == text.length() ? null : kept;
            }
        };
    }
}
