/*
 * Routes SDK logging. Logcat output under one tag is gated by debugEnabled, while the write flag
 * and report calls send entries to LogManager whatever that switch says.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.text.TextUtils;
import android.util.Log;

import com.amap.sctx.PassengerRouteManager;
import com.wellaria.zenverex.map.common.LogManager;

public class LogUtils {
    private static final String TAG = "HLL_MAP_SDK";

    /**
     * This field is public and static, so it can be read or changed directly as well as through
     * setDebugEnabled.
     */
    public static boolean debugEnabled;

    /**
     * 设置打印日志开关
     */
    public static void setDebugEnabled(boolean enable) {
        // Turning debug on also enables the route manager's debug output, and turning it off does
        // not switch that back.
        debugEnabled = enable;
        if (debugEnabled) {
            PassengerRouteManager.setDebugEnabled(true, true);
        }
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String head, String msg) {
        if (debugEnabled) {
            Log.d(TAG, head + " : " + msg);
        }
    }

    public static void logInfo(String head, String msg) {
        if (debugEnabled) {
            Log.i(TAG, head + " : " + msg);
        }
    }

    public static void logError(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void logError(String head, String msg) {
        if (debugEnabled) {
            Log.e(TAG, head + " : " + msg);
        }
    }

    /**
     * 上报位置 UT
     * @param key 事件 key
     * @param values  这个值可以是一段 json或者直接字符
     */
    public static void reportLocation(String key ,String values ,boolean uploadToServer) {
       report("LOC_MAP_REPORT", key , values, uploadToServer);
    }

    /**
     * @param type                上报哪一个UT 事件标准的
     * @param key                 事件 key
     * @param values              这个值可以是一段 json或者直接字符
     * @param shouldUploadToServer 是否上传到服务器
     */
    private static void report(String type, String key, String values, boolean shouldUploadToServer) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Entries are keyed "type||key". For example, reportLocation("start", v, true) uploads v
        // under "LOC_MAP_REPORT||start", and logs "LOC_MAP_REPORT||start : v" only when debug is
        // on.
        final String start = type.concat("||").concat(key);
        if (shouldUploadToServer) {
            LogManager.getInstance().uploadLog(start, values);
        }
        logDebug(start, values);
    }


    /** 信息日志；write 为 true 时同时写入 SDK 日志 */
    public static void logInfo(String tag, String msg, boolean write) {
        logInfo(tag, msg);
        if (write) {
            // The LogManager write happens even when debugEnabled is false.
            LogManager.getInstance().log(tag, msg);
        }
    }

    /** 错误日志；write 为 true 时同时写入 SDK 日志 */
    public static void logError(String tag, String msg, boolean write) {
        logError(tag, msg);
        if (write) {
            LogManager.getInstance().error(tag, msg);
        }
    }

    /**
     * info, d, e and infoLong are short aliases that pass their arguments unchanged to the methods
     * above.
     */
    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void log(String tag, String msg, Object... args) {
        // Arguments are appended through Arrays.toString, so log("t", "m", 1, 2) logs "t : m [1,
        // 2]".
        logDebug(tag, args == null || args.length == 0 ? msg : msg + " " + java.util.Arrays.toString(args));
    }

    /** 信息日志，同 logInfo */
    public static void infoLong(String tag, String msg, boolean write) {
        logInfo(tag, msg, write);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }
}
