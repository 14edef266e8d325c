/*
 * Wraps one private SharedPreferences file for int, String and boolean values, usable only after
 * init.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MapSpUtils {
    private static SharedPreferences prefs;

    public static boolean isInitialized() {
        return prefs != null;
    }

    public static void init(Context context) {
        // The first non-null context wins; later calls, or a null context, change nothing.
        if (prefs != null || context == null) {
            return;
        }
        prefs = context.getSharedPreferences("map_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static void putIntValue(String key, int value) {
        // Before init, writes are dropped silently and reads return the default.
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply();
    }

    public static int getIntValue(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static String getStringValue(String key, String defValue) {
        if (prefs == null) {
            // Only the String and boolean getters log the missing init, and only when debug
            // logging is on.
            LogUtils.logDebug("MapSpUtils","getStringValue key = "+key +",defValue = "+defValue);
            return defValue;
        }
        return prefs.getString(key, defValue);
    }


    public static void putStringValue(String key, String value) {
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        if (prefs == null) {
            LogUtils.logDebug("MapSpUtils","getBooleanValue key = "+key +",defValue = "+defValue);
            return defValue;
        }
        return prefs.getBoolean(key, defValue);
    }

    public static void putBooleanValue(String key, boolean value) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
