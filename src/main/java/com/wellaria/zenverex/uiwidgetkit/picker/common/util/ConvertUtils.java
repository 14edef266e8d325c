/*
 * Converts dp to pixels using the screen's density scale and logs each conversion.
 */
package com.wellaria.zenverex.uiwidgetkit.picker.common.util;

import android.content.Context;

public class ConvertUtils {
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 10.5 dp at density 1.5
        // is 15.75, giving 16.
        int px = (int) (dp * scale + 0.5f);
        LogUtils.v(dp + " dp == " + px + " px");
        return px;
    }
}
