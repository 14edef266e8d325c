/*
 * Builds request ids, and passes common-parameter and URL building on to the shared common.net
 * RequestUtils.
 */
package com.wellaria.zenverex.map.xlcommon.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class RequestUtils {

    /**
     * The id is the current time as yyMMddHHmmssSSS (15 digits), then the fixed "1000000", then 10
     * random digits, 32 characters in all. Two calls in the same millisecond differ only in the
     * random tail.
     */
    public static String generateRequestId() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeStamp = System.currentTimeMillis();
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS", Locale.CHINA);
        String strDate = sdf.format(date);
        String str2 = "" + currentTimeMillis;
        str2 = str2.substring(str2.length());
        str2 = strDate + str2;
        str2 = str2 + "1000000";
        return str2 + randomDigits(10);
    }

    /**
     * Appends one draw of 0 to 9 per digit from a fresh Random; a zero or negative count gives an
     * empty string.
     */
    private static String randomDigits(int digits) {
        Random random = new Random();
        String str = "";
        int i = 0;
        while (i < digits) {
            i++;
            str = str + random.nextInt(10);
        }
        return str;
    }

    public static java.util.Map<String, String> getCommonParams() {
        return com.wellaria.zenverex.map.common.net.RequestUtils.getCommonParams();
    }

    public static String buildUrl(String url, java.util.Map<String, String> params) {
        return com.wellaria.zenverex.map.common.net.RequestUtils.buildUrl(url, params);
    }
}
