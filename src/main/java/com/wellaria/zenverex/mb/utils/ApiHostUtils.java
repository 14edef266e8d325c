/*
 * Picks base URLs for two backend services from the environment string held by
 * BaseDelegateManager, and also hands that string back unchanged. Both host getters follow one
 * rule. An empty env, or one containing neither marker, yields production. Otherwise a "pre"
 * substring wins over "stg".
 */
package com.wellaria.zenverex.mb.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class ApiHostUtils {
    private static final String PRD_HOST = "https://map-api.example";
    private static final String STG_HOST = "https://map-api-stg.example";
    private static final String PRE_HOST = "https://map-api-pre.example";
    private static final String DLOC3_PRD = "https://dloc3-batch.example";
    private static final String DLOC3_STG = "https://dloc3-batch-stg.example";
    private static final String DLOC3_PRE = "https://dloc3-batch-pre.example";

    public static String getMapApiHost() {
        String env = BaseDelegateManager.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return PRD_HOST;
        }
        // Checking "pre" first means an env such as "pre-stg" maps to PRE_HOST, not STG_HOST.
        if (env.contains("pre")) {
            return PRE_HOST;
        } else if (env.contains("stg")) {
            return STG_HOST;
        }
        return PRD_HOST;
    }

    public static String getUApiHost(){
        // Returns the raw env value, not a host from the table above, and has no fallback when it
        // is empty.
        return BaseDelegateManager.getInstance().getEnv();
    }

    public static String getDloc3ApiHost() {
        String env = BaseDelegateManager.getInstance().getEnv();
        if (TextUtils.isEmpty(env)) {
            return DLOC3_PRD;
        }
        if (env.contains("pre")) {
            return DLOC3_PRE;
        } else if (env.contains("stg")) {
            return DLOC3_STG;
        }
        return DLOC3_PRD;
    }
}
