/*
 * Converts location fixes and location-client options between the AMap SDK types and the app's own
 * HLLLocation and HLLLocationClientOption. convertAmapLocation and convertHllLocation map fixes in
 * opposite directions, copying most fields one to one. Fields that use different codes on each
 * side go through explicit tables: GPS accuracy, coordinate type, the indoor state, and the
 * location type (getLocType and getAmpLocType). convertLocClientOption2Amap builds SDK request
 * options and adds extra settings for some business types read from BaseDelegateManager. The class
 * keeps no state, so its methods can be called in any order.
 */
package com.wellaria.zenverex.location.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;

public class ConvertAmapUtils {


    /**
     * mapLocation and its coordinate type string are both dereferenced without a check, so neither
     * may be null.
     */
    public static HLLLocation convertAmapLocation(AMapLocation mapLocation) {
        HLLLocation hllLocation = new HLLLocation();
        // Accuracy codes become 1 for GOOD, 3 for BAD and 0 for UNKNOWN; any other SDK value
        // leaves the new object's own default in place.
        if (mapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_GOOD) {
            hllLocation.setGpsAccuracyStatus(1);
        } else if (mapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_BAD) {
            hllLocation.setGpsAccuracyStatus(3);
        } else if (mapLocation.getGpsAccuracyStatus() == AMapLocation.GPS_ACCURACY_UNKNOWN) {
            hllLocation.setGpsAccuracyStatus(0);
        }
        // Only GCJ02 and WGS84 are recognised; any other coordinate string leaves coordType unset.
        if (mapLocation.getCoordType().equals(AMapLocation.COORD_TYPE_GCJ02)) {
            hllLocation.setCoordType(CoordinateType.GCJ02);
        } else if (mapLocation.getCoordType().equals(AMapLocation.COORD_TYPE_WGS84)) {
            hllLocation.setCoordType(CoordinateType.WGS84);
        }
        // Only the sign of conScenario is kept: 5 or 1 becomes indoor state 1, -3 becomes 2, and 0
        // becomes 0. Converting back yields 1, -1 or 0, so the original magnitude is lost.
        int conScenario = mapLocation.getConScenario();
        if (conScenario > 0) {
            hllLocation.setUserIndoorState(1);
        } else if (conScenario < 0) {
            hllLocation.setUserIndoorState(2);
        } else {
            hllLocation.setUserIndoorState(0);
        }
        hllLocation.setAccuracy(mapLocation.getAccuracy());
        // The provider is fixed to "gaode" and the indoor fields get constant values rather than
        // SDK data. The building name is filled from the POI name. locReceiveTime is the
        // wall-clock time of this conversion, separate from the fix time passed to setTime.
        hllLocation

                .setProvider("gaode")
                .setLocSource(0)
                .setAdCode(mapLocation.getAdCode())
                .setAddress(mapLocation.getAddress())
                .setAltitude(mapLocation.getAltitude())
                .setBearing(mapLocation.getBearing())
                .setBuildingId(mapLocation.getBuildingId())
                .setBuildingName(mapLocation.getPoiName())
                .setCity(mapLocation.getCity())
                .setCityCode(mapLocation.getCityCode())
                .setCountry(mapLocation.getCountry())
                .setDescription(mapLocation.getDescription())
                .setDistrict(mapLocation.getDistrict())
                .setErrorCode(mapLocation.getErrorCode())
                .setErrorInfo(mapLocation.getErrorInfo())
                .setFloor(mapLocation.getFloor())
                .setLatitude(mapLocation.getLatitude())
                .setLongitude(mapLocation.getLongitude())
                .setProvince(mapLocation.getProvince())
                .setSatellites(mapLocation.getSatellites())
                .setSpeed(mapLocation.getSpeed())
                .setStreet(mapLocation.getStreet())
                .setIndoorPark(false)
                .setIndoorLocationSource(4)
                .setIndoorNetworkState(0)
                .setSupportIndoorLocation(false)
                .setIndoorLocationBuildingId(null)
                .setIndoorLocationBuildingName(null)
                .setStreetNum(mapLocation.getStreetNum())
                .setTime(mapLocation.getTime())
                .setLocReceiveTime(System.currentTimeMillis())
                .setLocType(getLocType(mapLocation.getLocationType()));
        hllLocation.setPoiName(mapLocation.getPoiName());
        return hllLocation;
    }

