/*
 * Validation and conversion helpers for coordinates, region codes and city names. The string
 * converters round to six decimals with HALF_UP and turn any parsing failure into null or an empty
 * string instead of throwing. The city-open check goes through the shared base delegate from
 * XLDelegateContext.
 */
package com.wellaria.zenverex.xlmap.pick.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.base.init.CityMatch;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PickAddressLocationUtils {

    /**
     * 定位返回内容是否合法
     */
    public static boolean isLocationValid(HLLLocation location) {
        // Rejects a non-zero error code, coordinates equal to Double.MIN_VALUE and negative
        // values. A latitude of exactly 0 still passes here, while a longitude of 0 fails.
        if (location == null
                || location.getErrorCode() != 0
                || location.getLatitude() == Double.MIN_VALUE
                || location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() < 0
                || location.getLongitude() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isLocationValid(LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        // Unlike the HLLLocation overload, a latitude of 0 is rejected too, so both coordinates
        // must be strictly positive.
        if (latLng.getLatitude() == Double.MIN_VALUE ||
                latLng.getLongitude() == Double.MIN_VALUE ||
                latLng.getLatitude() <= 0 ||
                latLng.getLongitude() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean adCodeValid(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        } else {
            // Checks the two characters at index 2 and 3. For example, "429004" passes, while
            // "4201" and "42" fail.
            return adCode.length() >= 4 && "90".equals(adCode.substring(2, 4));
        }
    }

    public static boolean adCodePositive(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            return false;
        }
        try {
            // Non-numeric text or a value beyond int range throws and yields false. Zero and
            // negatives such as "-5" also give false.
            int value = Integer.parseInt(adCode);
            return value > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isCityIdPositive(String guestId) {
        if (TextUtils.isEmpty(guestId)) {
            return false;
        }
        try {
            // Same rule as adCodePositive: "12" passes, while "0", "abc" or an out-of-range number
            // fail.
            int value = Integer.parseInt(guestId);
            return value > 0;
        } catch (Throwable e) {
            return false;
        }
    }

    // 删除字符串末尾的"市"
    public static String deleteCityNameSuffix(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        // The length check keeps a lone "市" unchanged, while "深圳市" becomes "深圳".
        if (cityName.endsWith("市") && cityName.length() > 1) {
            return cityName.substring(0, cityName.length() - 1);
        }
        return cityName;
    }

    public static boolean isCityOpen(String cityId, int mode) {
        // Any result other than CityMatch.FAIL counts as open.
        final CityMatch matchType = XLDelegateContext.getXLBaseDelegate().isOpenCity(cityId, mode);
        return matchType != CityMatch.FAIL;
    }

    public static boolean isLonLatValid(LatLng pos) {
        if (pos == null) {
            return false;
        } else if (pos.getLatitude() > 0 && pos.getLongitude() > 0) {
            return true;
        }
        return false;
    }

    public static String lonLatToString(LatLng pos) {
        if (pos == null) {
            return "";
        }
        // Longitude comes first in the output, and the default scale is six decimals.
        return lonLatToString(pos.getLongitude(), pos.getLatitude(), 6);
    }

    public static String lonLatToString(double longitude, double latitude) {
        return lonLatToString(longitude, latitude, 6);
    }

    public static String lonLatToString(double longitude, double latitude, int scale) {
        try {
            // new BigDecimal(double) takes the exact binary value before rounding. NaN or infinite
            // input throws NumberFormatException, which becomes "". Example: longitude 116.4074449
            // and latitude 39.9042001 give "116.407445,39.9042", because doubleValue drops
            // trailing zeros.
            BigDecimal latBig = new BigDecimal(latitude);
            BigDecimal lonBig = new BigDecimal(longitude);
            double latValue = latBig.setScale(scale, RoundingMode.HALF_UP).doubleValue();
            double lonValue = lonBig.setScale(scale, RoundingMode.HALF_UP).doubleValue();
            return lonValue + "," + latValue;
        } catch (Exception e) {
            return "";
        }
    }

    public static LatLng stringToLatLng(String gps) {
        if (TextUtils.isEmpty(gps)) {
            return null;
        }
        // Expects "lon,lat". More than two parts return null here. A string with no comma, or one
        // like "12.3," whose trailing empty part split drops, fails on index 1 inside the try and
        // also returns null.
        String[] gpsList = gps.split(",");
        if (gpsList.length > 2) {
            return null;
        }
        try {
            BigDecimal latBig = new BigDecimal(gpsList[1]);
            BigDecimal lonBig = new BigDecimal(gpsList[0]);
            double latValue = latBig.setScale(6, RoundingMode.HALF_UP).doubleValue();
            double lonValue = lonBig.setScale(6, RoundingMode.HALF_UP).doubleValue();
            // The second comma part goes in as LatLng's first argument, and the first part as its
            // second.
            return new LatLng(latValue, lonValue);
        } catch (Exception e) {
            return null;
        }
    }

    public static LatLng stringToLngLat(String lngLatString) {
        if (TextUtils.isEmpty(lngLatString)) {
            return null;
        }
        String[] lngLats = lngLatString.split(",");
        // Unlike stringToLatLng, extra parts beyond two are ignored rather than rejected. Fewer
        // than two parts return null.
        if (lngLats == null || lngLats.length < 2) {
            return null;
        }
        try {
            BigDecimal lngBig = new BigDecimal(lngLats[0]);
            BigDecimal latBig = new BigDecimal(lngLats[1]);
            double latValue = latBig.setScale(6, RoundingMode.HALF_UP).doubleValue();
            double lngValue = lngBig.setScale(6, RoundingMode.HALF_UP).doubleValue();
            // 第一个值作为 LatLng 的首个参数传入
            return new LatLng(lngValue, latValue);
        } catch (Exception e) {
            return null;
        }
    }
}
