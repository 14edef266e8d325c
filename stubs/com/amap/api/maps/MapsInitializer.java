// Stand-in for AMap SDK MapsInitializer: keeps the privacy and key settings the app passes.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static String sdcardDir = "";
    private static boolean privacyAgreed;
    private static String apiKey = "";

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void setApiKey(String key) {
        apiKey = key == null ? "" : key;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static void setTerrainEnable(boolean enable) {
    }

    public static void loadWorldGridMap(boolean enable) {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