    /**
     * A null input does not throw: it returns a fresh AMapLocation whose only setting is error
     * code -1. Receive time, building name and indoor fields have no AMap counterpart here and are
     * dropped.
     */
    public static AMapLocation convertHllLocation(HLLLocation hllLocation) {
        AMapLocation mapLocation = new AMapLocation("gaode");
        if (hllLocation == null) {
            mapLocation.setErrorCode(-1);
            return mapLocation;
        }
        // Everything except 1 and 3 maps to UNKNOWN, so an unrecognised HLL code still yields a
        // valid SDK value.
        if (hllLocation.getGpsAccuracyStatus() == 1) {
            mapLocation.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_GOOD);
        } else if (hllLocation.getGpsAccuracyStatus() == 3) {
            mapLocation.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_BAD);
        } else {
            mapLocation.setGpsAccuracyStatus(AMapLocation.GPS_ACCURACY_UNKNOWN);
        }
        // equals is called on the constant, so a null coordType simply leaves the SDK coordinate
        // type unset.
        if (CoordinateType.GCJ02.equals(hllLocation.getCoordType())) {
            mapLocation.setCoordType(AMapLocation.COORD_TYPE_GCJ02);
        } else if (CoordinateType.WGS84.equals(hllLocation.getCoordType())) {
            mapLocation.setCoordType(AMapLocation.COORD_TYPE_WGS84);
        }
        // Inverse of the sign mapping in convertAmapLocation: state 1 becomes conScenario 1, state
        // 2 becomes -1, and every other state becomes 0.
        int userIndoorState = hllLocation.getUserIndoorState();
        if (userIndoorState == 1) {
            mapLocation.setConScenario(1);
        } else if (userIndoorState == 2) {
            mapLocation.setConScenario(-1);
        } else {
            mapLocation.setConScenario(0);
        }
        mapLocation.setTime(hllLocation.getTime());
        mapLocation.setAccuracy(hllLocation.getAccuracy());
        mapLocation.setProvider("gaode");
        mapLocation.setAdCode(hllLocation.getAdCode());
        mapLocation.setAddress(hllLocation.getAddress());
        mapLocation.setAltitude(hllLocation.getAltitude());
        mapLocation.setBearing(hllLocation.getBearing());
        mapLocation.setBuildingId(hllLocation.getBuildingId());
        mapLocation.setPoiName(hllLocation.getPoiName());
        mapLocation.setCity(hllLocation.getCity());
        mapLocation.setCityCode(hllLocation.getCityCode());
        mapLocation.setCountry(hllLocation.getCountry());
        mapLocation.setDescription(hllLocation.getDescription());
        mapLocation.setDistrict(hllLocation.getDistrict());
        mapLocation.setErrorCode(hllLocation.getErrorCode());
        mapLocation.setErrorInfo(hllLocation.getErrorInfo());
        mapLocation.setFloor(hllLocation.getFloor());
        mapLocation.setLatitude(hllLocation.getLatitude());
        mapLocation.setLongitude(hllLocation.getLongitude());
        mapLocation.setProvince(hllLocation.getProvince());
        mapLocation.setSatellites(hllLocation.getSatellites());
        mapLocation.setSpeed(hllLocation.getSpeed());
        mapLocation.setStreet(hllLocation.getStreet());
        // The HLL street number goes to the SDK's number field.
        mapLocation.setNumber(hllLocation.getStreetNum());
        // The HLL POI name fills both the POI name and the AOI name.
        mapLocation.setAoiName(hllLocation.getPoiName());
        mapLocation.setLocationType(getAmpLocType(hllLocation.getLocType()));
        return mapLocation;
    }

    /**
     * option must be non-null. Settings not touched here keep the SDK defaults of a fresh
     * AMapLocationClientOption.
     */
    public static AMapLocationClientOption convertLocClientOption2Amap(HLLLocationClientOption option) {
        AMapLocationClientOption clientOption = new AMapLocationClientOption();
        clientOption.setNeedAddress(option.isNeedAddress());
        clientOption.setOnceLocation(option.isOnceLocation());
        final HLLLocationClientOption.LocationMode locationMode = option.getLocationMode();
        // A mode other than the three listed leaves the SDK's default location mode.
        if (locationMode == HLLLocationClientOption.LocationMode.BATTERY_SAVING) {
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (locationMode == HLLLocationClientOption.LocationMode.DEVICE_SENSORS) {
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else if (locationMode == HLLLocationClientOption.LocationMode.HIGH_ACCURACY) {
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        clientOption.setInterval(option.getTimeInterval());
        // Wi-Fi scanning is turned on whatever the HLL option says.
        clientOption.setWifiScan(true);
        // Only a positive timeout is passed on, so 0 or a negative value keeps the SDK default.
        if (option.getHttpTimeout() > 0L) {
            clientOption.setHttpTimeOut(option.getHttpTimeout());
        }
        clientOption.setLocationCacheEnable(option.isLocationCacheEnable());
        // Business type 22 sets a 5f device-mode distance filter, enables sensors and disallows
        // mock locations. Types 4 and 11 instead let mock follow LocationUtils.isMock(). The two
        // blocks cannot both apply, because the same business type is read each time.
        if (BaseDelegateManager.getInstance().getBizType() == 22) {
            clientOption.setDeviceModeDistanceFilter(5f);
            clientOption.setSensorEnable(true);
            clientOption.setMockEnable(false);
        }
        if (BaseDelegateManager.getInstance().getBizType() == 4 || BaseDelegateManager.getInstance().getBizType() == 11) {
            clientOption.setSensorEnable(true);
            clientOption.setMockEnable(LocationUtils.isMock());
        }


        return clientOption;
    }


    // HLL loc type -> AMap location type
    public static int getAmpLocType(int locType){
        // Forward table 1→1, 2→5, 3→6, 4→8, 5→4, 8→2; any other code is returned unchanged. A
        // pass-through code can therefore collide with a mapped one: AMap type 3 stays 3 in
        // getLocType, and getAmpLocType(3) then gives 6.
        switch (locType){
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
                return 6;
            case 4:
                return 8;
            case 5:
                return 4;
            case 8:
                return 2;
            default:
                return locType;
        }
    }

    // AMap location type -> HLL loc type
    public static int getLocType(int locationType) {
        // Inverse of getAmpLocType, except that both 4 and 9 map to 5. An AMap type 9 therefore
        // comes back as 4 after a round trip.
        int value = locationType;
        if (locationType == 1) {
            value = 1;
        } else if (locationType == 5) {
            value = 2;
        } else if (locationType == 6) {
            value = 3;
        } else if (locationType == 8) {
            value = 4;
        } else if (locationType == 4 || locationType == 9) {
            value = 5;
        } else if (locationType == 2) {
            value = 8;
        }
        return value;
    }

}
