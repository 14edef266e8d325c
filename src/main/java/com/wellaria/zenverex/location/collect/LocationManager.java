/*
 * Wraps one HllLocationClient configured for continuous high-accuracy updates and relays each
 * update to a single optional callback. The constructor builds the option and registers this
 * object as the client's listener, so startGps and stopGps only start or stop the client and track
 * the isStarted flag. mCallback is read on every update, so setLocationCallback may be called
 * before or after starting. Provider status changes are ignored.
 */
package com.wellaria.zenverex.location.collect;

import android.content.Context;
import android.os.Bundle;

import com.wellaria.zenverex.location.HllLocationClient;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class LocationManager implements IHllLocationListener {

    private static final String TAG = "LocationManager";
    private boolean isStarted;

    private final HllLocationClient mLocationClient;

    private IHllLocationListener mCallback;

    /**
     * coordType goes both to the client and to the option's coordinate type. The request interval
     * is 3000 when the biz type is 22, otherwise 1000.
     */
    public LocationManager(Context context, int coordType) {
        mLocationClient = new HllLocationClient(context, coordType);
        HllLocationClientOption locOption = new HllLocationClientOption();
        // coordType 2 requests WGS84 coordinates, anything else GCJ02
        locOption.setCoordinateType(coordType == 2
                ? CoordinateType.WGS84 : CoordinateType.GCJ02);
        locOption.setLocationMode(HllLocationClientOption.LocationMode.HIGH_ACCURACY);
        locOption.setLocScene("loc_upload");
        locOption.setOnceLocation(false);
        //定位请求时间间隔
        locOption.setTimeInterval(DelegateContext.getBizType() == 22 ? 3000 : 1000);
        mLocationClient.setLocationClientOption(locOption);
        mLocationClient.registerLocationListener(this);
    }

    public void setLocationCallback(IHllLocationListener callback) {
        this.mCallback = callback;
    }

    public void startGps() {
        LogUtils.logInfo(TAG, "startGPS this = " + this);
        if (mLocationClient != null) {
            // The flag is set before the client starts and only reflects calls made here, not
            // whether updates actually arrive.
            isStarted = true;
            mLocationClient.startLocation();
        }
    }

    public void stopGps() {
        LogUtils.logInfo(TAG, "stopGPS this = " + this);
        if (mLocationClient != null) {
            isStarted = false;
            mLocationClient.stopLocation();
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void onLocationChanged(HLLLocation location) {

        // With no callback set, updates are dropped silently.
        if (mCallback != null) {
            mCallback.onLocationChanged(location);
        }
    }

    /**
     * Provider status changes are deliberately not forwarded to the callback.
     */
    @Override
    public void onProviderStatusChange(String provider, int status, Bundle extras) {

    }
}
