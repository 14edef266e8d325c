// Stand-in for Tinker (hot-patch library): the patch runtime of one application; no patch is ever loaded.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;
    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker(context);
        }
        return sInstance;
    }

    public boolean isTinkerLoaded() {
        return false;
    }
}
