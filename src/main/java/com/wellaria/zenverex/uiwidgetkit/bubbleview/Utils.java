package com.wellaria.zenverex.uiwidgetkit.bubbleview;

import android.content.res.Resources;

public class Utils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
