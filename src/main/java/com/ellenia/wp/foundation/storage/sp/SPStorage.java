/*
 * Key-value store over one Android SharedPreferences file, obtained through mmkvWithID. When the
 * context is null or opening the file fails, no preferences are held and each method does nothing
 * or returns a default, false or null. encode and decode dispatch on the Class argument: booleans,
 * ints, longs and floats use the matching preference type, doubles are narrowed to float, strings
 * are stored directly, and other types are stored as JSON through BaseGson. Byte arrays travel as
 * ISO-8859-1 strings. Each write opens its own editor and calls apply(), so the value shows in
 * memory at once and reaches disk in the background.
 */
package com.ellenia.wp.foundation.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellenia.wp.base.common.BaseGson;
import com.ellenia.wp.base.common.BaseStorageInterface;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SPStorage implements BaseStorageInterface {
    /**
     * Shared fallback returned by mmkvWithID on failure; its preferences stay null, so it never
     * stores anything.
     */
    private static final SPStorage EMPTY = new SPStorage();
    /**
     * Null when no context was given; every method checks it first and then does nothing or
     * returns its default.
     */
    SharedPreferences sharedPreferences;

    /**
     * Exceptions while opening the file are printed and swallowed, so callers always get a
     * non-null store, possibly the inert EMPTY one.
     */
    public static SPStorage mmkvWithID(Context context, String sharepreferencesName) {
        try {
            return new SPStorage(context, sharepreferencesName);
        } catch (Exception e) {
            e.printStackTrace();
            return EMPTY;
        }
    }

    private SPStorage() {
    }

    /**
     * A null context leaves sharedPreferences null, and a null or empty name falls back to the
     * file "foundation_mmkv", so all unnamed stores share that one file.
     */
    private SPStorage(Context context, String sharepreferencesName) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(sharepreferencesName)) {
            sharedPreferences = context.getSharedPreferences("foundation_mmkv", Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(sharepreferencesName, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void importFromSharedPreferences(SharedPreferences old) {
    }

    @Override
    public void encode(Class<?> clazz, String key, Object object) {
        if (sharedPreferences == null) {
            return;
        }
        if (clazz == null || key == null) {
            return;
        }

        // The boolean and numeric branches store false or zero for a null object, while a non-null
        // object must be the exact wrapper for clazz: passing a Long with int.class throws
        // ClassCastException at the cast.
        if (clazz == boolean.class || clazz == Boolean.class) {
            Object defaultValue;
            if (object == null) {
                defaultValue = false;
            } else {
                defaultValue = (Boolean) object;
            }
            this.sharedPreferences.edit().putBoolean(key, (Boolean) defaultValue).apply();
        } else if (clazz == int.class || clazz == Integer.class) {
            Object defaultValue;
            if (object == null) {
                defaultValue = 0;
            } else {
                defaultValue = (int) object;
            }
            this.sharedPreferences.edit().putInt(key, (int) defaultValue).apply();
        } else if (clazz == long.class || clazz == Long.class) {
            Object defaultValue;
            if (object == null) {
                defaultValue = 0L;
            } else {
                defaultValue = (long) object;
            }
            this.sharedPreferences.edit().putLong(key, (long) defaultValue).apply();
        } else if (clazz == float.class || clazz == Float.class) {
            Object defaultValue;
            if (object == null) {
                defaultValue = 0f;
            } else {
                defaultValue = (float) object;
            }
            this.sharedPreferences.edit().putFloat(key, (float) defaultValue).apply();
        } else if (clazz == double.class || clazz == Double.class) {
            Object defaultValue;
            if (object == null) {
                defaultValue = 0d;
            } else {
                defaultValue = (double) object;
            }
            // doubles are stored as floats
            this.sharedPreferences.edit().putFloat(key, (float) (double) defaultValue).apply();
        } else if (clazz == String.class) {
            // A null string goes to putString, which SharedPreferences treats as removing the key.
            this.sharedPreferences.edit().putString(key, (String) object).apply();

        } else {
            // Every other class is stored as the JSON text from BaseGson.toJson3; clazz only
            // selects this branch, and the object is serialized as given.
            String json = BaseGson.getInstance().toJson3(object);
            this.sharedPreferences.edit().putString(key, json).apply();
        }
    }

    @Override
    public <T> T decode(Class<T> clazz, String key, T defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }

        if (clazz == null || key == null) {
            return defaultValue;
        }

        // Each typed branch falls back to false or zero when defaultValue is null, and a key
        // stored under a different preference type makes the SharedPreferences getter throw
        // ClassCastException.
        if (clazz == boolean.class || clazz == Boolean.class) {
            boolean ret;
            if (defaultValue == null) {
                ret = sharedPreferences.getBoolean(key, false);
            } else {
                ret = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            }
            return (T) Boolean.valueOf(ret);
        } else if (clazz == int.class || clazz == Integer.class) {
            int ret;
            if (defaultValue == null) {
                ret = sharedPreferences.getInt(key, 0);
            } else {
                ret = sharedPreferences.getInt(key, (int) defaultValue);
            }
            return (T) Integer.valueOf(ret);
        } else if (clazz == long.class || clazz == Long.class) {
            long ret;
            if (defaultValue == null) {
                ret = sharedPreferences.getLong(key, 0L);
            } else {
                ret = sharedPreferences.getLong(key, (long) defaultValue);
            }
            return (T) Long.valueOf(ret);
        } else if (clazz == float.class || clazz == Float.class) {
            float ret;
            if (defaultValue == null) {
                ret = sharedPreferences.getFloat(key, 0);
            } else {
                ret = sharedPreferences.getFloat(key, (float) defaultValue);
            }
            return (T) Float.valueOf(ret);
        } else if (clazz == double.class || clazz == Double.class) {
            // Doubles are read back from a float and widened, so only float precision survives:
            // storing 0.1 returns 0.10000000149011612, while 2.5 comes back exactly as 2.5.
            float ret;
            if (defaultValue == null) {
                ret = sharedPreferences.getFloat(key, 0);
            } else {
                ret = sharedPreferences.getFloat(key, (float) (double) defaultValue);
            }
            return (T) Double.valueOf(ret);
        } else if (clazz == String.class) {
            // With a null default, a missing key yields null.
            String ret = sharedPreferences.getString(key, (String) defaultValue);
            return (T) ret;
        } else {
            // The default is serialized first, so a missing key returns whatever fromJson3 parses
            // from the default's JSON, the same path a stored value takes.
            final String default_json = BaseGson.getInstance().toJson3(defaultValue);
            String ret = sharedPreferences.getString(key, default_json);
            return BaseGson.getInstance().fromJson3(ret, clazz);
        }
    }

    @Override
    public void encodeSet(String key, Set<String> value) {
        if (this.sharedPreferences == null) {
            return;
        }
        // A null set is ignored rather than clearing the key; removeValueForKey does that.
        if (key == null || value == null) {
            return;
        }
        this.sharedPreferences.edit().putStringSet(key, value).apply();
    }

    @Override
    public Set<String> decodeSet(String key, Set<String> defaultValue) {
        if (this.sharedPreferences == null) {
            return defaultValue;
        }
        if (key == null) {
            return defaultValue;
        }
        // Returns the stored set, or defaultValue when the key is missing; SharedPreferences
        // requires callers not to modify the returned set.
        return this.sharedPreferences.getStringSet(key, defaultValue);
    }

    @Override
    public void encodeBytes(String key, byte[] value) {
        if (this.sharedPreferences == null) {
            return;
        }
        if (key == null || value == null) {
            return;
        }
        // ISO-8859-1 maps each byte to one char, so any bytes come back unchanged.
        String strv = new String(value, StandardCharsets.ISO_8859_1);
        this.sharedPreferences.edit().putString(key, strv).apply();
    }

    @Override
    public byte[] decodeBytes(String key, byte[] defaultValue) {
        if (this.sharedPreferences == null) {
            return defaultValue;
        }
        if (key == null) {
            return defaultValue;
        }
        // Reading with an empty default merges the missing and empty cases: encodeBytes(key, new
        // byte[0]) stores "", and this method then returns defaultValue instead of an empty array.
        String value = this.sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return value.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void removeValueForKey(String key) {
        if (this.sharedPreferences == null) {
            return;
        }
        if (key == null) {
            return;
        }
        this.sharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void removeValuesForKeys(String[] keys) {
        if (this.sharedPreferences == null) {
            return;
        }
        if (keys == null) {
            return;
        }
        // Each key goes through removeValueForKey, so null entries are skipped and every removal
        // gets its own editor and apply().
        for (String key : keys) {
            this.removeValueForKey(key);
        }
    }

    @Override
    public boolean contains(String key) {
        if (this.sharedPreferences == null) {
            return false;
        }
        if (key == null) {
            return false;
        }
        return this.sharedPreferences.contains(key);
    }

    @Override
    public void clear() {
        if (this.sharedPreferences == null) {
            return;
        }
        // Removes every key in this one file and leaves other preference files alone.
        this.sharedPreferences.edit().clear().apply();
    }

    @Override
    public List<String> allKeys() {
        if (this.sharedPreferences == null) {
            // Returns null rather than an empty list, both when no preferences are held and when
            // the file has no keys.
            return null;
        }
        Map<String, ?> map = this.sharedPreferences.getAll();
        if (map == null || map.isEmpty()) {
            return null;
        }
        // A new list, so changes by the caller do not touch the map from getAll.
        return new ArrayList<>(map.keySet());
    }
}
