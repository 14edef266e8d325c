package com.wellaria.zenverex.map.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

/**
 * 地图 SDK 的键值存储（SharedPreferences "hll_map_kv"）；未初始化（无 Context）时读返回默认值、写丢弃
 */
public class MMKVUtils {
    private static SharedPreferences sp;

    public static void init() {
        sp();
    }

    private static SharedPreferences sp() {
        if (sp == null) {
            Context context = BaseDelegateManager.getInstance().getContext();
            if (context != null) sp = context.getSharedPreferences("hll_map_kv", Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static void put(String key, Object value) {
        SharedPreferences p = sp();
        if (p == null || key == null) return;
        SharedPreferences.Editor e = p.edit();
        if (value == null) e.remove(key);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value instanceof Double) e.putString(key, String.valueOf(value));
        else e.putString(key, String.valueOf(value));
        e.apply();
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static boolean contains(String key) {
        SharedPreferences p = sp();
        return p != null && p.contains(key);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        SharedPreferences p = sp();
        try {
            return p == null ? def : p.getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public static boolean get(String key, boolean def) {
        SharedPreferences p = sp();
        try {
            return p == null ? def : p.getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static int get(String key, int def) {
        SharedPreferences p = sp();
        try {
            return p == null ? def : p.getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static long get(String key, long def) {
        SharedPreferences p = sp();
        try {
            return p == null ? def : p.getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static float get(String key, float def) {
        SharedPreferences p = sp();
        try {
            return p == null ? def : p.getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static double get(String key, double def) {
        String s = getString(key, null);
        if (s == null) return def;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static long getLong(String key) {
        return get(key, 0L);
    }

    public static void putLong(String key, long value) {
        put(key, value);
    }

    public static void remove(String key) {
        put(key, null);
    }

    public static int getNumber(String key, int def) {
        return get(key, def);
    }

    public static boolean getBool(String key, boolean def) {
        return get(key, def);
    }

    public static void putNumber(String key, int value) {
        put(key, value);
    }

    public static void putBool(String key, boolean value) {
        put(key, value);
    }

    public static void removeValue(String key) {
        remove(key);
    }
}
