/*
 * Converts between pixels and dp using the display density of the application, or of system
 * resources when no application is set.
 */
package com.wellaria.zenverex.map.common.util;

import android.content.res.Resources;

public final class SizeUtil {

    public static float pxToDp(final float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static int dpToPx(final float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private static Resources getResources() {
        return Utils.getApplication() != null ? Utils.getApplication().getResources() : Resources.getSystem();
    }

    public static int pxToDpRounded(float pxValue) {
        float dpValue = pxValue / getResources().getDisplayMetrics().density;
        return (int) (dpValue + 0.5f);
    }

}
