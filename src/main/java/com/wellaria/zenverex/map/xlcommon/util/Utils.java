/*
 * Static helpers: chooses a base URL from the environment name reported by RequestUtils, formats
 * epoch-millisecond times with a US-locale pattern, and cuts strings to a given length.
 */
package com.wellaria.zenverex.map.xlcommon.util;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.net.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

    private static final int[] levelBounds = new int[]{0, 50, 100, 200, 500, 600};
    public static final String[] locAccuracyNames = new String[]{ "loc_type_gps", "loc_type_net", "loc_type_offline", "loc_type_cache",
            "loc_type_unknown","accuracy_550","accuracy_0_50","accuracy_50_100","accuracy_100_200",
            "accuracy_200_500","accuracy_500_600","accuracy_600_infinite"};

    public static String getBaseUrl() {
        String host = RequestUtils.getEnvironment();
        if (host.equals("pre")) {
            return "https://driving-pre.example/";
        } else if (host.equals("stg")) {
            return "https://driving-stg.example/";
        } else {
            return "https://driving.example/";
        }
    }

    public static String formatTime(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        // Zero and negative times keep this placeholder instead of being formatted.
        String display = "0000-00-00-00-00-00";
        if (time > 0) {
            display = formatter.format(time);
        }
        return display;
    }

    /**
     * Null, empty or non-positive length gives "". Only a cut result is trimmed: "hello world"
     * with 6 gives "hello ", trimmed to "hello", while a length above the string's length returns
     * it untouched.
     */
    public static String truncate(String target, int length) {
        String result = "";
        if (!TextUtils.isEmpty(target) && length > 0) {
            if (length > target.length()) {
                result = target;
            } else {
                result = target.substring(0, length);
                result = result.trim();
            }
        }

        return result;
    }
}
