package com.ellenia.wp.foundation.basic.util;

import android.os.SystemClock;

import com.ellenia.wp.foundation.Foundation;

/**
 * Singleton clock anchored to a network time, advanced with elapsedRealtime so that wall-clock
 * changes on the device do not shift it.
 */
public class WPFTime {

    private boolean isNtp = false;

    private long lastNetworkTime = 0;

    private long lastElapsedTime = 0;

    private WPFTime() {
    }

    public static WPFTime getInstance() {
        return WPFTimeHolder.wpfTime;
    }

    private static final class WPFTimeHolder {
        static final WPFTime wpfTime = new WPFTime();
    }

    /**
     * Cache local FoundationSDK network time obtained from the business
     *
     * @param newNetworkTime business network time
     */
    public void updateNetworkTime(long newNetworkTime) {
        // 0 means "no network time yet", so it is ignored.
        if (newNetworkTime == 0) {
            return;
        }
        lastNetworkTime = newNetworkTime;
        lastElapsedTime = SystemClock.elapsedRealtime();
        Foundation.getWPFUserData().updateCurrentTime(newNetworkTime);
    }

    /**
     * Obtaining Time from FoundationSDK
     *
     * @return time
     */
    public long currentTimeMillis() {
        long networkTime = lastNetworkTime;
        if (networkTime == 0) {
            return System.currentTimeMillis();
        }
        long currentElapsedTime = SystemClock.elapsedRealtime();
        // For example, an update to 1,000,000 at elapsed 5,000, read at elapsed 8,000, returns
        // 1,003,000.
        return networkTime + (currentElapsedTime - lastElapsedTime);
    }

    /**
     * Mark if time is ntp
     *
     * @param isNtp ntp call is true and businessService false
     */
    public void updateTimeType(boolean isNtp) {
        this.isNtp = isNtp;
    }

    /**
     * Gets the time type mark
     *
     * @return isNtp
     */
    public boolean isNtpTime() {
        return isNtp;
    }


}
