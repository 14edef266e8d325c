/*
 * Static helpers for search results that build and screen addresses and convert map and coordinate
 * values. A shared intervention config is read once from ControlManager when the class loads, and
 * addressNeedIntervention reads it through getAddrInterventionConfig, so a null config acts as an
 * all-default one. The coordinate helpers put longitude first in the "lng,lat" text they write and
 * read, and they report failure as an empty string or null rather than throwing.
 */
package com.wellaria.zenverex.search.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.search.model.OtherMapAddrInterventionConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchConverUtils {


    /**
     * Loaded once at class initialisation with a default-constructed fallback; the field is public
     * and mutable, so callers read it through getAddrInterventionConfig, which replaces a null
     * value.
     */
    public static OtherMapAddrInterventionConfig addrInterventionConfig = ControlManager.getInstance().getConfig("map_sdk_other_map_addr_intervention_config",
            OtherMapAddrInterventionConfig.class, new OtherMapAddrInterventionConfig());


    /**
     * Appends "市" to a non-empty province that lacks it, then joins the three parts with no
     * separators, so province "A", city "B" and address "C" give "A市BC".
     */
    public static String addressIntervention(String province, String city, String address){

        if (!TextUtils.isEmpty(province) && !province.endsWith("市")){
          province += "市";
        }
        return province + city + address;
    }


    /**
     * Returns true only when intervention is enabled, the address passes the length gate, and
     * either an address regex or a name substring matches.
     */
    public static boolean addressNeedIntervention(String poiNmae, String address){
        if (!getAddrInterventionConfig().addr_intervention_enabled) return false;

        // A non-empty address of at most addr_limit characters is never intervened on, e.g. limit
        // 10 and "abc" returns false; an empty address skips this gate and goes on to keyword
        // matching.
        if (!TextUtils.isEmpty(address) && address.length() <= getAddrInterventionConfig().addr_limit) return false;

        boolean addrmatch = false;
        boolean nameMatch = false;

        String[] keywords = getAddrInterventionConfig().poi_addr_intervention_keywords;
        if (keywords != null && keywords.length > 0){
            for (String regStr : keywords){
                if (TextUtils.isEmpty(regStr)) continue;
                try {
                    // Keywords are regular expressions matched with find, so any match inside the
                    // address counts; a pattern that fails to compile is logged and skipped, and
                    // the loop goes on to the next one.
                    Pattern pattern = Pattern.compile(regStr);
                    Matcher matcher = pattern.matcher(address);
                    if (matcher != null && matcher.find()){
                        addrmatch = true;
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        String[] nameKeyWords = getAddrInterventionConfig().poi_name_intervention_keywords;
        // Name keywords are plain substrings, not regexes; an empty POI name skips this check.
        if (!TextUtils.isEmpty(poiNmae) && nameKeyWords != null && nameKeyWords.length > 0){
            for (String name : nameKeyWords){
                if (TextUtils.isEmpty(name)) continue;
                if (poiNmae.contains(name)){
                    nameMatch = true;
                    break;
                }
            }
        }

        if (addrmatch || nameMatch) return true;

        return false;
    }



    /**
     * Maps the four known map types to their short tags; any other value, including null, gives
     * "unknown".
     */
    public static String convertMapTypeStr(MapType mapType) {
        if (mapType == MapType.MAP_TYPE_GD) {
            return "amap";
        }
        if (mapType == MapType.MAP_TYPE_GG) {
            return "gmap";
        }
        if (mapType == MapType.MAP_TYPE_BD) {
            return "bmap";
        }
        if (mapType == MapType.MAP_TYPE_HLL) {
            return "hmap";
        }
        return "unknown";
    }

    public static OtherMapAddrInterventionConfig getAddrInterventionConfig() {
        if (addrInterventionConfig == null){
            addrInterventionConfig = new OtherMapAddrInterventionConfig();
        }
        return addrInterventionConfig;
    }
    /**
     * Rounds each value HALF_UP to ratio decimals and writes "lng,lat"; e.g. lng 116.4074, lat
     * 39.9042, ratio 2 gives "116.41,39.9", since doubleValue drops trailing zeros. NaN or
     * infinite input makes BigDecimal throw, which returns "".
     */
    public static String lonLatToString(double lng, double lat, int ratio) {
        String result;
        try {
            BigDecimal latB = new BigDecimal(lat);
            BigDecimal lngB = new BigDecimal(lng);

            double latD = latB.setScale(ratio, RoundingMode.HALF_UP).doubleValue();
            double lngD = lngB.setScale(ratio, RoundingMode.HALF_UP).doubleValue();

            result = lngD + "," + latD;
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * Parses "lng,lat" into a LatLng, rounding both to 6 decimals HALF_UP; "116.4074129,39.9"
     * gives lat 39.9 and lng 116.407413. More than two parts return null, and a single part fails
     * at split[1] and also returns null.
     */
    public static LatLng stringToLatLng(String latLng) {
        if (TextUtils.isEmpty(latLng)) {
            return null;
        }
        String[] split = latLng.split(",");
        if (split.length > 2) {
            return null;
        }
        try {
            BigDecimal latB = new BigDecimal(split[1]);
            BigDecimal lngB = new BigDecimal(split[0]);

            double latD = latB.setScale(6, RoundingMode.HALF_UP).doubleValue();
            double lngD = lngB.setScale(6, RoundingMode.HALF_UP).doubleValue();
            // LatLng takes latitude first, the reverse of the string order.
            return new LatLng(latD, lngD);
        } catch (Exception e) {
            return null;
        }

    }
}
