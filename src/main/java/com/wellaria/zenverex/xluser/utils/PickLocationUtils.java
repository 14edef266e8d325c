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
}
