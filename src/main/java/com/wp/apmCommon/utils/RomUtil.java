package com.wp.apmCommon.utils;

import android.os.Build;

public class RomUtil {
    public static String getRom() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}
