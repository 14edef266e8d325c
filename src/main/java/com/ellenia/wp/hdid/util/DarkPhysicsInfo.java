package com.ellenia.wp.hdid.util;

import android.content.Context;
import android.os.Build;

/** A hash of build properties that do not change with the user's settings. */
public class DarkPhysicsInfo {
    public static long computeDeviceHash(Context context) {
        StringBuilder hKey = new StringBuilder();
        hKey.append(Build.MANUFACTURER).append(",");
        hKey.append(Build.BRAND).append(",");
        hKey.append(Build.BOARD).append(",");
        hKey.append(Build.HARDWARE).append(",");
        hKey.append(Build.DEVICE).append(",");
        hKey.append(Build.PRODUCT).append(",");
        hKey.append(PhysicsInfo.countCpuCores());
        return MHash.hashString(hKey.toString());
    }
}
