/*
 * Converts locations and client options between the AMap SDK types and this module's HLLLocation
 * and HllLocationClientOption, in both directions, using only static methods with no shared state.
 * convertAmapLocation and convertHllLocation are near mirrors: each translates GPS accuracy
 * status, coordinate type names, the indoor scenario sign and the location type code, then copies
 * the remaining fields one to one. getLocType and getAmpLocType hold the two location type tables
 * those converters use. convertLocClientOption2Amap builds an AMap option and adds extra settings
 * only when DelegateContext.getBizType() is 22.
 */
package com.wellaria.zenverex.location.adapt;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class XlConvertAmapUtils {
    /**
     * A null input still yields an HLLLocation, carrying error code -1 and nothing else, so
     * callers never receive null from this method.
     */
    public static HLLLocation convertAmapLocation(AMapLocation aMapLocation) {
        LogUtils.logInfo("gaode", aMapLocation == null ? "null" : aMapLocation.toString(), false);
        HLLLocation hllLocation = new HLLLocation();
        if (aMapLocation == null) {
            hllLocation.setErrorCode(-1);
            return hllLocation;
        }
       // AMap status 1 stays 1, 0 becomes 3 and -1 becomes 0; any other value leaves the
       // HLLLocation default untouched. convertHllLocation undoes this, so 0 -> 3 -> 0 and -1 -> 0
       // -> -1 survive a round trip.
       int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
       if(gpsAccuracyStatus == 1){
           hllLocation.setGpsAccuracyStatus(1);
       }else if (gpsAccuracyStatus == 0){
           hllLocation.setGpsAccuracyStatus(3);
       }else if (gpsAccuracyStatus == -1){
           hllLocation.setGpsAccuracyStatus(0);
       }
       // Only the exact upper-case names GCJ02 and WGS84 are translated to lower case; any other
       // coordinate type leaves the field unset.
       if(aMapLocation.getCoordType().equals("GCJ02")){
           hllLocation.setCoordType("gcj02");
       }else if (aMapLocation.getCoordType().equals("WGS84")){
           hllLocation.setCoordType("wgs84");
       }
       // Only the sign of conScenario is kept: positive gives indoor state 1, negative gives 2,
       // zero gives 0. For example, 5 becomes 1 and converts back to 1, so the magnitude is lost.
       int conScenario = aMapLocation.getConScenario();
       if(conScenario>0){
           hllLocation.setUserIndoorState(1);
       }else if (conScenario <0){
           hllLocation.setUserIndoorState(2);
       }else {
           hllLocation.setUserIndoorState(0);
       }
        // Building name is filled from the POI name, and provider, loc source and every indoor
        // field are fixed constants rather than SDK values. The location type goes through
        // getLocType, so AMap type 5 is stored as 2.
        hllLocation.setAccuracy(aMapLocation.getAccuracy())
                .setProvider("gaode")
                .setLocSource(0)
                .setAdCode(aMapLocation.getAdCode())
                .setAddress(aMapLocation.getAddress())
                .setAltitude(aMapLocation.getAltitude())
                .setBearing(aMapLocation.getBearing())
                .setBuildingId(aMapLocation.getBuildingId())
                .setBuildingName(aMapLocation.getPoiName())
                .setCity(aMapLocation.getCity())
                .setCityCode(aMapLocation.getCityCode())
                .setCountry(aMapLocation.getCountry())
                .setDescription(aMapLocation.getDescription())
                .setDistrict(aMapLocation.getDistrict())
                .setErrorCode(aMapLocation.getErrorCode())
                .setErrorInfo(aMapLocation.getErrorInfo())
                .setFloor(aMapLocation.getFloor())
                .setLatitude(aMapLocation.getLatitude())
                .setLongitude(aMapLocation.getLongitude())
                .setProvince(aMapLocation.getProvince())
                .setSatellites(aMapLocation.getSatellites())
                .setSpeed(aMapLocation.getSpeed())
                .setStreet(aMapLocation.getStreet())
                .setIndoorPark(false)
                .setIndoorLocationSource(4)
                .setIndoorNetworkState(0)
                .setSupportIndoorLocation(false)
                .setIndoorLocationBuildingId(null)
                .setIndoorLocationBuildingName(null)
                .setStreetNum(aMapLocation.getStreetNum())
                .setTime(aMapLocation.getTime())
                .setLocType(getLocType(aMapLocation.getLocationType()))
                .setPoiName(aMapLocation.getPoiName());
        return hllLocation;
    }

    /**
     * Need-address, once-location, mode and interval are copied for every biz type. A mode other
     * than the three listed leaves AMap's default mode in place.
     */
    public static AMapLocationClientOption convertLocClientOption2Amap(HllLocationClientOption locationClientOption) {
        AMapLocationClientOption amapOption = new AMapLocationClientOption();
        amapOption.setNeedAddress(locationClientOption.isNeedAddress());
        amapOption.setOnceLocation(locationClientOption.isOnceLocation());
        HllLocationClientOption.LocationMode hllLocationMode = locationClientOption.getLocationMode();
        if (hllLocationMode == HllLocationClientOption.LocationMode.BATTERY_SAVING) {
            amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (hllLocationMode == HllLocationClientOption.LocationMode.DEVICE_SENSORS) {
            amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else if (hllLocationMode == HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
            amapOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        // The interval is passed through unchanged; LocationManager supplies 1000 or 3000 here.
        amapOption.setInterval(locationClientOption.getTimeInterval());

        // These extra settings apply only when DelegateContext.getBizType() returns 22. In that case the
        // distance filter is 5.0f, sensors and WiFi scan are on, and mock locations are off.
        if (DelegateContext.getBizType() == 22) {
            // A timeout of zero or less keeps AMap's own default instead of overriding it.
            if (locationClientOption.getHttpTimeout() > 0)
                amapOption.setHttpTimeOut(locationClientOption.getHttpTimeout());
            amapOption.setLocationCacheEnable(locationClientOption.isLocationCacheEnable());
            amapOption.setDeviceModeDistanceFilter(5.0f);
            amapOption.setSensorEnable(true);
            amapOption.setWifiScan(true);
            amapOption.setMockEnable(false);
        }
        return amapOption;
    }

    /**
     * A null input returns an AMapLocation with error code -1. The log call runs after that check,
     * so it never logs null.
     */
    public static AMapLocation convertHllLocation(HLLLocation location) {
        AMapLocation aMapLocation = new AMapLocation("gaode");

        if (location == null) {
            aMapLocation.setErrorCode(-1);
            return aMapLocation;
        }
        LogUtils.logInfo("gaode", location == null ? "null" : location.toString(), false);
        // Status 1 stays 1, 3 becomes 0, and every other value, including 0, becomes -1.
        int gpsAccuracyStatus = location.getGpsAccuracyStatus();
        if (gpsAccuracyStatus == 1) {
            aMapLocation.setGpsAccuracyStatus(1);
        } else if (gpsAccuracyStatus == 3) {
            aMapLocation.setGpsAccuracyStatus(0);
        } else {
            aMapLocation.setGpsAccuracyStatus(-1);
        }
        // The constant is on the left of equals, so a null coordinate type leaves the field unset
        // rather than failing.
        if ("gcj02".equals(location.getCoordType())) {
            aMapLocation.setCoordType("GCJ02");
        } else if ("wgs84".equals(location.getCoordType())) {
            aMapLocation.setCoordType("WGS84");
        }
        int userIndoorState = location.getUserIndoorState();
        // State 2 or any negative maps to -1, any other positive maps to 1, and 0 stays 0. So
        // state 3 comes out as 1, the same as state 1.
        if (userIndoorState == 2 || userIndoorState < 0) {
            aMapLocation.setConScenario(-1);
        } else if (userIndoorState > 0) {
            aMapLocation.setConScenario(1);
        } else {
            aMapLocation.setConScenario(0);
        }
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
        // The street number goes to setNumber, and the POI name fills both POI and AOI names. The
        // building name is not copied back.
        aMapLocation.setNumber(location.getStreetNum());
        aMapLocation.setAoiName(location.getPoiName());
        aMapLocation.setTime(location.getTime());
        aMapLocation.setLocationType(getAmpLocType(location.getLocType()));
        return aMapLocation;
    }

    /**
     * HLL locType -> gaode locType
     */
    public static int getAmpLocType(int locType) {
        // HLL codes 1, 2, 3, 4, 5 and 8 map to AMap 1, 5, 6, 8, 4 and 2, and other codes pass
        // through unchanged. AMap 9 is not restored: getLocType turns it into 5, which maps back
        // to 4.
        if (locType == 1) {
            return 1;
        } else if (locType == 2) {
            return 5;
        } else if (locType == 3) {
            return 6;
        } else if (locType == 4) {
            return 8;
        } else if (locType == 5) {
            return 4;
        } else if (locType == 8) {
            return 2;
        } else {
            return locType;
        }
    }

    /**
     * gaode locType -> HLL locType
     */
    public static int getLocType(int locType) {
        // This is the inverse of getAmpLocType, except that AMap 4 and 9 both collapse to HLL 5.
        // Unlisted codes pass through unchanged.
        if (locType == 1) {
            return 1;
        } else if (locType == 5) {
            return 2;
        } else if (locType == 6) {
            return 3;
        } else if (locType == 8) {
            return 4;
        } else if (locType == 4 || locType == 9) {
            return 5;
        } else if (locType == 2) {
            return 8;
        } else {
            return locType;
        }
    }

}
