/*
 * Provides a corrected wall-clock time. currentTime picks one of three reference pairs from the
 * shared RemoteTime; each gives a stored time plus the realtime elapsed since a stored uptime. If
 * none applies it falls back to System.currentTimeMillis. init acts once per process: it restores
 * the DiskCacheClient values and marks them trusted if their drift still matches. Then, on the
 * main thread, it starts an NtpTimeFeacher that is refreshed on reconnect and on return to
 * foreground. Listener events pass through CompositeTimeTypeListener on the main thread, and the
 * network listener is removed after the first onTimeSynced.
 */
package com.ellenia.wp.aerial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ellenia.wp.aerial.impl.ITimeTypeListener;
import com.ellenia.wp.aerial.model.RemoteTime;
import com.ellenia.wp.foundation.Foundation;
import com.ellenia.wp.foundation.network.NetworkStatus;
import com.ellenia.wp.foundation.network.NetworkStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 原理： 每进一次 app 获取最新的 UTC ，并计算偏移量.
 */
public class Aerial {

    /**
     * Assigned in startNtpFetcher. Until init's main-thread task has run it is null and
     * refreshNtpTime does nothing.
     */
    private static NtpTimeFeacher ntpTimeFetcher;

    /**
     * Captured at class load and written by restoreDiskCache and setDiskNtpTrust, while
     * currentTime and isTimeTrusted fetch NtpTimeFeacher.getRemoteTime() again on each call.
     */
    private static volatile RemoteTime remoteTime = NtpTimeFeacher.getRemoteTime();
    private static final DiskCacheClient diskCacheClient = NtpTimeFeacher.diskCacheClient;

    private static volatile boolean useSwitchServer = false;
    private NetworkStatusListener networkStatusListener;

    private final static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Its wrapped listener is set by init. Every event also reaches Foundation's time service
     * through it, with or without a wrapped listener.
     */
    public static CompositeTimeTypeListener timeTypeListener = new CompositeTimeTypeListener();
    private ITimeTypeListener timeTypeCallback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** currentTime under the name the order widgets use. */
    public static long currentTimeMillis() {
        return currentTime();
    }

    /**
     * Priority order: auto-synced SNTP, then trusted disk time, then synced device offsets, then
     * the local clock. Example for the first branch: serverTime 1,000,000, localTime 2,000 and
     * elapsedRealtime 5,000 give 1,003,000.
     */
    public static long currentTime() {
        RemoteTime remoteTime = getRemoteTime();

        if (remoteTime.isAutoSync()) {
            return getCachedSntpTime();
        }

        if (remoteTime.isPaused()) {
            return getCachedNtpTime();
        }

        if (remoteTime.isTimeSynced()) {
            return getCachedDeviceTime();
        }

        AerialLog.info("synchronous ntp/disk/server time error, use local time");
        // 返回系统时间
        return System.currentTimeMillis();
    }

    /**
     * True only for the SNTP and trusted-disk branches of currentTime. The device-offset branch
     * and the local fallback count as untrusted.
     */
    public static boolean isTimeTrusted() {
        RemoteTime remoteTime = getRemoteTime();
        return remoteTime.isAutoSync() || remoteTime.isPaused();
    }

    public void init(final Context context, final Executor executor) {
        init(context, executor, null);
    }

    public void init(final Context context, final Executor executor, ITimeTypeListener timeTypeListener) {
        init(context, executor, timeTypeListener, false);
    }

    public void init(final Context context, final Executor executor,
                     ITimeTypeListener timeTypeListener, boolean useSwitchServer) {
        List<String> ntpServers = defaultNtpServers();
        // Defaults are a 500 ms standard delay, at least 2 successful syncs, and the five servers
        // from defaultNtpServers.
        init(context, ntpServers, 500, 2, useSwitchServer, executor, timeTypeListener);
    }

