package com.bellarix.llandroidutilcode.util;

/** Colours from the app's resources. */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int id) {
        return Utils.getApp().getColor(id);
    }
}
