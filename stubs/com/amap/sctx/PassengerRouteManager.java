// Stand-in for AMap in-trip (sctx) SDK PassengerRouteManager: keeps the debug switches the app sets.
package com.amap.sctx;

public class PassengerRouteManager {
    private static boolean debugEnabled;
    private static boolean logEnabled;

    public static void setDebugEnabled(boolean debug, boolean log) {
        debugEnabled = debug;
        logEnabled = log;
    }
}
