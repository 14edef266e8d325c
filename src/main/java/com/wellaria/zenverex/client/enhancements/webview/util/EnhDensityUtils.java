/*
 * Converts dp to pixels using the system display density, rounding to the nearest pixel: 50dp at
 * density 2.75 gives 137.5 + 0.5, which truncates to 138.
 */
package com.wellaria.zenverex.client.enhancements.webview.util;

import android.content.res.Resources;

public class EnhDensityUtils {
    public static int dp2px(float dp) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
