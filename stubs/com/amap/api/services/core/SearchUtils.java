// Stand-in for AMap search SDK SearchUtils: reports the SDK version this stand-in answers for.
package com.amap.api.services.core;

import android.content.Context;

public final class SearchUtils {
    private SearchUtils() {
    }

    public static String getVersion() {
        return "9.7.0";
    }

    public static String getSHA1(Context context) {
        return "";
    }

    public static String getPkgName(Context context) {
        return context == null ? "" : context.getPackageName();
    }
}
