package com.bellarix.llandroidutilcode.util;

import android.os.Build;

/** Which maker's system the device runs, from the build's brand and manufacturer. */
public final class RomUtils {

    private RomUtils() {
    }

    private static boolean isBrand(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String n : names) {
            if (brand.equals(n) || maker.equals(n)) return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        return isBrand("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    public static boolean isMeizu() {
        return isBrand("meizu");
    }
}
