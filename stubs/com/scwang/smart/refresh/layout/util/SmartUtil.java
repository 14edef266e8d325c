// Stand-in for SmartRefreshLayout (com.scwang.smart.refresh): dp to px with the system density.
package com.scwang.smart.refresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
