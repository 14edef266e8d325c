/*
 * Routes log text either to the local LogUtils output or, once installed, to a caller-supplied
 * IMInternalLogger held in static state shared by every call site.
 */
package com.wellaria.zenverex.im.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.im.IMInternalLogger;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;

public class HllChatLogUtil {

    private static IMInternalLogger sIMInternalLogger;

    public static void setInternalLogger(IMInternalLogger IMInternalLogger) {
        sIMInternalLogger = IMInternalLogger;
    }

    public static void printLog(String message) {
        // Uses log model 2 as the default when the caller gives none.
        printLog(message, 2);
    }

    /**
     * 只交给业务方设置的 logger 打日志
     */
    public static void printLogToBiz(String message, @IMInternalLogger.LogModel int logModel) {
        if (sIMInternalLogger != null && !TextUtils.isEmpty(message)) {
            sIMInternalLogger.log(message, logModel);
        }
    }

    /**
     * 未设置 logger 时输出到本地日志，否则交给业务方设置的 logger
     */
    public static void printLog(String message, @IMInternalLogger.LogModel int logModel) {
        if (sIMInternalLogger == null) {
            // Without a logger, an empty message is still written here, under the tag "hllim".
            LogUtils.e("hllim", message);
        }

        //如果用户使用了，则用用户的
        if (sIMInternalLogger == null) {
            return;
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        sIMInternalLogger.log(message, logModel);

    }
}
