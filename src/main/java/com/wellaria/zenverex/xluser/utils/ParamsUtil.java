/*
 * Stateless string helpers for the pick flow. They filter addresses, trim city names, and format
 * meter distances. They parse "longitude,latitude" strings into AMap point types rounded to six
 * decimals, test adcode strings, and look up city ids and names in an OpenCityEntity list.
 */
package com.wellaria.zenverex.xluser.utils;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamsUtil {

    /**
     * Unit suffixes appended by getFormatDistance.
     */
    public static final String DISTANCE__KILOMETER = "km";
    public static final String DISTANCE_METER = "m";

    /**
     * 过滤地址：匹配门牌号或为地铁站、公交站时返回空
     */
    public static String getAddress(String addressName, String formattedAddress){
        String address = formattedAddress;
        if(address == null){
            address = "";
        }

        //门牌号匹配 例：10路;
        Pattern patter = Pattern.compile("[0-9]*路;");
        Matcher matcher = patter.matcher(address);
        if(matcher.find()){
            return "";
        }

        // addressName must be non-null here, whereas a null formattedAddress is turned into ""
        // above.
        if ((addressName.contains("(地铁站)") || addressName.contains("(公交站)"))){
            return "";
        }
        return address;
    }

    /**
     * 过滤掉市后缀,如：北京市->北京
     */
    public static String deleteCityNameSuffix(String origCityName){
        if(TextUtils.isEmpty(origCityName)){
            return "";
        }
        String cityName = origCityName;
        // The length check keeps a lone "市" unchanged instead of returning an empty name.
        if(cityName.endsWith("市") && cityName.length() > 1){
            cityName = cityName.substring(0, cityName.length()-1);
        }

        return cityName;
    }

    /**
     * Takes meters as a decimal string. An integer part below 10 gives "10m". Below 1000, the
     * original text is kept plus "m", so "12.5" gives "12.5m". Otherwise the value is divided by
     * 1000 and truncated to one decimal, so "1580" gives "1.5km" and "2000" gives "2.0km". Text
     * that cannot be parsed is caught and gives "".
     */
    public static String getFormatDistance(String distance) {
        String result = "";
        if (TextUtils.isEmpty(distance)) {
            return result;
        }
        try {
            BigDecimal decimal = new BigDecimal(distance);
            int meter = decimal.intValue();
            if (meter < 10) {
                result = "10" + DISTANCE_METER;
            } else if (meter < 1000) {
                result = distance + DISTANCE_METER;
            } else {
                BigDecimal decimal1 = new BigDecimal(1000);
                BigDecimal decimal2 = new BigDecimal(distance);
                decimal = decimal2.divide(decimal1, 1, RoundingMode.DOWN);
                float kilometer = decimal.floatValue();
                result = kilometer + DISTANCE__KILOMETER;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static LatLonPoint stringToLatLonPoint(String latLng) {
        if (TextUtils.isEmpty(latLng)) {
            return null;
        }
        // Index 0 is longitude and index 1 latitude. More than two parts returns null, while a
        // single part fails on splits[1] inside the try and also yields null.
        String[] splits = latLng.split(",");
        if (splits.length > 2) {
            return null;
        }
        LatLonPoint latLonPoint = null;
        try {
            BigDecimal decimal1 = new BigDecimal(splits[1]);
            BigDecimal decimal2 = new BigDecimal(splits[0]);
            // Half-up to six places, for example 116.3974705 becomes 116.397471.
            double latitude = decimal1.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longitude = decimal2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            latLonPoint = new LatLonPoint(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLonPoint;
    }

    /**
     * Same parsing and rounding as stringToLatLonPoint, returning an AMap LatLng instead.
     */
    public static LatLng stringToLatLng(String latLng) {
        LatLng latLonPoint = null;
        if (TextUtils.isEmpty(latLng)) {
            return null;
        }
        String[] splits = latLng.split(",");
        if (splits.length > 2) {
            return null;
        }

        try {
            BigDecimal decimal1 = new BigDecimal(splits[1]);
            BigDecimal decimal2 = new BigDecimal(splits[0]);
            double latitude = decimal1.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            double longitude = decimal2.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
            latLonPoint = new LatLng(latitude, longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latLonPoint;
    }


    /**
     * 优先返回AOI名称，否则返回地址
     */
    public static String fillNameAndAddress(String aoiName, String address){
        String result = "";
        if(!TextUtils.isEmpty(aoiName)){
            result = aoiName;
        } else if(!TextUtils.isEmpty(address)){
            result = address;
        }
        return result;
    }

    /**
     * 根据adCode判断是否有效
     */
    public static boolean adCodeValid(String adCode){
        // Looks only at the characters at indices 2 and 3, so "429004" passes and "110101" fails.
        // Strings shorter than four characters are rejected before substring can throw.
        if(TextUtils.isEmpty(adCode) || adCode.length() < 4){
            return false;
        }
        if("90".equals(adCode.substring(2, 4))){
            return true;
        }
        return false;
    }

    /**
     * Any string that parses to a positive int passes. "000000" gives 0 and fails, and non-numeric
     * or out-of-int-range text is caught and fails.
     */
    public static boolean isAdcodeValid(String adcode){
        if(TextUtils.isEmpty(adcode)){
            return false;
        }
        try {
            return Integer.parseInt(adcode) > 0;
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * 根据名称返回ID
     */
    public static String getCityIdFromCityName(List<OpenCityEntity> openCityEntityList, String cityName){
        // Matching uses contains, so "北京" finds an entry named "北京市". The first match in list
        // order wins, and "0" is returned when none matches.
        String cityId = "0";  //没有能匹配到的cityName

        if(openCityEntityList == null || TextUtils.isEmpty(cityName)){
            return cityId;
        }

        for(OpenCityEntity openCityEntity : openCityEntityList){
            if(openCityEntity == null){
                continue;
            }
            String name = openCityEntity.getCityName();
            if(name != null && name.contains(cityName)){
                cityId = "" + openCityEntity.getCityId();
                break;
            }
        }
        return cityId;
    }

    /**
     * 根据ID返回cityName
     */
    public static String getCityNameFromCityId(List<OpenCityEntity> openCityEntityList, String cityId){
        // The id is compared as text, so "010" does not match id 10. The result is "" when nothing
        // matches, but it can be null if the matching entity has no name.
        String cityName = "";

        if(openCityEntityList == null || TextUtils.isEmpty(cityId)){
            return cityName;
        }

        for(OpenCityEntity openCityEntity : openCityEntityList){
            if(openCityEntity == null){
                continue;
            }
            String id = "" + openCityEntity.getCityId();
            if(id.equals(cityId)){
                cityName = openCityEntity.getCityName();
                break;
            }
        }
        return cityName;
    }
}
