package com.ellenia.wp.foundation.unilog;

import java.util.Map;

/**
 * Logging facade. Apart from online and offline, each method returns an IArgusLogBehavior, on
 * which the caller then invokes online() or offline().
 */
public interface IUniLog {

    /**
     * Unlike the methods below, online and offline send the message directly and return nothing.
     */
    void online(String tag, String message, UniLogLevel level);

    void offline(String tag, String message, UniLogLevel level);

    // Radar
    IArgusLogBehavior radar(String tag, String message);

    IArgusLogBehavior radar(String tag, String message, String extras);

    // Monitor
    IArgusLogBehavior monitorCounter(String tag, Float value, Map<String, String> dimensions, String extras);

    IArgusLogBehavior monitorSummary(String tag, Float value, Map<String, String> dimensions, String extras);

    // Monitor for business
    IArgusLogBehavior monitorBizCode(String type, String flag, String errNo,
                                      String errMsg, String bizData);

    IArgusLogBehavior customError(Throwable ex);

    IArgusLogBehavior customError(Throwable ex, boolean withPiiData);

    IArgusLogBehavior customError(Throwable ex, Thread t, boolean forceUploadCrash);

    IArgusLogBehavior customError(Throwable ex,
                                   IExpSignature expSignature, String placer);

    IArgusLogBehavior customError(String expTag, String expMsg,
                                   IExpSignature expSignature, String placer);
}
