package com.ellenia.wp.foundation.basic.util;

public final class WPFString {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null or only whitespace. */
    public static boolean isSpace(String text) {
        return text == null || text.trim().isEmpty();
    }
}
