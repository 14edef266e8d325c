/*
 * Gives tagged logging entry points; only logFormatted forwards anything, sending "tag : message"
 * with its args to DelegateContext.log under a fixed tag.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import com.wellaria.zenverex.map.xlcommon.DelegateContext;

public class LogFilter {

    public static void log(String tag, String message) {
        // No-op.
    }

    public static void logFormatted(String tag, String message, Object... args) {
        DelegateContext.log("HLL_MAP_SDK:DRIVER_SCTX_TAG", tag + " : " + message, args);
        log(tag, message);
    }

    public static void logError(String tag, String message) {
        // No-op.
    }
}
