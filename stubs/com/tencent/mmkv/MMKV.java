// Stand-in for MMKV (Tencent key-value store, AAR with native code): each mmapID is a SharedPreferences file.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context appContext;
    private static String rootDir;

    private final String fileName;

    private MMKV(String fileName) {
        this.fileName = fileName;
    }

    // looked up on each use, so a store kept across a restart of the app (or a new test) sees that app's file
    private SharedPreferences sp() {
        return context().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    private static Context context() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current instanceof Context) return (Context) current;
        } catch (ReflectiveOperationException e) {
            // fall back to the context given to initialize()
        }
        return appContext;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV("mmkv_" + mmapID);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return mmkvWithID(mmapID);
    }

    /** The crypt key is not applied: values stay in the app's private preferences. */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey) {
        return mmkvWithID(mmapID);
    }

    /** The root path is not applied either: every store lives in the app's private preferences. */
    public static MMKV mmkvWithID(String mmapID, int mode, String cryptKey, String rootPath) {
        return mmkvWithID(mmapID);
    }

    public boolean encode(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        sp().edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        sp().edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        sp().edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, double value) {
        sp().edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        sp().edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
        return true;
    }

    public boolean encode(String key, byte[] value) {
        sp().edit().putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        return true;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        return sp().getLong(key, defaultValue);
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        return sp().getFloat(key, defaultValue);
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0d);
    }

    public double decodeDouble(String key, double defaultValue) {
        return sp().contains(key) ? Double.longBitsToDouble(sp().getLong(key, 0L)) : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null);
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> set = sp().getStringSet(key, null);
        return set == null ? defaultValue : new HashSet<>(set);
    }

    public byte[] decodeBytes(String key) {
        return decodeBytes(key, null);
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        String s = sp().getString(key, null);
        return s == null ? defaultValue : Base64.decode(s, Base64.NO_WRAP);
    }

    public boolean containsKey(String key) {
        return sp().contains(key);
    }

    public void removeValueForKey(String key) {
        sp().edit().remove(key).apply();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public String[] allKeys() {
        return sp().getAll().keySet().toArray(new String[0]);
    }

    public long count() {
        return sp().getAll().size();
    }

    public void clearAll() {
        sp().edit().clear().apply();
    }

    public void clearMemoryCache() {
        // values live in SharedPreferences; there is no separate memory copy to drop
    }

    public void sync() {
        sp().edit().commit();
    }

    public void async() {
    }

    /** Copies every entry of the given preferences; returns how many were copied. */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Set) {
                editor.putStringSet(e.getKey(), (Set<String>) v);
            }
        }
        editor.apply();
        return all.size();
    }

    // SharedPreferences

    @Override
    public Map<String, ?> getAll() {
        return sp().getAll();
    }

    @Override
    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sp().getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return sp().getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return sp().contains(key);
    }

    @Override
    public SharedPreferences.Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        sp().unregisterOnSharedPreferenceChangeListener(listener);
    }

    // Editor: each write is applied at once

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        encode(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        encode(key, values);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        encode(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        removeValueForKey(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        clearAll();
        return this;
    }

    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }
}
