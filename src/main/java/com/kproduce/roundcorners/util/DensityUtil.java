package com.kproduce.roundcorners.util;

import android.content.Context;

/**
 * dp to px with the context's display density.
 */
public class DensityUtil {
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
