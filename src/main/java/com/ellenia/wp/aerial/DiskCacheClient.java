/*
 * Stores the last SNTP result in a private SharedPreferences file and reads it back for Aerial's
 * startup restore. save and the getters do nothing, or return 0, until init has opened the file,
 * while clear2 opens it by itself.
 */
package com.ellenia.wp.aerial;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Disk cache client. Read and write SNTP time info to disk used for cache invalidation and on start up to
 * recover previous network time.
 */
class DiskCacheClient {

    private SharedPreferences prefs = null;

    /**
     * Only the first Context is used; later init calls keep the existing prefs.
     */
    void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("cn.delivery.wp.aerial.shared_preferences", Context.MODE_PRIVATE);
        }
    }

    void clear2(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("cn.delivery.wp.aerial.shared_preferences", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().clear().apply();
    }

    void save(SntpClient sntpClient) {
        if (isPrefsNull()) {
            return;
        }
        long nowSntpTime = sntpClient.getSntpTime();
        long bootTime = sntpClient.getDeviceUptime();
        long ntpBootTime = nowSntpTime - bootTime;
        long elapsedRealtimeMs = SystemClock.elapsedRealtime();
        // Projects the SNTP time to the present. Example: SNTP time 1,000,000 taken at uptime
        // 40,000, with uptime now 45,000, gives 1,005,000. Subtracting the local clock gives the
        // drift that checkDiskCache later compares against.
        long p = elapsedRealtimeMs - bootTime + nowSntpTime;
        long localSDK = System.currentTimeMillis();
        long ntpNowLocalDiff = p - localSDK;
        AerialLog.info(String.format("Caching true time info to disk,  now sntp time [%s], response sntp time [%s] device exec time [%s] boot time [%s]", p, nowSntpTime, bootTime, ntpBootTime));
        // Each value is written with its own edit and apply, so the four writes are not one atomic
        // commit. cached_boot_time is written here but not read by this class.
        prefs.edit().putLong("cn.delivery.wp.aerial.cached_boot_time", ntpBootTime).apply();
        prefs.edit().putLong("cn.delivery.wp.aerial.cached_device_uptime", bootTime).apply();
        prefs.edit().putLong("cn.delivery.wp.aerial.cached_sntp_time", nowSntpTime).apply();

        AerialLog.info(String.format("save ntp and device time time diff : [%s ms]", ntpNowLocalDiff));
        prefs.edit().putLong("cn.delivery.wp.aerial.cached_ntp_local_diff_ms", ntpNowLocalDiff).apply();
    }

    long getCachedNtpLocalDiff() {
        if (isPrefsNull()) {
            return 0;
        }
        return prefs.getLong("cn.delivery.wp.aerial.cached_ntp_local_diff_ms", 0);
    }

    long getCachedSntpTime() {
        if (isPrefsNull()) {
            return 0;
        }
        return prefs.getLong("cn.delivery.wp.aerial.cached_sntp_time", 0);
    }

    long getCachedDeviceUptime() {
        if (isPrefsNull()) {
            return 0;
        }
        return prefs.getLong("cn.delivery.wp.aerial.cached_device_uptime", 0);
    }

    private boolean isPrefsNull() {
        if (prefs == null) {
            AerialLog.info("Cannot use disk caching strategy for aerial. SharedPreferences not init");
            return true;
        }
        return false;
    }
}