    public void init(Context context,
                     List<String> ntpServers, long standardDelayMs, int minSynSuccessCount,
                     boolean useSwitchServer, final Executor executor, ITimeTypeListener timeTypeListener) {
        // compareAndSet lets only the first call proceed. Later calls are ignored whatever
        // servers, listener or flags they pass.
        if (initialized.compareAndSet(false, true)) {
            AerialLog.info(String.format("Aerial V2 initialization: standardDMs : %s (ms),  minSynSuccessCount count：%s，switchServer：%s",
                    standardDelayMs, minSynSuccessCount, useSwitchServer));

            this.timeTypeListener.setListener(timeTypeListener);

            this.useSwitchServer = useSwitchServer;
            diskCacheClient.init(context);
            // diskCacheClient.init must run before checkDiskCache, because the DiskCacheClient
            // getters return 0 while their prefs are unset.
            checkDiskCache(context);
            final List<String> finalServers = ntpServers;

            // 启动同步时间操作
            final Aerial aerial = this;
            final boolean finalUseSwitchServer = useSwitchServer;
            final long finalStandardDelayMs = standardDelayMs;
            final int finalMinSynSuccessCount = minSynSuccessCount;
            // Starting the fetcher and registering the listeners happen on the main thread. When
            // init runs on a background thread this work is posted and happens later.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    aerial.startSync(finalServers, finalStandardDelayMs, finalMinSynSuccessCount, finalUseSwitchServer, executor);
                }
            });
        }
    }

    private void startSync(List list, long standardDelayMs, int minSynSuccessCount, boolean useSwitchServer, Executor executor) {
        // 启动 ntp 同步器
        startNtpFetcher(list, standardDelayMs, minSynSuccessCount, useSwitchServer, executor);

        // 网络变化监听
        networkStatusListener = (lastNetState, currentNetState, networkType) ->
                Aerial.onNetworkChanged(lastNetState, currentNetState, networkType);
        // 注册网络变化监听
        registerNetworkListener();
        // 前后台切换监听
        Foundation.getWPFApplication().registerLifecycleCallback(isForeground -> onLifecycleChanged(isForeground));
    }

    /**
     * Only a NOT_CONNECTED to CONNECT transition triggers a refresh. Other transitions and null
     * states are ignored.
     */
    private static void onNetworkChanged(NetworkStatus lastNetState, NetworkStatus currentNetState, String networkType) {
        if (lastNetState == null || currentNetState == null) {
            return;
        }
        AerialLog.debug("networkStatus: " + "lastNetState = " + lastNetState + " currentNetState = " + currentNetState);
        if (lastNetState == NetworkStatus.NOT_CONNECTED && currentNetState == NetworkStatus.CONNECT) {
            refreshNtpTime();
        }
    }

    private static void onLifecycleChanged(boolean isForeground) {
        if (isForeground) {
            refreshNtpTime();
        }
    }

    private void startNtpFetcher(List<String> list, long standardDelayMs, int minSynSuccessCount,
                                 boolean useSwitchServer, Executor executor) {
        if (list == null || list.isEmpty()) return;
        // timeTypeListener is set in its declaration, so a reset is sent before the first fetch
        // unless the field was reassigned.
        if (timeTypeListener != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyTimeReset();
                }
            });
        }

        // Callback handed to NtpTimeFeacher. Each event is posted to the main thread before it
        // reaches the composite listener.
        timeTypeCallback = new ITimeTypeListener() {
            @Override
            public void onTimeTypeChanged(final boolean isNetworkTime) {
                if (timeTypeListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            applyTimeTypeChanged(isNetworkTime);
                        }
                    });
                }
            }

            @Override
            public void onTimeSynced() {
                if (timeTypeListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            applyTimeSynced();
                        }
                    });
                }

                // After the first sync, reconnect refreshes stop. The lifecycle callback stays
                // registered, so returns to foreground still refresh.
                unregisterNetworkListener();
                timeTypeCallback = null;
            }

            @Override
            public void onTimeReset() {
            }
        };

        ntpTimeFetcher = new NtpTimeFeacher(list, standardDelayMs, minSynSuccessCount,
                useSwitchServer, executor, timeTypeCallback);

        refreshNtpTime();
    }

    private static void applyTimeTypeChanged(boolean isNetworkTime) {
        timeTypeListener.onTimeTypeChanged(isNetworkTime);
    }

    private static void notifyTimeReset() {
        timeTypeListener.onTimeReset();
    }

    private static void applyTimeSynced() {
        timeTypeListener.onTimeSynced();
    }

    static void refreshNtpTime() {
        NtpTimeFeacher fetcher = ntpTimeFetcher;
        if (fetcher != null) {
            fetcher.startGetNtpTime();
        }
    }

    private boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Runs inline on the main thread, which keeps the caller's ordering. From any other thread the
     * runnable is queued on the main Looper.
     */
    private void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;

        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Holder class: the instance is created when getInstance first touches InstanceHolder, under
     * the JVM's class-initialization lock.
     */
    private static class InstanceHolder {
        static Aerial instance = new Aerial();
    }

    private Aerial() {
    }

    public static Aerial getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 检查磁盘缓存是否更新
     */
    private void checkDiskCache(Context context) {

        long cacheSntpTimeMillis = diskCacheClient.getCachedSntpTime();
        long cacheDeviceUptimeMillis = diskCacheClient.getCachedDeviceUptime();
        long cachedNtpLocalDiffMs = diskCacheClient.getCachedNtpLocalDiff();

        long elapsedRealtime = SystemClock.elapsedRealtime();
        // a cached uptime not below the current uptime means the device has rebooted since caching
        boolean isNewBoot = cacheDeviceUptimeMillis >= elapsedRealtime;

        if (isNewBoot) {
            AerialLog.info("--- clearing TrueTime disk cache as we've detected a boot --- 1");
            clearDiskCache(context);
        } else {
            long nStsamp = System.currentTimeMillis();

            // Loads the cached SNTP time and uptime as syncTime and syncOffset, so
            // getCachedNtpTime can project the cached time forward from them.
            restoreDiskCache(cacheSntpTimeMillis, cacheDeviceUptimeMillis);
            long curEndNtpTimeMaps = getCachedNtpTime();

            // 当前的 ntp 和 local 误差
            long curEndMpsNtpLocalDiff = curEndNtpTimeMaps - nStsamp;
            AerialLog.info(String.format("disk ntp-local diff [%s ms], cur ntp-local diff [%s ms]",
                    cachedNtpLocalDiffMs, curEndMpsNtpLocalDiff));

            // Drift check example: a cached diff of 200 ms and a current diff of 1,500 ms give
            // 1,300 < 10,000, so the disk time is trusted. A local clock change of 10 s or more
            // since caching makes it untrusted.
            long finalDiff = Math.abs(curEndMpsNtpLocalDiff - cachedNtpLocalDiffMs);
            setDiskNtpTrust(finalDiff < 10 * 1000);

            if (timeTypeListener != null) {
                final long finalDiff1 = finalDiff;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTrustByDiff(finalDiff1);
                    }
                });
            }
        }
    }

    private static void updateTrustByDiff(long diff) {
        timeTypeListener.onTimeTypeChanged(diff < 10 * 1000);
    }

    /**
     * The paused flag records whether disk time is trusted; currentTime checks it second.
     */
    private static synchronized void setDiskNtpTrust(boolean trust) {
        remoteTime.setPaused(trust);
        AerialLog.info("setDiskNtpTrust: " + trust);
    }

    private static synchronized void restoreDiskCache(long sntpTimeMillis, long deviceUptimeMillis) {
        remoteTime.setSyncTime(sntpTimeMillis);
        remoteTime.setSyncOffset(deviceUptimeMillis);
    }

    /**
     * 获取同步时间
     *
     * @return 时间戳
     */
    private static synchronized long getCachedNtpTime() {
        final long cachedSyncTime = remoteTime.getSyncTime();
        final long cachedSyncOffset = remoteTime.getSyncOffset();
        // Example: syncTime 1,700,000, syncOffset 60,000 and elapsedRealtime 90,000 give
        // 1,730,000.
        final long now = cachedSyncTime + (SystemClock.elapsedRealtime() - cachedSyncOffset);
        return now;
    }

    /**
     * 获取缓存的mSntpTime后计算出的值
     *
     * @return 时间戳
     */
    private static synchronized long getCachedSntpTime() {
        final long cachedSntpTime = remoteTime.getServerTime();
        final long cachedDeviceUptime = remoteTime.getLocalTime();
        final long now = cachedSntpTime + (SystemClock.elapsedRealtime() - cachedDeviceUptime);
        return now;
    }

    /**
     * 获取缓存的mDeviceUptime后计算出的值
     *
     * @return 时间戳
     */
    private static synchronized long getCachedDeviceTime() {
        // Uses serverOffset as the reference time and localOffset as the uptime at which it was
        // taken.
        final long mCachedDeviceUptime = remoteTime.getServerOffset();
        final long mCachedVersion = remoteTime.getLocalOffset();
        final long now = mCachedDeviceUptime + (SystemClock.elapsedRealtime() - mCachedVersion);
        return now;
    }

    private static synchronized RemoteTime getRemoteTime() {
        return NtpTimeFeacher.getRemoteTime();
    }

    /**
     * 默认使用ntp服务器
     */
    private static List<String> defaultNtpServers() {
        List<String> ntpServersArray = new ArrayList<>();

        ntpServersArray.add("time1.aliyun.com");
        ntpServersArray.add("time2.aliyun.com");
        ntpServersArray.add("time3.aliyun.com");
        ntpServersArray.add("time7.aliyun.com");
        ntpServersArray.add("cn.ntp.org.cn");

        return ntpServersArray;
    }

    /**
     * 清理磁盘缓存
     */
    public static void clearDiskCache(Context context) {
        // Clears every key in the preferences file. It works even before init, because clear2
        // opens the file itself.
        diskCacheClient.clear2(context);
    }

    /**
     * 注册监听器
     */
    private void registerNetworkListener() {
        Foundation.getWPFNetWorkMonitor().registerListener(networkStatusListener);
    }

    /**
     * networkStatusListener may already be null here, for example after an earlier onTimeSynced.
     */
    private void unregisterNetworkListener() {
        Foundation.getWPFNetWorkMonitor().unRegisterListener(networkStatusListener);

        if (networkStatusListener != null)
            networkStatusListener = null;
    }

}
