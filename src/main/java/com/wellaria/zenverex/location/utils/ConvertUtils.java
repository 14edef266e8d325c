/*
 * Converts between the AMap location SDK's types and the app's own location types.
 * convertAmapLocation copies an AMap fix into an HLLLocation, remapping the GPS status, coordinate
 * type and indoor state codes and filling the indoor fields with fixed values.
 * convertLocClientOption2Amap builds the SDK's client option from HllLocationClientOption, and it
 * applies extra settings only for business type 22. getLocType folds AMap location type numbers
 * into four groups.
 */
package com.wellaria.zenverex.location.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.enums.HllLocationType;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class ConvertUtils {

    /**
     * Requires a non-null location: the log line tolerates null, but every read after it
     * dereferences the argument.
     */
    public static HLLLocation convertAmapLocation(AMapLocation aMapLocation) {
        LogUtils.logInfo("gaode", aMapLocation == null ? "null" : aMapLocation.toString(), false);
        HLLLocation hllLocation = new HLLLocation();
        // Status 1 stays 1, 0 becomes 3 and -1 becomes 0; any other value leaves the field as
        // HLLLocation initialises it.
        int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
        if (gpsAccuracyStatus == 1) {
            hllLocation.setGpsAccuracyStatus(1);
        } else if (gpsAccuracyStatus == 0) {
            hllLocation.setGpsAccuracyStatus(3);
        } else if (gpsAccuracyStatus == -1) {
            hllLocation.setGpsAccuracyStatus(0);
        }


        //坐标系
        if (aMapLocation.getCoordType().equals("GCJ02")) {
            // Only the exact strings "GCJ02" and "WGS84" are matched, and they are stored in lower
            // case as "gcj02" or "wgs84"; any other type leaves coordType unset, and a null type
            // would throw on equals.
            hllLocation.setCoordType(LocationCoordinateConverter.getStringCoordinateType(CoordinateType.GCJ02));
        } else if (aMapLocation.getCoordType().equals("WGS84")) {
            hllLocation.setCoordType(LocationCoordinateConverter.getStringCoordinateType(CoordinateType.WGS84));
        }

        //设置室内
        int conScenario = aMapLocation.getConScenario();
        // Only the sign of conScenario is used: a positive value gives 1, a negative value gives 2
        // and zero gives 0, so for example 3 and 1 both store 1.
        if (conScenario > 0) {
            hllLocation.setUserIndoorState(1);
        } else if (conScenario < 0) {
            hllLocation.setUserIndoorState(2);
        } else {
            hllLocation.setUserIndoorState(0);
        }

        // Setters return the HLLLocation, so one chain fills every field. locSource 0 marks this
        // AMap path, where the system-location converter uses 2. The building name is taken from
        // the POI name, all indoor fields get fixed values, and locType is derived from the
        // provider "gaode" and the SDK's own type.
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
                .setRadius(aMapLocation.getAccuracy()) // radius 使用 accuracy 的值
                .setIndoorPark(false)
                .setIndoorLocationSource(4)
                .setIndoorNetworkState(0)
                .setSupportIndoorLocation(false)
                .setIndoorLocationBuildingId(null)
                .setIndoorLocationBuildingName(null)
                .setStreetNum(aMapLocation.getStreetNum())
                .setTime(aMapLocation.getTime())
                .setLocType(HllLocationType.getLocationType("gaode", aMapLocation.getLocationType()))
                .setPoiName(aMapLocation.getPoiName());
        return hllLocation;
    }

    /**
     * Builds a new AMap option each call; the address flag, the once flag, the interval and the
     * mode are always copied from clientOption.
     */
    public static AMapLocationClientOption convertLocClientOption2Amap(HllLocationClientOption clientOption) {
        AMapLocationClientOption aMapLocClientOption = new AMapLocationClientOption();  //初始化定位参数
        aMapLocClientOption.setNeedAddress(clientOption.isNeedAddress());        //设置是否返回地址信息（默认返回地址信息）
        aMapLocClientOption.setOnceLocation(clientOption.isOnceLocation());      //设置是否只定位一次,默认为false
        HllLocationClientOption.LocationMode mode = clientOption.getLocationMode();
        // A mode other than the three listed, null included, leaves the SDK's default location
        // mode in place.
        if (mode == HllLocationClientOption.LocationMode.BATTERY_SAVING) {
            aMapLocClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        } else if (mode == HllLocationClientOption.LocationMode.DEVICE_SENSORS) {
            aMapLocClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        } else if (mode == HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
            aMapLocClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        aMapLocClientOption.setInterval(clientOption.getTimeInterval());          //设置定位间隔,单位毫秒
        // The timeout, the cache flag and the fixed sensor, Wi-Fi and mock settings are applied
        // only when getBizType() returns 22. Otherwise the SDK defaults stay.
        if (DelegateContext.getBizType() == 22) {
            // A timeout of zero or less is ignored, so the SDK's own timeout stays in effect.
            if (clientOption.getHttpTimeout() > 0) {
                aMapLocClientOption.setHttpTimeOut(clientOption.getHttpTimeout());           //设置联网超时时间
            }
            aMapLocClientOption.setLocationCacheEnable(clientOption.isLocationCacheEnable()); //设置是否使用缓存定位
            aMapLocClientOption.setDeviceModeDistanceFilter(5.0f);                            //设置 SDK 视为移动设备的最小距离变化值
            aMapLocClientOption.setSensorEnable(true);                                        // 设置是否使用传感器
            aMapLocClientOption.setWifiScan(true);                                           //设置是否开启 wifi 扫描
            aMapLocClientOption.setMockEnable(false);                                        //设置是否允许模拟位置
        }
        return aMapLocClientOption;
    }

    /**
     * Groups AMap type codes: 1 gives 1, 5 or 6 gives 2, 8 gives 3, and 2, 4 or 9 gives 4. Any
     * other code is returned unchanged, for example 7 returns 7 and 0 returns 0.
     */
    public static int getLocType(int locationType) {
        if (locationType == 1) {
            return 1;
        }
        if (locationType == 6 || locationType == 5) {
            return 2;
        }
        if (locationType == 8) {
            return 3;
        }
        if (locationType == 4 || locationType == 9 || locationType == 2) {
            return 4;
        }
        return locationType;
    }
}
