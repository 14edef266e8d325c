/*
 * Turns a Tencent SDK location, with its error number and text, into the app's HLLLocation.
 * convertTencentLocation maps the GPS signal level, the first POI or the location name, the
 * address fields, coordinates and indoor data. It stamps fixed values such as provider "tencent",
 * source 3 and GCJ-02 coordinates, and derives the location type from the SDK's source provider.
 * clearUnknownCodes then blanks region fields when either code equals 999999.
 */
package com.wellaria.zenverex.location.utils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.backup.TencentLocationHelper;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

/*
 *  腾讯定位的结果封装成统一格式
 */
public class TencentLocationConverter {

    public static HLLLocation convertTencentLocation(TencentLocation location, int errorNo, String errorInfo) {
        HLLLocation hllLocation = new HLLLocation();
        // With no location the result is a bare HLLLocation; errorNo and errorInfo are not copied
        // onto it.
        if (location == null) {
            return hllLocation;
        }

        // GPS 强度
        if (location.getGPSRssi() == 3) {
            hllLocation.setGpsAccuracyStatus(1);
        } else if (location.getGPSRssi() == 2) {
            hllLocation.setGpsAccuracyStatus(2);
        } else if (location.getGPSRssi() == 1) {
            hllLocation.setGpsAccuracyStatus(3);
        } else if (location.getGPSRssi() == 0) {
            hllLocation.setGpsAccuracyStatus(0);
        }

        List<TencentPoi> poiList = location.getPoiList();
        // Only the first POI is used, and a null first entry sets nothing; with a null or empty
        // list, the location name fills both the POI name and the building name.
        if (poiList != null && poiList.size() > 0) {
            TencentPoi poi = poiList.get(0);
            if (poi != null) {
                hllLocation.setPoiId(poi.getUid());
                hllLocation.setPoiName(poi.getName());
            }
        } else {
            hllLocation.setPoiName(location.getName());
            hllLocation.setBuildingName(location.getName());
        }


        // Satellites is fixed at -1, and building id, description and indoor building name are
        // empty strings rather than SDK values. time is the SDK fix time, while locReceiveTime is
        // this device's wall clock at conversion.
        hllLocation.setAccuracy(location.getAccuracy())
                .setProvider("tencent")
                .setLocSource(3)
                // GCJ_02
                .setCoordType(CoordinateType.GCJ02)
                .setAdCode(location.getadCode())
                .setAddress(location.getAddress())
                .setAltitude(location.getAltitude())
                .setBearing(location.getBearing())
                .setBuildingId("")
                .setCity(location.getCity())
                .setCityCode(location.getCityCode())
                .setCountry(location.getNation())
                .setDescription("")
                .setDistrict(location.getDistrict())
                .setErrorCode(errorNo)
                .setErrorInfo(errorInfo)
                .setFloor(location.getIndoorBuildingFloor())
                .setLatitude(location.getLatitude())
                .setLongitude(location.getLongitude())
                .setProvince(location.getProvince())
                .setSatellites(-1)
                .setSpeed(location.getSpeed())
                .setStreet(location.getStreet())

                // 室内定位相关信息
                .setIndoorPark(false)
                .setIndoorLocationSource(location.getIndoorLocationType())
                .setIndoorNetworkState(0)
                .setSupportIndoorLocation(false)
                .setIndoorLocationBuildingId(location.getIndoorBuildingId())
                .setIndoorLocationBuildingName("")

                .setStreetNum(location.getStreetNo())
                .setTime(location.getTime())
                .setLocReceiveTime(System.currentTimeMillis())
                .setLocType(toLocType(location.getSourceProvider()));
        
        // Runs after every setter so it sees the final adCode and cityCode.
        clearUnknownCodes(hllLocation);

        return hllLocation;
    }

    // adCode 或 cityCode 为 999999 时，清空行政区划及街道信息
    private static void clearUnknownCodes(HLLLocation hllLocation){
        // City, district, address and country are kept; only adCode, cityCode, province, street
        // and street number are cleared.
        if ("999999".equals(hllLocation.getAdCode())
                || "999999".equals(hllLocation.getCityCode())) {
            hllLocation.setAdCode(null);
            hllLocation.setCityCode(null);
            hllLocation.setProvince(null);
            hllLocation.setStreet(null);
            hllLocation.setStreetNum(null);
        }
    }

    public static int toLocType(String tencentProvider) {
        // Delegates entirely to TencentLocationHelper, so the mapping lives in one place.
        return TencentLocationHelper.getLocTypeByProvider(tencentProvider);
    }
}
