/*
 * Holds the most recent location fix in a static field and converts HLLLocation fixes into
 * AMapLocation. Both setLastLocation overloads store a fix only when its latitude and longitude
 * are positive. Only the AMapLocation overload also hands the fix to the LbsManager locator.
 * getLastLocation and getUserLocationStr read whatever was stored last, which is null until a
 * setter accepts a fix.
 */
package com.wellaria.zenverex.xluser.utils;

import com.amap.api.location.AMapLocation;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xluser.pick.BizLocationManger;
import com.sydavex.third_lbs.location.LbsManager;

public class LocationUtils {
    /**
     * 最近一次定位数据
     */
    public static AMapLocation sLocation;

    /**
     * A null input still returns an object, marked with error code -1. The provider is always
     * "gaode", and the location type is remapped through getAmpLocType.
     */
    public static AMapLocation convertHllLocation(HLLLocation location) {
        AMapLocation aMapLocation = new AMapLocation("gaode");
        if(location == null) {
            aMapLocation.setErrorCode(-1);
            return aMapLocation;
        }

        int accuracy = location.getGpsAccuracyStatus();
        // Accuracy status 1 stays 1, 3 becomes 0, and any other value becomes -1.
        if(accuracy == 1) {
            aMapLocation.setGpsAccuracyStatus(1);
        } else if(accuracy == 3) {
            aMapLocation.setGpsAccuracyStatus(0);
        }else {
            aMapLocation.setGpsAccuracyStatus(-1);
        }
        CoordinateType type = location.getCoordType();
        // Coordinate types other than GCJ02 and WGS84 leave the AMapLocation's own default in
        // place.
        if(CoordinateType.GCJ02.equals(type)) {
            aMapLocation.setCoordType("GCJ02");
        } else if(CoordinateType.WGS84.equals(type)) {
            aMapLocation.setCoordType("WGS84");
        }
        // Indoor state 1 gives scenario 1, state 2 gives -1, anything else gives 0.
        final int state = location.getUserIndoorState();
        if(state == 1) {
            aMapLocation.setConScenario(1);
        } else if(state == 2) {
            aMapLocation.setConScenario(-1);
        } else {
            aMapLocation.setConScenario(0);
        }

        aMapLocation.setTime(location.getTime());
        aMapLocation.setAccuracy(location.getAccuracy());
        aMapLocation.setProvider("gaode");
        aMapLocation.setAdCode(location.getAdCode());
        aMapLocation.setAddress(location.getAddress());
        aMapLocation.setAltitude(location.getAltitude());
        aMapLocation.setBearing(location.getBearing());
        aMapLocation.setBuildingId(location.getBuildingId());
        aMapLocation.setPoiName(location.getPoiName());
        aMapLocation.setCity(location.getCity());
        aMapLocation.setCityCode(location.getCityCode());
        aMapLocation.setCountry(location.getCountry());
        aMapLocation.setDescription(location.getDescription());
        aMapLocation.setDistrict(location.getDistrict());
        aMapLocation.setErrorCode(location.getErrorCode());
        aMapLocation.setErrorInfo(location.getErrorInfo());
        aMapLocation.setFloor(location.getFloor());
        aMapLocation.setLatitude(location.getLatitude());
        aMapLocation.setLongitude(location.getLongitude());
        aMapLocation.setProvince(location.getProvince());
        aMapLocation.setSatellites(location.getSatellites());
        aMapLocation.setSpeed(location.getSpeed());
        aMapLocation.setStreet(location.getStreet());
        aMapLocation.setNumber(location.getStreetNum());
        // The AOI name is filled from getPoiName as well, so both fields carry the same value.
        aMapLocation.setAoiName(location.getPoiName());
        aMapLocation.setLocationType(getAmpLocType(location.getLocType()));
        return aMapLocation;
    }
    public static AMapLocation getLastLocation() {
        return sLocation;
    }

    /**
     * Longitude is passed before latitude; the result is an empty string when no fix has been
     * stored.
     */
    public static String getUserLocationStr() {
        AMapLocation mLocation = getLastLocation();
        if (mLocation == null) {
            return "";
        }
        return CommonUtils.lonLatToString(mLocation.getLongitude(), mLocation.getLatitude());
    }

    /**
     * The positive check rejects zero, and also any negative latitude or longitude. This overload
     * converts through BizLocationManger and, unlike the AMapLocation overload, does not save the
     * fix to the locator.
     */
    public static void setLastLocation(HLLLocation location) {
        if (location != null && location.getLatitude() > 0D && location.getLongitude() > 0D) {
            sLocation = BizLocationManger.convertHllLocation2AmapLocation(location);
        }
    }

    /**
     * The same check for a fix the AMap client reported. The fix is also the locator's last
     * WGS-84 fix, which request signing and payments read.
     */
    public static void setLastLocation(AMapLocation location) {
        if (location != null && location.getLatitude() > 0D && location.getLongitude() > 0D) {
            sLocation = location;
            // The stored time is the wall clock at the moment of saving, not the fix's own time.
            LbsManager.INSTANCE.getLocator().saveLastLocation(location, System.currentTimeMillis());
        }
    }

    /**
     * 获取定位类型
     */
    public static int getAmpLocType(int type) {
        // Mapping: 1→1, 2→5, 3→6, 4→8, 5→4, 8→2; any other value passes through unchanged. So both
        // 3 and 6 come out as 6, and both 4 and 8 come out as 8.
        if(type == 1) {
            return 1;
        } else if(type == 2) {
            return 5;
        } else if(type == 3) {
            return 6;
        } else if(type == 4) {
            return 8;
        } else if(type == 5) {
            return 4;
        } else if(type == 8) {
            return 2;
        }
        return type;
    }
}
