package com.wellaria.zenverex.client.enhancements.webview.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class EnhSceenUtils {

    /** {width, height} of the screen in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
