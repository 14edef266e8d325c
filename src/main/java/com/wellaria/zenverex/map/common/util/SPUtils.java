/*
 * Wraps SharedPreferences files, keeping one cached instance per file name, created lazily from
 * the application held by Utils. getDefault and getInstance with an empty name both use
 * "map_sdk_prefs", and each put chooses between asynchronous apply and synchronous commit.
 */
package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class SPUtils {

    private SharedPreferences preferences;
    /**
     * Keyed by file name only, so the mode given on first creation sticks for later calls with
     * that name.
     */
    private final static Map<String, SPUtils> instances = new ConcurrentHashMap<>();

    public static SPUtils getDefault() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }


    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * commit writes before returning; apply queues the write and returns at once.
     */
    public void putString(String key, String value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Utils.setApplication must have run first, since the application context is read here.
     */
    private SPUtils(String spName, int mode) {
        preferences = Utils.getApplication().getSharedPreferences(spName, mode);
    }

    public static SPUtils getInstance(String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }


    public static SPUtils getInstance(String spName, int mode) {
        if (StringUtil.isEmpty(spName)) {
            spName = "map_sdk_prefs";
        }
        SPUtils spUtils = instances.get(spName);
        if (spUtils == null) {
            // The second lookup inside the lock stops two threads from each building an instance
            // for the same name.
            synchronized (SPUtils.class) {
                spUtils = instances.get(spName);
                if (spUtils == null) {
                    spUtils = new SPUtils(spName, mode);
                    instances.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    public void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public void putInt(String key, int value, final boolean isCommit) {
        if (isCommit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }
}
