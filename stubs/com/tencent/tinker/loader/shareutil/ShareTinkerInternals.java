// Stand-in for Tinker (hot-patch library): process and switch helpers; the switch is kept in SharedPreferences.
package com.tencent.tinker.loader.shareutil;

import android.content.Context;

public class ShareTinkerInternals {
    public static boolean isNullOrNil(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Only one process runs here.
     */
    public static void killAllOtherProcess(Context context) {
    }

    public static void setTinkerDisableWithSharedPreferences(Context context) {
        context.getSharedPreferences(ShareConstants.TINKER_SHARE_PREFERENCE_CONFIG, Context.MODE_PRIVATE)
            .edit().putBoolean("tinker_enable", false).commit();
    }
}
