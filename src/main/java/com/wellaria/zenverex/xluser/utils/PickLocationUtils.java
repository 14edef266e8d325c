package com.wellaria.zenverex.xluser.utils;

import com.amap.api.location.AMapLocation;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.xluser.pick.BizLocationManger;

/**
 * 首页地址处理工具类
 */
public class PickLocationUtils {
    private static final String TAG="PickLocationUtils";
    /**
     * This is kept apart from LocationUtils.sLocation. Setting one does not update the other.
     */
    private static AMapLocation mMapLocation;

    public static AMapLocation getMapLocation() {
        return mMapLocation;
    }

    public static void setMapLocation(AMapLocation mapLocation) {
        mMapLocation = mapLocation;
    }
    /**
     * This always overwrites the stored location with the converted value. Unlike
     * LocationUtils.setLastLocation, it does no coordinate check.
     */
    public static void setHllLocation(HLLLocation location){
        mMapLocation=BizLocationManger.convertHllLocation2AmapLocation(location);
    }

    private static final PickLocationUtils INSTANCE = new PickLocationUtils();
    private static boolean sEventRegistered;

    public static PickLocationUtils get() {
        return INSTANCE;
    }

    /**
     * The pick page starts: fixes passed to filterLocation are kept from now on.
     */
    public void initEvent() {
        sEventRegistered = true;
    }

    /**
     * The pick page ends: later fixes are no longer kept and the kept one is dropped.
     */
    public void unregisterEvent() {
        sEventRegistered = false;
        mMapLocation = null;
    }

    /**
     * Keeps a successful fix (error code 0, real coordinates) while the pick page is open; failed
     * fixes leave the kept one as it is.
     */
    public static void filterLocation(AMapLocation location) {
        if (!sEventRegistered || location == null || location.getErrorCode() != 0) {
            return;
        }
        if (location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE) {
            return;
        }
        mMapLocation = location;
    }
}
