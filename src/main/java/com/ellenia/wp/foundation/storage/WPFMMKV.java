/*
 * Storage facade that sends every BaseStorageInterface call to MMKVStorage when the MMKV module is
 * present and to SPStorage otherwise. The mmkvWithID factories first make sure StorageManager is
 * initialised with the application context, then pick the backend. If initialisation fails or
 * anything throws, they return one shared empty instance whose backend is null, so writes do
 * nothing and reads return null or false.
 */
package com.ellenia.wp.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellenia.wp.base.common.BaseStorageInterface;
import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.storage.sp.SPStorage;
import com.ellenia.wp.storage.MMKVStorage;

import java.util.List;
import java.util.Set;

public class WPFMMKV implements BaseStorageInterface {

    /**
     * Shared by every failed mmkvWithID call; it has no backend.
     */
    private static final WPFMMKV EMPTY = new WPFMMKV();

    private BaseStorageInterface baseStorage;

    public static WPFMMKV mmkvWithID(String mmapID, boolean multiProcess) {
        return mmkvWithID(mmapID, multiProcess, false);
    }

    public static WPFMMKV mmkvWithID(String mmapID, boolean multiProcess, boolean ondemand) {
        try {
            Context context = Foundation.getWPFApplication().getApplicationContext();
            if (!StorageManager.getInstance().isInit()) {
                StorageManager.getInstance().init(context);
            }
            // Checked again because init returns without initialising when the context is null.
            if (StorageManager.getInstance().isInit()) {
                return new WPFMMKV(context, mmapID, multiProcess, ondemand);
            }
        } catch (Exception e) {
            // Any exception on this path is printed and leads to EMPTY.
            e.printStackTrace();
        }
        return EMPTY;
    }

    private WPFMMKV() {
    }

    private WPFMMKV(Context context, String mmapID, boolean multiProcess) {
        this(context, mmapID, multiProcess, false);
    }


    private WPFMMKV(Context context, String mmapID, boolean multiProcess, boolean ondemand) {
        // The SPStorage path receives only the context and ID, so multiProcess and ondemand have
        // no effect there.
        if (StorageManager.getInstance().hasMMKV()) {
            baseStorage = MMKVStorage.create(context, mmapID, multiProcess, ondemand);
        } else {
            baseStorage = SPStorage.mmkvWithID(context, mmapID);
        }
    }


    @Override
    public void encode(Class<?> cls, String key, Object obj) {
        // Writes are silently dropped on the EMPTY instance.
        if (baseStorage == null) {
            return;
        }
        baseStorage.encode(cls, key, obj);
    }

    @Override
    public <T> T decode(Class<T> cls, String key, T defaultValue) {
        // With no backend this returns null, not defaultValue.
        if (baseStorage == null) {
            return null;
        }
        return baseStorage.decode(cls, key, defaultValue);
    }

    @Override
    public void encodeSet(String key, Set<String> value) {
        if (baseStorage == null) {
            return;
        }
        baseStorage.encodeSet(key, value);
    }

    @Override
    public Set<String> decodeSet(String key, Set<String> value) {
        // Same as decode: null instead of the passed-in set when there is no backend.
        if (baseStorage == null) {
            return null;
        }
        return baseStorage.decodeSet(key, value);
    }

    @Override
    public void encodeBytes(String key, byte[] value) {
        if (baseStorage == null) {
            return;
        }
        baseStorage.encodeBytes(key, value);
    }

    @Override
    public byte[] decodeBytes(String key, byte[] defaultValue) {
        // Returns null, not defaultValue, when there is no backend.
        if (baseStorage == null) {
            return null;
        }
        return baseStorage.decodeBytes(key, defaultValue);
    }

    @Override
    public void removeValueForKey(String key) {
        if (baseStorage == null) {
            return;
        }
        baseStorage.removeValueForKey(key);
    }

    @Override
    public void removeValuesForKeys(String[] arrKeys) {
        if (baseStorage == null) {
            return;
        }
        baseStorage.removeValuesForKeys(arrKeys);
    }

    @Override
    public boolean contains(String key) {
        // No backend means no key is reported as present.
        if (baseStorage == null) {
            return false;
        }
        return baseStorage.contains(key);
    }

    @Override
    public void importFromSharedPreferences(SharedPreferences sharedPreferences) {
        if (baseStorage == null) {
            return;
        }
        baseStorage.importFromSharedPreferences(sharedPreferences);
    }

    @Override
    public void clear() {
        if (baseStorage == null) {
            return;
        }
        baseStorage.clear();
    }

    @Override
    public List<String> allKeys() {
        // Null rather than an empty list when there is no backend.
        if (baseStorage != null) {
            return baseStorage.allKeys();
        }
        return null;
    }

}
