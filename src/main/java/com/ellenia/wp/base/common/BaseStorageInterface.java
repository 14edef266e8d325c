package com.ellenia.wp.base.common;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Set;

/** Key-value store: values are written and read by their class. */
public interface BaseStorageInterface {
    void encode(Class<?> cls, String key, Object obj);

    <T> T decode(Class<T> cls, String key, T defaultValue);

    void encodeSet(String key, Set<String> value);

    Set<String> decodeSet(String key, Set<String> value);

    void encodeBytes(String key, byte[] value);

    byte[] decodeBytes(String key, byte[] defaultValue);

    void removeValueForKey(String key);

    void removeValuesForKeys(String[] arrKeys);

    boolean contains(String key);

    void importFromSharedPreferences(SharedPreferences sharedPreferences);

    void clear();

    List<String> allKeys();
}
