// Stand-in for Tinker (hot-patch library): checks a received patch file before it is applied.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareConstants;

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
     * A present file is accepted unless patching was switched off (setTinkerDisableWithSharedPreferences).
     */
    protected int patchCheck(String path, String patchMd5) {
        if (!context.getSharedPreferences(ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_PRIVATE)
                .getBoolean("tinker_enable", true)) {
            return ERROR_PATCH_DISABLE;
        }
        if (path == null || !new File(path).isFile()) {
            return ERROR_PATCH_NOTEXIST;
        }
        return ERROR_PATCH_OK;
    }
}
