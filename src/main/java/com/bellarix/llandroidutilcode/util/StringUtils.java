package com.bellarix.llandroidutilcode.util;

/** Null-safe string checks. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(CharSequence s1, CharSequence s2) {
        if (s1 == s2) return true;
        if (s1 == null || s2 == null || s1.length() != s2.length()) return false;
        return s1.toString().contentEquals(s2);
    }

    public static String format(String str, Object... args) {
        if (str == null) return "";
        if (args == null || args.length == 0) return str;
        try {
            return String.format(str, args);
        } catch (java.util.IllegalFormatException e) {
            return str;
        }
    }
}
