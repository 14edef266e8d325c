/*
 * Keeps one eagerly created precise location picked from recent GPS and network fixes.
 * updateLocation files each accurate fix by source. When a precise point exists and the new fix is
 * close to it in receive time, the new fix replaces it unless it drifts. Otherwise the latest GPS
 * and network fixes must be close in time and agree before one is adopted. The result is served
 * for availableInterval after its receive time, and it can be persisted to MMKV at most once per
 * diskInterval and reloaded at construction.
 */
package com.wellaria.zenverex.location.backup;

import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TimeConstants;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.MMKVUtils;

public class PreciseLocationManager {
    private static final PreciseLocationManager instance = new PreciseLocationManager();
    private volatile HLLLocation gpsLocation;
    private volatile HLLLocation networkLocation;
    private volatile HLLLocation preciseLocation;
    /**
     * 磁盘缓存的上一次写入时间戳
     */
    private long lastDiskWriteTime;
    //上次定位点与新定位点的最大时间间隔，毫秒
    private final long matchInterval;
    //PreciseLocation可用时长，毫秒
    private final long availableInterval;
    //是否启用磁盘缓存
    private final boolean diskCacheEnabled;
    //磁盘缓存的最小写入间隔，毫秒
    private final long diskInterval;

    /**
     * Configured values are in seconds and are multiplied by TimeConstants.second. The disk cache
     * is loaded here, so getPreciseLocation can answer before any new fix arrives.
     */
    private PreciseLocationManager() {
        LocPreciseMdap locPreciseMdap = LocMdapAdapterUtils.getLocPreciseConfig();
        matchInterval = locPreciseMdap.getLocPreciseUpdateInterval() * TimeConstants.second;
        availableInterval = locPreciseMdap.getLocPreciseAvailableInterval() * TimeConstants.second;
        diskCacheEnabled = locPreciseMdap.isLocPreciseDiskEnable();
        diskInterval = locPreciseMdap.getReferenceLocDiskInterval() * TimeConstants.second;
        loadDiskCache();
    }

    private void loadDiskCache() {
        if (!diskCacheEnabled) {
            return;
        }
        try {
            String preciseLocationStr = MMKVUtils.getString("precise_loc_cache_key", "");
            if (TextUtils.isEmpty(preciseLocationStr)) {
                return;
            }
            HLLLocation cachedPreciseLocation = GsonUtil.fromJson(preciseLocationStr, HLLLocation.class);
            if (LocationUtils.checkLonLatInvalid(cachedPreciseLocation)) {
                return;
            }
            // Staleness is measured on the wall clock, the same way getPreciseLocation measures
            // it, so an old cached entry is dropped.
            if (System.currentTimeMillis() - cachedPreciseLocation.getLocReceiveTime() > availableInterval) {
                return;
            }
            // A point already set in memory is never overwritten by the disk copy.
            if (preciseLocation == null) {
                preciseLocation = cachedPreciseLocation;
                LocationUtils.locationOfflineLog("PreciseLocationManager", "PreciseLocationManager loadDiskCache success=" + cachedPreciseLocation);
            }
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("PreciseLocationManager", "PreciseLocationManager loadDiskCache error=" + e.getMessage());
        }
    }

    public static PreciseLocationManager getInstance() {
        return instance;
    }

    private void updateDiskCache() {
        if (!diskCacheEnabled) {
            return;
        }
        // The throttle uses the monotonic clock, which wall-clock changes do not affect. With
        // diskInterval 60 s and a write at 100 s, an update at 130 s is skipped and one at 160 s
        // is written.
        long now = SystemClock.elapsedRealtime();
        //距上次写入的间隔小于diskInterval，直接跳过
        if (now - lastDiskWriteTime < diskInterval) {
            return;
        }
        lastDiskWriteTime = now;
        try {
            String s = GsonUtil.toJson(preciseLocation);
            MMKVUtils.putString("precise_loc_cache_key", s);
            LocationUtils.locationOfflineLog("PreciseLocationManager", "PreciseLocationManager updateDiskCache success=" + s);
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("PreciseLocationManager", "PreciseLocationManager updateDiskCache error=" + e.getMessage());
        }
    }

    /**
     * Returns null when nothing is set or the point is older than availableInterval. For example,
     * with 120000 ms, a fix received 130 s ago gives null. The stale field itself is not cleared.
     */
    public HLLLocation getPreciseLocation() {
        if (preciseLocation == null) {
            return null;
        }
        if (System.currentTimeMillis() - preciseLocation.getLocReceiveTime() > availableInterval) {
            return null;
        }
        return preciseLocation;
    }

    /**
     * Filters run in order: the auto-switch config, then invalid coordinates, then accuracy above
     * the drift-detection limit. Loc types 1 and 10 are treated as GPS, 2 and 3 as network, and
     * any other type is ignored before the precise point is touched.
     */
    public void updateLocation(HLLLocation locationData) {
        if (!LocMdapAdapterUtils.getLocPreciseConfig().isAutoSwitch()) {
            return;
        }
        if (LocationUtils.checkLonLatInvalid(locationData)) {
            return;
        }
        if (locationData.getAccuracy() > LocMdapAdapterUtils.getDriftPointDetectConfig().getLocAccuracyLimit()) {
            return;
        }

        // Records whether this fix came from GPS, so pickBestLocation knows which of the two
        // stored fixes to adopt.
        boolean webGps = false;
        if (locationData.getLocType() == 1 || locationData.getLocType() == 10) {
            // GPS定位
            gpsLocation = locationData;
            webGps = true;
        } else if (locationData.getLocType() == 2 || locationData.getLocType() == 3) {
            // 网络定位
            networkLocation = locationData;
        } else {
            return;
        }

        // 已存在精准定位结果 && 定位点的接收时间差不过大
        if (preciseLocation != null
                && Math.abs(locationData.getLocReceiveTime() - preciseLocation.getLocReceiveTime()) <= matchInterval) {
            // 用新点与精准定位比较，漂移则忽略
            applyLocation(locationData);
            return;
        }

        // 结合GPS与网络定位点进行评估
        pickBestLocation(webGps);
    }

    /**
     * The new fix replaces the precise point only if LocationUtils.isDrift does not flag it
     * against the current one.
     */
    private void applyLocation(HLLLocation locationData) {
        if (LocationUtils.isDrift(preciseLocation, locationData)) {
            return;
        }
        preciseLocation = locationData;
        // 更新至磁盘缓存
        updateDiskCache();
    }

    /**
     * Needs a fix from both sources. With matchInterval 10 s, a network fix at 100 s and a GPS fix
     * at 115 s are 15 s apart, so nothing is adopted.
     */
    private void pickBestLocation(boolean webGps) {
        if (networkLocation == null || gpsLocation == null) {
            return;
        }
        if (Math.abs(networkLocation.getLocReceiveTime() - gpsLocation.getLocReceiveTime()) > matchInterval) {
            // 两者时间相差太大，不启用
            return;
        }

        // 比较两个定位点的距离
        if (LocationUtils.isDrift(networkLocation, gpsLocation)) {
            // 漂移点
            return;
        }

        // 取本次更新来源的定位点
        preciseLocation = webGps ? gpsLocation : networkLocation;
        // 更新至磁盘缓存
        updateDiskCache();
    }
}
