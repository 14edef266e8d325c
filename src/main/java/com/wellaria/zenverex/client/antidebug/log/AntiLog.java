/*
 * Sends error and debug log calls to the installed IAntiLog, falling back to android.util.Log
 * while none is set; setLogger(null) restores the fallback.
 */
package com.wellaria.zenverex.client.antidebug.log;

import android.util.Log;

public class AntiLog {

    private static IAntiLog logger = null;

    public static void setLogger(IAntiLog logger) {
        AntiLog.logger = logger;
    }

    public static void logError(String tag, String message) {
        if (logger == null) {
            Log.e(tag, message);
        } else {
            logger.e(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (logger == null) {
            Log.d(tag, message);
        } else {
            logger.d(tag, message);
        }
    }

}
