// Stand-in for the picture selector library (com.luck.picture.lib): screen size helpers.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
