/*
 * Lazily creates one shared wrapper around the MMKV store "mars_config_mmkv", which holds config
 * values, key lists, the uuid and the loop time. Each accessor does nothing, or returns the given
 * default, when the store is null.
 */
package cn.zenverex.wp.config.core;

import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.storage.WPFMMKV;

import java.util.Set;

public class MMKVManager {

    /**
     * Read only in the constructor, so enableMultiProcess must run before the first getInstance
     * call to have any effect.
     */
    private static boolean sMultiProcess;
    static synchronized void enableMultiProcess(boolean multiProcess) {
        sMultiProcess = multiProcess;
    }

    private static volatile MMKVManager sInstance;
    private final WPFMMKV mmkv;

    private MMKVManager() {
        mmkv = Foundation.mmkvWithID("mars_config_mmkv",true,sMultiProcess);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one store handle.
     */
    public static synchronized MMKVManager getInstance() {
        if (sInstance == null) {
            sInstance = new MMKVManager();
        }
        return sInstance;
    }

    public  void encode(Class<?> clz, String key, Object value){
        if(mmkv==null)return;
        mmkv.encode(clz,key,value);
    }

    public void encodeSet(String key, Set<String> keysSet) {
        if(mmkv==null)return;
        mmkv.encodeSet(key,keysSet);
    }

    public <T>T decode(Class<T> clz, String key, T defaultValue){
        if(mmkv==null)return defaultValue;
        return mmkv.decode(clz,key,defaultValue);
    }

    public Set<String> decodeSet(String key, Set<String> defaultValue) {
        if(mmkv==null)return defaultValue;
        return mmkv.decodeSet(key,defaultValue);
    }

    public void removeValuesForKeys(String[] keys) {
        if(mmkv==null)return;
        mmkv.removeValuesForKeys(keys);
    }

}
