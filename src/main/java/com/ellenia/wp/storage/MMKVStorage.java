/*
 * Wraps one MMKV instance behind BaseStorageInterface, routing typed encode and decode calls to
 * MMKV's per-type methods and storing other objects as JSON through BaseGson. Instances come from
 * create, which can first import a SharedPreferences file of the same name when that id's MMKV
 * file does not exist yet. If construction throws, create returns the shared FALLBACK, whose mmkv
 * is null, so every method then does nothing or returns its default, false or null. MMKV must
 * already be initialized, for example through MMKVManager.init, or opening the store throws and
 * FALLBACK is used.
 */
package com.ellenia.wp.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ellenia.wp.base.common.BaseGson;
import com.ellenia.wp.base.common.BaseStorageInterface;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MMKVStorage implements BaseStorageInterface {

    /**
     * Built by the no-argument constructor, so its mmkv stays null.
     */
    private static final MMKVStorage FALLBACK = new MMKVStorage();

    private MMKV mmkv;

    /**
     * 创建MMKV，如果创建失败返回降级
     *
     * @param context            上下文
     * @param storageId          MMKV ID
     * @param shouldMigrateOldSp 是否需要从老Sp迁移
     * @param isMultiProcess     是否多进程
     * @return MMKVStorage
     */
    public static MMKVStorage create(Context context, String storageId, boolean shouldMigrateOldSp, boolean isMultiProcess) {
        // Only Exception is caught; the stack trace is printed and the caller gets FALLBACK, which
        // silently drops writes.
        try {
            return new MMKVStorage(context, storageId, shouldMigrateOldSp, isMultiProcess);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FALLBACK;
    }

    private MMKVStorage() {
    }

    /**
     * 创建MMKV
     */
    private MMKVStorage(Context context, String id, boolean shouldMigrateOldSp, boolean isMultiProcess) {
        // 多进程时使用 MMKV.MULTI_PROCESS_MODE
        int flags = isMultiProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE;
        // id为空使用默认MMAP ID来创建MMKV
        if (TextUtils.isEmpty(id)) {
            // A null or empty id always maps to the shared "foundation_mmkv" store and never
            // migrates.
            this.mmkv = MMKV.mmkvWithID("foundation_mmkv", flags);
            return;
        }

        if (shouldMigrateOldSp) {
            migrateSharedPreferences(context, id, isMultiProcess);
        }
        // migrateSharedPreferences sets mmkv only when it actually imports; when it returns early
        // the store is opened here instead.
        if (this.mmkv == null) {
            this.mmkv = MMKV.mmkvWithID(id, flags);
        }
    }

    /**
     * 从老的 SharedPreferences 迁移
     */
    private void migrateSharedPreferences(Context context, String id, boolean isMultiProcess) {
        if (context == null) {
            return;
        }

        // Migration runs once per id: for id "settings", the first launch finds no
        // files/mmkv/settings, opens the store, which creates that file, and imports the
        // SharedPreferences named "settings"; on later launches the file exists and the import is
        // skipped.
        if (mmkvFileExists(context, id)) {
            return;
        }
        this.mmkv = MMKV.mmkvWithID(id, isMultiProcess ? MMKV.MULTI_PROCESS_MODE : MMKV.SINGLE_PROCESS_MODE);

        // (1) old sharedPreferences, should add some flags
        // Context.MODE_MULTI_PROCESS (1<<2)
        // Context.MODE_PRIVATE  (0x0000)
        int oldMode = isMultiProcess ? 1 << 2 : Context.MODE_PRIVATE;
        SharedPreferences old_bugly_sp = context.getSharedPreferences(id, oldMode);
        // (2) migrate into MMKV
        if (mmkv != null && old_bugly_sp != null) {
            mmkv.importFromSharedPreferences(old_bugly_sp);
        }
    }

    /**
     * 判断MMAP文件是否存在
     *
     * @param context 上下文
     * @param id      ID
     * @return 是否存在
     */
    private boolean mmkvFileExists(Context context, String id) {
        // A null context or empty id is reported as existing, which makes the caller skip
        // migration.
        if (context == null || TextUtils.isEmpty(id)) {
            return true;
        }

        // Only the path filesDir/mmkv/id is checked, which is where MMKV keeps stores by default.
        String path = context.getFilesDir().getAbsolutePath() + "/mmkv/" + id;
        File file = new File(path);
        return file.exists();
    }

    /**
     * Dispatches on clx, not on the value's runtime type; a null value for a number or boolean
     * type is stored as 0 or false, so encode(Integer.class, "n", null) writes 0.
     */
    @Override
    public void encode(Class<?> clx, String key, Object value) {
        if (mmkv == null) {
            return;
        }

        if (clx == null || key == null) {
            return;
        }

        if (clx == boolean.class || clx == Boolean.class) {
            if (value == null) {
                value = Boolean.FALSE;
            }
            // The cast unboxes value, so a value whose type differs from clx throws
            // ClassCastException.
            mmkv.encode(key, (boolean) value);
        } else if (clx == int.class || clx == Integer.class) {
            if (value == null) {
                value = Integer.valueOf(0);
            }
            mmkv.encode(key, (int) value);
        } else if (clx == long.class || clx == Long.class) {
            if (value == null) {
                value = Long.valueOf(0);
            }
            mmkv.encode(key, (long) value);
        } else if (clx == float.class || clx == Float.class) {
            if (value == null) {
                value = Float.valueOf(0);
            }
            mmkv.encode(key, (float) value);
        } else if (clx == double.class || clx == Double.class) {
            if (value == null) {
                value = Double.valueOf(0);
            }
            mmkv.encode(key, (double) value);
        } else {
            // Strings are written as given; every other type is turned into a JSON string by
            // BaseGson.toJson3 and stored under the key.
            if (clx == String.class) {
                mmkv.encode(key, (String) value);
            } else {
                mmkv.encode(key, BaseGson.getInstance().toJson3(value));
            }
        }
    }

    /**
     * Mirrors encode. For number and boolean types a null defaultVal falls back to MMKV's own
     * default of false or 0; otherwise defaultVal is returned when the key is absent.
     */
    @Override
    public <T> T decode(Class<T> clx, String key, T defaultVal) {
        if (mmkv == null) {
            return defaultVal;
        }

        if (clx == null || key == null) {
            return defaultVal;
        }

        if (clx == boolean.class || clx == Boolean.class) {
            if (defaultVal == null) {
                Boolean var = mmkv.decodeBool(key);
                return (T) var;
            }
            Boolean var = mmkv.decodeBool(key, (boolean) defaultVal);
            return (T) var;
        } else if (clx == int.class || clx == Integer.class) {
            if (defaultVal == null) {
                Integer var = mmkv.decodeInt(key);
                return (T) var;
            }
            Integer var = mmkv.decodeInt(key, (int) defaultVal);
            return (T) var;
        } else if (clx == long.class || clx == Long.class) {
            if (defaultVal == null) {
                Long var = mmkv.decodeLong(key);
                return (T) var;
            }
            Long var = mmkv.decodeLong(key, (long) defaultVal);
            return (T) var;
        } else if (clx == float.class || clx == Float.class) {
            if (defaultVal == null) {
                Float var = mmkv.decodeFloat(key);
                return (T) var;
            }
            Float var = mmkv.decodeFloat(key, (float) defaultVal);
            return (T) var;
        } else if (clx == double.class || clx == Double.class) {
            if (defaultVal == null) {
                Double var = mmkv.decodeDouble(key);
                return (T) var;
            }
            Double var = mmkv.decodeDouble(key, (double) defaultVal);
            return (T) var;
        } else {
            if (clx == String.class) {
                return (T) mmkv.decodeString(key, (String) defaultVal);
            } else {
                // For object types defaultVal is serialized as the fallback string, so a missing
                // key yields fromJson3's result for that JSON rather than defaultVal itself, while
                // a value stored by encode is parsed back into clx.
                String val = mmkv.decodeString(key, BaseGson.getInstance().toJson3(defaultVal));
                return BaseGson.getInstance().fromJson3(val, clx);
            }
        }
    }

    @Override
    public void encodeSet(String key, Set<String> sets) {
        if (mmkv == null) {
            return;
        }

        mmkv.encode(key, sets);
    }

    @Override
    public Set<String> decodeSet(String key, Set<String> defaultVal) {
        if (mmkv == null) {
            return defaultVal;
        }

        return mmkv.decodeStringSet(key, defaultVal);
    }

    @Override
    public void encodeBytes(String key, byte[] value) {
        if (mmkv == null) {
            return;
        }

        mmkv.encode(key, value);
    }

    @Override
    public byte[] decodeBytes(String key, byte[] defaultVal) {
        if (mmkv == null) {
            return defaultVal;
        }

        return mmkv.decodeBytes(key, defaultVal);
    }

    @Override
    public void removeValueForKey(String key) {
        if (mmkv == null) {
            return;
        }

        mmkv.removeValueForKey(key);
    }

    @Override
    public void removeValuesForKeys(String[] keys) {
        if (mmkv == null) {
            return;
        }

        mmkv.removeValuesForKeys(keys);
    }

    @Override
    public boolean contains(String key) {
        if (mmkv == null) {
            return false;
        }

        return mmkv.contains(key);
    }

    @Override
    public void importFromSharedPreferences(SharedPreferences preferences) {
        if (mmkv == null) {
            return;
        }

        mmkv.importFromSharedPreferences(preferences);
    }

    @Override
    public void clear() {
        if (mmkv == null) {
            return;
        }

        mmkv.clear();
    }

    @Override
    public List<String> allKeys() {
        if (mmkv == null) {
            return null;
        }

        String[] keys = mmkv.allKeys();
        // Returns null, not an empty list, when the store holds no keys or is the fallback.
        if (keys == null || keys.length == 0) {
            return null;
        }

        // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
        // remove keys through it.
        return Arrays.asList(keys);
    }
}
