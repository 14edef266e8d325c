/*
 * Process-wide IUniLog that forwards every call to a delegate set through setUniLog. While no
 * delegate is set, online and offline are dropped, and each method that returns a behaviour gives
 * back a new EmptyArgusLogBehavior, so callers can always chain online() or offline() without a
 * null check. The delegate is read on each call, so replacing it takes effect on the next log
 * call.
 */
package com.ellenia.wp.foundation.unilog;

import java.util.Map;

public class WPFUniLog implements IUniLog {
    /**
     * Null until setUniLog is called; null is what selects the empty fallbacks.
     */
    private IUniLog uniLog;

    private WPFUniLog() {
    }

    public static WPFUniLog getInstance() {
        return WPFUniLog.SingletonHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs only once, so exactly one instance is created even when the first calls are concurrent.
     */
    private static class SingletonHolder {
        private static final WPFUniLog instance = new WPFUniLog();
    }

    /**
     * Passing null switches back to the fallback behaviour.
     */
    public void setUniLog(IUniLog iUniLog) {
        this.uniLog = iUniLog;
    }

    /**
     * May return null when no delegate is installed.
     */
    public IUniLog getUniLog() {
        return uniLog;
    }


    @Override
    public void online(String tag, String message, UniLogLevel level) {
        if (uniLog != null) uniLog.online(tag, message, level);

    }

    @Override
    public void offline(String tag, String message, UniLogLevel level) {
        if (uniLog != null) uniLog.offline(tag, message, level);
    }

    @Override
    public IArgusLogBehavior radar(String tag, String message) {
        if (uniLog != null) return uniLog.radar(tag, message);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior radar(String tag, String message, String extras) {
        if (uniLog != null) return uniLog.radar(tag, message, extras);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior monitorCounter(String tag, Float value, Map<String, String> dimensions, String extras) {
        if (uniLog != null) return uniLog.monitorCounter(tag, value, dimensions, extras);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior monitorSummary(String tag, Float value, Map<String, String> dimensions, String extras) {
        if (uniLog != null) return uniLog.monitorSummary(tag, value, dimensions, extras);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior monitorBizCode(String type, String flag, String errNo, String errMsg, String bizData) {
        if (uniLog != null) return uniLog.monitorBizCode(type, flag, errNo, errMsg, bizData);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior customError(Throwable ex) {
        if (uniLog != null) return uniLog.customError(ex);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior customError(Throwable ex, boolean withPiiData) {
        if (uniLog != null) return uniLog.customError(ex, withPiiData);
        else return new EmptyArgusLogBehavior();
    }

    /**
     * The thread and the forceUploadCrash flag go to the delegate unchanged; the fallback ignores
     * them.
     */
    @Override
    public IArgusLogBehavior customError(Throwable ex, Thread t, boolean forceUploadCrash) {
        if (uniLog != null) return uniLog.customError(ex, t, forceUploadCrash);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior customError(Throwable ex, IExpSignature expSignature, String placer) {
        if (uniLog != null) return uniLog.customError(ex, expSignature, placer);
        else return new EmptyArgusLogBehavior();
    }

    @Override
    public IArgusLogBehavior customError(String expTag, String expMsg, IExpSignature expSignature, String placer) {
        if (uniLog != null) return uniLog.customError(expTag, expMsg, expSignature, placer);
        else return new EmptyArgusLogBehavior();
    }


}
