/*
 * Process-wide singleton that initializes the MMKV library once, using double-checked locking on a
 * volatile instance.
 */
package com.ellenia.wp.storage;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class MMKVManager {
    private static volatile MMKVManager instance;
    private boolean initialized = false;

    private MMKVManager() {

    }

    public static MMKVManager getInstance() {
        if (instance == null) {
            synchronized (MMKVManager.class) {
                if (instance == null) {
                    instance = new MMKVManager();
                }
            }
        }

        return instance;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }

        // A null context returns without setting initialized, so a later call with a real context
        // can still finish setup.
        if (context == null) {
            return;
        }

        // Initializes only when MMKV has no root directory yet.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(context);
        }

        initialized = true;
    }

}
