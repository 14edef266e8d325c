/*
 * Singleton that checks whether the MMKV storage classes are on the classpath and, if they are,
 * initialises MMKVManager with a context once. Until init succeeds the check runs again on each
 * hasMMKV call; afterwards its cached answer is returned.
 */
package com.ellenia.wp.foundation.storage;

import android.content.Context;

import com.ellenia.wp.foundation.innerlog.InnerLogger;
import com.ellenia.wp.storage.MMKVManager;

public class StorageManager {

    private static volatile StorageManager sInstance;

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        if (sInstance == null) {
            synchronized (StorageManager.class) {
                if (sInstance == null) {
                    sInstance = new StorageManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isInit = false;
    private boolean dependMMKV = false;

    public synchronized void init(Context context) {
        if (this.isInit) {
            return;
        }

        // A null context leaves isInit false, so a later call with a real context can still
        // initialise.
        if (context == null) {
            return;
        }

        if (hasMMKV()) {
            MMKVManager.getInstance().init(context);
        }

        isInit = true;
    }

    public boolean hasMMKV() {
        if (isInit) {
            return dependMMKV;
        }

        // Class.forName only probes for the class; a missing module is logged and reported as
        // false.
        dependMMKV = false;
        try {
            Class.forName("com.ellenia.wp.storage.MMKVStorage");
            dependMMKV = true;
        } catch (ClassNotFoundException e) {
            InnerLogger.e("com.ellenia.wp.storage.MMKVStorage class not found, will use sp to storage message;" +
                    " if you want to use mmkv,please implementation storage module in your app");
        }
        return dependMMKV;
    }

    public boolean isInit() {
        return isInit;
    }
}
