/*
 * Turns an Android platform Location into an HLLLocation marked as source 2 in WGS84. It copies
 * the fields the platform supplies and sets every other text field to an empty string and every
 * other number or flag to zero or false.
 */
package com.wellaria.zenverex.location.utils;

import android.location.Location;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.enums.HllLocErrorCode;
import com.wellaria.zenverex.location.enums.HllLocationType;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

public class HllLocationConvertUtils {

    public static HLLLocation convertSystemLoc2HllLoc(Location systemLoc) {
        LogUtils.logInfo("gps", systemLoc == null ? "null" : systemLoc.toString(), false);
        HLLLocation hllLocation = new HLLLocation();
        // A null input yields a freshly built HLLLocation rather than null, so callers cannot
        // detect the missing fix by a null check.
        if (systemLoc == null) {
            return hllLocation;
        }

        // The provider is the platform's own name, such as gps or network. Radius is set to 0
        // here, unlike the AMap path, which copies accuracy into it. The receiver chain is
        // evaluated before setLocType's argument, so getProvider() already returns systemLoc's
        // provider when locType is computed.
        hllLocation.setProvider(systemLoc.getProvider())
                .setLocSource(2)
                .setLocSourceVersion("1.0")
                .setSpeed(systemLoc.getSpeed())
                .setLongitude(systemLoc.getLongitude())
                .setLatitude(systemLoc.getLatitude())
                .setCoordType("wgs84")
                .setBearing(systemLoc.getBearing())
                .setAltitude(systemLoc.getAltitude())
                .setAccuracy(systemLoc.getAccuracy())
                .setTime(systemLoc.getTime())
                .setIndoorNetworkState(0)
                .setIndoorLocationSource(4)
                .setGpsAccuracyStatus(2)
                .setIndoorLocationBuildingName("")
                .setIndoorLocationBuildingId("")
                .setSupportIndoorLocation(false)
                .setIndoorPark(false)
                .setUserIndoorState(0)
                .setRadius(0.0F)
                .setBuildingName("")
                .setStreet("")
                .setStreetNum("")
                .setSatellites(0)
                .setProvince("")
                .setPoiName("")
                .setFloor("")
                .setErrorInfo("")
                .setDistrict("")
                .setErrorCode(HllLocErrorCode.ERROR_CODE_SUCCESS)
                .setDescription("")
                .setCountry("")
                .setCity("")
                .setCityCode("")
                .setBuildingId("")
                .setAddress("")
                .setAdCode("")
                .setPoiId("")
                .setLocType(HllLocationType.getLocationType(hllLocation.getProvider(), -1));
        return hllLocation;
    }
}
