/*
 * Runs a separate, continuous device-sensors location client as a probe that tells BackupTrigger
 * when GPS agrees with the reference location again. BackupTrigger's 1004 message calls
 * startLocation, which restarts the client and resets the callback count. Each callback counts
 * toward the auto-downgrade count threshold, and the probe stops once the threshold is reached.
 * Valid type-1 fixes are converted to GCJ02 and compared with the reference; a fix without drift
 * stops the probe and posts 1005.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.Utils;

/**
 * GPS 定位
 */
public class GpsLocationManager implements IHLLLocationListener {
    /**
     * Built when the class loads, so the client already has its option and this listener before
     * any startLocation call.
     */
    private static final GpsLocationManager instance = new GpsLocationManager();
    private LocationClient locationClient;
    private int fixCount;
    private boolean logFirstFix;

    private GpsLocationManager() {
        locationClient = LocationClientFactory.createLocationDelegate(Utils.getApplication(), 2);
        HLLLocationClientOption gpsOption = new HLLLocationClientOption();
        gpsOption.setNeedAddress(false)
                .setTimeInterval(3000)
                .setLocationMode(HLLLocationClientOption.LocationMode.DEVICE_SENSORS)
                .setOnceLocation(false);
        locationClient.setOption(gpsOption);
        locationClient.addListener(this);
    }

    public static GpsLocationManager getInstance() {
        return instance;
    }

    public void stopLocation() {
        LocationUtils.locationOfflineLog("GpsLocationManager","GpsLocationManager stopLocation");
        locationClient.stop();
    }

    /**
     * Stops a running client first, so every call begins a fresh run with the count and the
     * first-fix log reset.
     */
    public void startLocation() {
        if (locationClient.isRunning()) {
            locationClient.stop();
        }
        locationClient.start();
        fixCount = 0;
        logFirstFix = true;
        LocationUtils.locationOfflineLog("GpsLocationManager","GpsLocationManager startLocation");
    }

    /**
     * 定位回调
     */
    @Override
    public void onLocationChanged(HLLLocation location) {
        // Every callback counts, including invalid and non-GPS ones, and this check comes first:
        // with a threshold of 5, the fifth callback stops the probe without being examined.
        fixCount ++;
        if (fixCount >= LocMdapAdapterUtils.getLocPreciseConfig().getAutoDowngradeCountThreshold()) {
            LocationUtils.locationOfflineLog("GpsLocationManager","GpsLocationManager onLocationChanged is MaxCount!");
            stopLocation();
            return;
        }
        // 校验经纬度
        if (LocationUtils.checkLonLatInvalid(location)) {
            return;
        }

        // 非GPS定位（类型 1），不处理
        if (location.getLocType() != 1) {
            return;
        }

        // 转换为 gcj02 坐标
        location = LocationUtils.convertHllLocationCoordType(CoordinateType.GCJ02, location);
        if (logFirstFix) {
            LocationUtils.locationOfflineLog("GpsLocationManager","GpsLocationManager onLocationChanged =" + location);
            logFirstFix = false;
        }
        // 基准Location
        HLLLocation referenceLocation = ReferenceLocationManager.getInstance().getLastLocation();
        // Without a reference nothing can be judged, so the probe keeps running.
        if (referenceLocation == null) {
            return;
        }

        boolean isDriftLocation = LocationUtils.isDrift(referenceLocation, location);
        if (!isDriftLocation) {
            LocationUtils.locationOfflineLog("GpsLocationManager","GpsLocationManager gps restore normal=" + location);
            stopLocation();
            BackupTrigger.postMessage(1005);
        }
    }
}
