/*
 * Rejects repeated clicks on the same object within a time window, using one shared LruCache of
 * last accepted click times. The cache keeps at most five keys, so a key evicted by five newer
 * ones is treated as never clicked.
 */
package com.sydavex.util;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * 防快速点击帮助类
 * <p>
 * 限制同一对象短时间内不可重复点击
 *
 */
public class FastClickHelper {
    /**
     * 最近点击的对象及点击时间
     */
    private LruCache<Object, Long> clickTimes;

    private FastClickHelper() {
        // Capacity counts entries, because sizeOf is not overridden, so the limit is five objects.
        clickTimes = new LruCache<>(5);
    }

    public static FastClickHelper getInstance() {
        return FastClickHelperHolder.instance;
    }

    /** The name some callers use for getInstance. */
    public static FastClickHelper get() {
        return getInstance();
    }

    public boolean isFastClick(Object model) {
        return isFastClick(model, 1000);
    }

    /**
     * Keys are matched by equals and hashCode. A null model or an interval of zero or less always
     * returns false and records nothing.
     */
    public boolean isFastClick(Object model, long interval) {
        if (model == null || interval <= 0) {
            return false;
        }

        Long time = clickTimes.get(model);
        if (time == null) {
            clickTimes.put(model, SystemClock.elapsedRealtime());
            return false;
        }

        // A rejected click does not refresh the timestamp, so the window runs from the last
        // accepted click. For example, with 1000 ms, clicks at 0, 600 and 1100 ms give false, true
        // and false.
        if (Math.abs(SystemClock.elapsedRealtime() - time) > interval) {
            clickTimes.put(model, SystemClock.elapsedRealtime());
            return false;
        }
        return true;
    }

    public void clear() {
        // Forgets all recorded clicks, so the next click on any object is accepted.
        clickTimes.evictAll();
    }

    private static final class FastClickHelperHolder {
        private final static FastClickHelper instance = new FastClickHelper();
    }
}
