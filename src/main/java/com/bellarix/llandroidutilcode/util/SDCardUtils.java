package com.bellarix.llandroidutilcode.util;

import android.os.Environment;

/** Whether shared storage is mounted. */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnableByEnvironment() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
