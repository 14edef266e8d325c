package com.wellaria.zenverex.hllpaykit.utils;

import android.os.SystemClock;
import android.view.View;

public class CommonUtils {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static final int TAG_LAST_CLICK = 0x7f0f0f01;

    /**
     * True when the same view was clicked less than 500 ms ago (the click is then ignored).
     */
    public static boolean isFastClick(View view) {
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(TAG_LAST_CLICK);
        view.setTag(TAG_LAST_CLICK, now);
        return last instanceof Long && now - (Long) last < MIN_CLICK_INTERVAL;
    }
}
