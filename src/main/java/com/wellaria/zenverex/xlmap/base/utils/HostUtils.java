/*
 * Turns the environment string from BaseDelegateManager into one of three map API hosts, and turns
 * a host string back into an environment label. Both methods test "pre" before "stg" and fall back
 * to production, so a string containing both resolves to pre.
 */
package com.wellaria.zenverex.xlmap.base.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class HostUtils {

    public static final String PRE_HOST = "https://map-api-pre.example/";
    public static final String STG_HOST = "https://map-api-stg.example/";
    public static final String PRD_HOST = "https://map-api.example/";

    /**
     * getEnv() is read again for each test; an env of "stg-2" fails the "pre" check and returns
     * STG_HOST, while anything else without either word gets PRD_HOST.
     */
    public static String getMapApi() {
        if (BaseDelegateManager.getInstance().getEnv().contains("pre")) {
            return PRE_HOST;
        } else if (BaseDelegateManager.getInstance().getEnv().contains("stg")) {
            return STG_HOST;
        } else {
            return PRD_HOST;
        }
    }

    /**
     * A null or empty host gives "prd", as does any host lacking "pre" and "stg"; PRD_HOST, for
     * example, maps back to "prd".
     */
    public static String getEnv(String host) {
        if (TextUtils.isEmpty(host)) return "prd";
        if (host.contains("pre")) {
            return "pre";
        } else if (host.contains("stg")) {
            return "stg";
        } else {
            return "prd";
        }
    }

}
