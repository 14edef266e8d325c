package com.wellaria.zenverex.xlsctx.delegate;

import android.os.SystemClock;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.xlsctx.model.OrderState;

/**
 * Counts how long the in-trip map page stays visible in each order state. Paused time is not
 * counted; the time of a state is logged when the state changes or the page is destroyed.
 */
class PageStayStatics {

    private static final String TAG = "PageStayStatics";

    private static OrderState sOrderState;
    private static String sOrderId = "";
    private static long sStayMillis;
    private static long sResumedAt;

    static void init() {
        sOrderState = null;
        sOrderId = "";
        sStayMillis = 0;
        sResumedAt = SystemClock.elapsedRealtime();
    }

    static void setOrderStatus(OrderState state, String orderId) {
        report();
        sOrderState = state;
        sOrderId = orderId == null ? "" : orderId;
        sStayMillis = 0;
        if (sResumedAt > 0) {
            sResumedAt = SystemClock.elapsedRealtime();
        }
    }

    static void onPageResume() {
        if (sResumedAt == 0) {
            sResumedAt = SystemClock.elapsedRealtime();
        }
    }

    static void onPagePause() {
        if (sResumedAt > 0) {
            sStayMillis += SystemClock.elapsedRealtime() - sResumedAt;
            sResumedAt = 0;
        }
    }

    static void destroy() {
        onPagePause();
        report();
        sOrderState = null;
        sStayMillis = 0;
    }

    private static void report() {
        if (sOrderState == null) {
            return;
        }
        long stay = sStayMillis + (sResumedAt > 0 ? SystemClock.elapsedRealtime() - sResumedAt : 0);
        LogManager.getInstance().info(TAG, "order " + sOrderId + " state " + sOrderState + " stay " + stay + "ms");
    }
}
