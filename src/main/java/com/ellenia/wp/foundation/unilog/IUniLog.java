package com.ellenia.wp.foundation.unilog;

import java.util.Map;

/**
 * Logging facade. Apart from online and offline, each method returns an IArgusLogBehavior2, on
 * which the caller then invokes online() or offline().
 */
public interface IUniLog {

    /**
     * Unlike the methods below, online and offline send the message directly and return nothing.
     */
    void online(String tag, String message, UniLogLevel level);

    void offline(String tag, String message, UniLogLevel level);

    // Radar
    IArgusLogBehavior2 radar(String tag, String message);

    IArgusLogBehavior2 radar(String tag, String message, String extras);

    // Monitor
    IArgusLogBehavior2 monitorCounter(String tag, Float value, Map<String, String> dimensions, String extras);

    IArgusLogBehavior2 monitorSummary(String tag, Float value, Map<String, String> dimensions, String extras);

    // Monitor for business
    IArgusLogBehavior2 monitorBizCode(String type, String flag, String errNo,
                                      String errMsg, String bizData);

    IArgusLogBehavior2 customError(Throwable ex);

    IArgusLogBehavior2 customError(Throwable ex, boolean withPiiData);

    IArgusLogBehavior2 customError(Throwable ex, Thread t, boolean forceUploadCrash);

    IArgusLogBehavior2 customError(Throwable ex,
                                   IExpSignature expSignature, String placer);

    IArgusLogBehavior2 customError(String expTag, String expMsg,
                                   IExpSignature expSignature, String placer);
}
