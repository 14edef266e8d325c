/*
 * Wraps a location client for the pick screen. Each fix goes to the caller's listener, and the
 * first fix per instance is also saved to preferences and reported. getHistoryLocation reads those
 * preferences back to choose a starting map center. The client exists only once fine-location
 * permission is granted, so startLocation and onResume retry setup until it succeeds.
 */
package com.wellaria.zenverex.xlmap.pick.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.SPUtils;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;

public class PickHomeLocation {

    /**
     * Preference keys for int values holding degrees times 1E6. Only the LAST_LOCATION pair is
     * written in this class; both pairs are read by getHistoryLocation.
     */
    public static final String LAST_LOCATION_LAT = "last_location_poi_lat";
    public static final String LAST_LOCATION_LNG = "last_location_poi_lng";
    public static final String LAST_ORDER_POI_LAT = "last_order_poi_lat";
    public static final String LAST_ORDER_POI_LNG = "last_order_poi_lng";

    /**
     * Only callbacks numbered 1 through this value are reported by reportLocationSensor.
     */
    private static final int MAX_LOCATION_STATICS_TIMES = 10;
    private HLLLocationClient locationClient;
    /**
     * Stays true until the first fix arrives, so saving and the home-location report happen once
     * per instance.
     */
    private boolean isFirstInitLocation = true;
    /**
     * One-based callback counter, advanced on every fix by reportLocationSensor.
     */
    private int sLocationCallbackTimes = 1;
    /**
     * Wall-clock milliseconds of the most recent successful client setup; it stays 0 while
     * permission is missing.
     */
    private long startLocationTime = 0;

    /**
     * Caller's listener; may be null. It receives every callback after the local handling.
     */
    private IHLLLocationListener originLocationListener;

    private IHLLLocationListener pickLocationListener = new IHLLLocationListener() {
        @Override
        public void onLocationChanged(HLLLocation hllLocation) {
            if (isFirstInitLocation) {
                isFirstInitLocation = false;
                // Scaling keeps six decimals and truncates, e.g. 31.2304169 becomes 31230416 and
                // reads back as 31.230416.
                SPUtils.getDefault().putInt(LAST_LOCATION_LAT, (int) (hllLocation.getLatitude() * 1E6));
                SPUtils.getDefault().putInt(LAST_LOCATION_LNG, (int) (hllLocation.getLongitude() * 1E6));
                PickAddressReport.reportHomeLocation(hllLocation);
            }
            reportLocationSensor(hllLocation);

            if (originLocationListener != null) {
                originLocationListener.onLocationChanged(hllLocation);
            }
        }

        @Override
        public void onProviderStatusChange(String s, int i, Bundle bundle) {
            if (originLocationListener != null) {
                originLocationListener.onProviderStatusChange(s, i, bundle);
            }
        }
    };

    /**
     * Fallback center, returned with the DEFAULT tag when no stored point qualifies.
     */
    public static final LatLng PICK_DEFAULT_MAP_CENTER = new LatLng(39.909187, 116.397451);

    /**
     * Picks in order: the stored last fix, then the stored last-order point, then
     * PICK_DEFAULT_MAP_CENTER.
     */
    public static HistoryLocation getHistoryLocation() {
        double latitude = SPUtils.getDefault().getInt(LAST_LOCATION_LAT, 0) / 1E6;
        double longitude = SPUtils.getDefault().getInt(LAST_LOCATION_LNG, 0) / 1E6;
        // Missing keys read as 0 and fail this test, as does any stored point with a non-positive
        // coordinate.
        if (latitude > 0 && longitude > 0) {
            return new HistoryLocation(latitude, longitude, HistoryLocation.LOCATION_TYPE_LAST);
        }

        latitude = SPUtils.getDefault().getInt(LAST_ORDER_POI_LAT, 0) / 1E6;
        longitude = SPUtils.getDefault().getInt(LAST_ORDER_POI_LNG, 0) / 1E6;
        // The order point is used only while a non-empty token is present.
        if (latitude > 0 && longitude > 0
                && !TextUtils.isEmpty(BaseDelegateManager.getInstance().getToken())) {
            return new HistoryLocation(latitude, longitude, HistoryLocation.LOCATION_TYPE_LAST_ORDER);
        }
        LatLng defaultLatLng = PICK_DEFAULT_MAP_CENTER;
        return new HistoryLocation(defaultLatLng.getLatitude(), defaultLatLng.getLongitude(), HistoryLocation.LOCATION_TYPE_DEFAULT);
    }


    public PickHomeLocation(IHLLLocationListener pickLocationListener) {
        this.originLocationListener = pickLocationListener;
        initLocationClient();
    }

    private void initLocationClient() {
        // Without permission, locationClient stays null and isValid returns false until a later
        // retry succeeds.
        if (ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startLocationTime = System.currentTimeMillis();

        locationClient = new HLLLocationClient(Utils.getApplication(), 0);
        HLLLocationClientOption option = new HLLLocationClientOption();
        option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
        option.setNeedAddress(true);
        // The interval is converted from seconds to milliseconds, e.g. 5 becomes 5000.
        option.setTimeInterval(LocMdapAdapterUtils.getBizLocInterval() * 1000);
        option.setForegroundNotificationId(0);
        option.setLocScene("pick_location");
        // Setup only registers and configures the client; fixes begin after startLocation.
        locationClient.registerLocationListener(pickLocationListener);
        locationClient.setLocationClientOption(option);
    }

    private void reportLocationSensor(HLLLocation location) {
        // Post-increment: the first call reports 1. The counter keeps rising past the limit; only
        // the reporting stops.
        int callbackTimes = sLocationCallbackTimes++;
        //只上报10次
        if (callbackTimes > MAX_LOCATION_STATICS_TIMES) {
            return;
        }
        // Elapsed time is measured from the latest client setup.
        PickAddressReport.reportLocationSensor(location, callbackTimes, System.currentTimeMillis() - startLocationTime);
    }

    public long getStartLocationTime() {
        return startLocationTime;
    }

    public boolean isValid() {
        return locationClient != null;
    }

    /**
     * Stops updates before unregistering the listener and releasing the client.
     */
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(pickLocationListener);
            locationClient.destroy();
        }
    }

    /**
     * Retries setup in case permission was granted while paused.
     */
    public void onResume() {
        if (locationClient == null) {
            initLocationClient();
        }
        startLocation();
    }

    /**
     * Does nothing while permission is still missing.
     */
    public void startLocation() {
        if (locationClient == null) {
            initLocationClient();
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
