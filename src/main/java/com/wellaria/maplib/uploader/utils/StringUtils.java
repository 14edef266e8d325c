/*
 * Lowercases a class name and replaces dots with underscores, e.g. "com.a.MyType" becomes
 * "com_a_mytype".
 */
package com.wellaria.maplib.uploader.utils;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    public static <T> String getNameByClazz(Class<T> clazz) {
        return clazz.getName().replaceAll("\\.", "_").toLowerCase(Locale.ROOT);
    }
}
