/*
 * Maintains a coarse reference location from a battery-saving client with address, built by the
 * factory with type 2, which resolves to SysLocationDelegate. The first valid network fix (type 2
 * or 3) stops the client, is cached in memory as GCJ02 and throttled to MMKV, and is forwarded to
 * PreciseLocationManager. startLocation restarts the client at most once a minute. getLastLocation
 * and getCity fall back to MMKV when memory is empty.
 */
package com.wellaria.zenverex.location.backup;

import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TimeConstants;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.StringUtil;
import com.wellaria.zenverex.map.common.util.Utils;

/**
 * 参考定位功能类
 */
public class ReferenceLocationManager implements IHLLLocationListener {
    private static final String TAG = "ReferenceLocationManager";
    private static final ReferenceLocationManager instance = new ReferenceLocationManager();
    /**
     * 缓存的上一次参考定位
     */
    private volatile HLLLocation cachedLocation;
    /**
     * 缓存的参考定位城市
     */
    private volatile String cachedCity;
    /**
     * 参考定位使用的定位client
     */
    private final LocationClient locationDelegate = LocationClientFactory.createLocationDelegate(Utils.getApplication(), 2);
    /**
     * 上一次开启定位的时间点
     */
    private long lastStartTime = 0;
    /**
     * 上一次写入缓存的时间点
     */
    private volatile long lastUpdateTime = 0;
    /**
     * 定位结果写入磁盘的最小时间间隔，毫秒
     */
    private final long diskInterval;
    /**
     * 定位结果刷新的最大时间间隔，毫秒
     */
    private final long updateInterval;

    /**
     * The manager registers itself as listener before setting the option. Because the option is
     * continuous, the client keeps delivering until onLocationChanged stops it. Interval settings
     * are converted from seconds with TimeConstants.second.
     */
    private ReferenceLocationManager() {
        locationDelegate.addListener(this);
        HLLLocationClientOption option = new HLLLocationClientOption();
        // 定位模式：省电模式（权衡精度和耗电）
        option.setLocationMode(HLLLocationClientOption.LocationMode.BATTERY_SAVING);
        // 非单次定位（一直定位）
        option.setOnceLocation(false);
        // 需要地址信息
        option.setNeedAddress(true);
        locationDelegate.setOption(option);
        //定位结果写入磁盘的最小时间间隔，毫秒
        diskInterval = LocMdapAdapterUtils.getLocPreciseConfig().getReferenceLocDiskInterval() * TimeConstants.second;
        //定位结果刷新的最大时间间隔，毫秒
        updateInterval = LocMdapAdapterUtils.getLocPreciseConfig().getReferenceLocUpdateInterval() * TimeConstants.second;
    }

    public static ReferenceLocationManager getInstance() {
        return instance;
    }

    public void stopLocation() {
        LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager stopLocation");
        locationDelegate.stop();
    }


    /**
     * 更新缓存的参考定位
     */
    public void updateLocation(HLLLocation locationData) {
        // The memory copy and the city are refreshed on every valid call, but the point is written
        // to disk only when diskInterval has passed on the monotonic clock. Empty cities never
        // replace a stored one.
        if (LocationUtils.checkLonLatInvalid(locationData)) {
            return;
        }
        //参考定位结果坐标系：GCJ02
        cachedLocation = LocationUtils.convertHllLocationCoordType(CoordinateType.GCJ02, locationData);
        String tempCity = locationData.getCity();
        if (!TextUtils.isEmpty(tempCity)) {
            cachedCity = tempCity;
            MMKVUtils.putString("reference_loc_cache_city", tempCity);
        }
        // 定位结果写入磁盘的最小时间间隔，毫秒
        if (SystemClock.elapsedRealtime() - lastUpdateTime >= diskInterval) {
            // The timestamp is set before the write, so a failed write still throttles the next
            // attempt.
            lastUpdateTime = SystemClock.elapsedRealtime();
            try {
                MMKVUtils.putString("reference_loc_cache_key", GsonUtil.toJson(cachedLocation));
                LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager netLocationUpdate location = " + cachedLocation);
            } catch (Exception e) {
                LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager netLocationUpdate err = " + e.getMessage());
            }
        }
    }

    /**
     * 启动参考定位
     */
    public void startLocation() {
        // 防止频繁重启定位
        long now = SystemClock.elapsedRealtime();
        // Calls within a minute of the last start are ignored entirely. A client that is still
        // running is stopped first, so start always begins a fresh session.
        if (now - lastStartTime >= TimeConstants.minute) {
            LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager startLocation");
            lastStartTime = now;
            if (locationDelegate.isRunning()) {
                locationDelegate.stop();
            }
            locationDelegate.start();
        }
    }

    /**
     * 获取参考定位结果（优先返回内存缓存的定位结果，若没有再返回磁盘缓存的定位结果，若没有再返回null）
     */
    public HLLLocation getLastLocation() {
        // Disk is read only when memory is empty. Corrupt JSON is logged and yields null, and a
        // stored point with invalid coordinates returns null without being cached.
        if (cachedLocation == null) {
            String locationStr = MMKVUtils.getString("reference_loc_cache_key", "");
            if (!StringUtil.isEmpty((CharSequence) locationStr)) {
                try {
                    HLLLocation location = GsonUtil.fromJson(locationStr, HLLLocation.class);
                    if (LocationUtils.checkLonLatInvalid(location)) {
                        return null;
                    }
                    cachedLocation = location;
                } catch (Exception e) {
                    LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager getLastLocation error=" + e.getMessage());
                }
            }
        }

        if (cachedLocation == null) {
            return null;
        }

        // Freshness uses the wall clock against the receive time. With updateInterval 300000 ms, a
        // point received 200 s ago is returned and one received 400 s ago gives null, though the
        // cache is kept.
        if (System.currentTimeMillis() - cachedLocation.getLocReceiveTime() < updateInterval) {
            return cachedLocation;
        }
        return null;
    }

    @Override
    public void onLocationChanged(HLLLocation locationData) {
        if (LocationUtils.checkLonLatInvalid(locationData)) {
            return;
        }
        // 只处理网络定位结果（locType为2或3）
        if (locationData.getLocType() != 2 &&
                locationData.getLocType() != 3) {
            return;
        }
        LocationUtils.locationOfflineLog(TAG, "ReferenceLocationManager onLocationChanged=" + locationData);
        // 拿到一个最新的网络定位结果，停止参考定位
        stopLocation();
        // 将本次参考定位的结果更新至内存以及磁盘缓存
        updateLocation(locationData);
        // 更新精准定位结果
        PreciseLocationManager.getInstance().updateLocation(cachedLocation);
    }

    /**
     * 获取缓存的参考定位城市
     */
    public String getCity() {
        // Tries memory first, then MMKV. When both are empty, a report is sent and the still-empty
        // in-memory value is returned.
        if (!TextUtils.isEmpty(cachedCity)) {
            return cachedCity;
        } else {
            String tempCity = MMKVUtils.getString("reference_loc_cache_city", "");
            if (!TextUtils.isEmpty(tempCity)) {
                cachedCity = tempCity;
            } else {
                LocMonitorReport.referenceLocationCityIsEmpty();
            }
        }
        return cachedCity;
    }
}
