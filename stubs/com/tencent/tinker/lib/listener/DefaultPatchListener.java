// Stand-in for Tinker (hot-patch library): checks a received patch file before it would be applied.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import java.io.File;

public class DefaultPatchListener {
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_DISABLE = -1;
    public static final int ERROR_PATCH_NOTEXIST = -2;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    public int onPatchReceived(String path) {
        return patchCheck(path, null);
    }

    /**
     * This runtime applies no patch, so a present file is answered "disabled".
     */
    protected int patchCheck(String path, String patchMd5) {
        if (path == null || !new File(path).isFile()) {
            return ERROR_PATCH_NOTEXIST;
        }
        return ERROR_PATCH_DISABLE;
    }
}
