/*
 * Static helpers for the log channel that build request ids, store and read a "number" value in
 * XlNewKv, and report device values from android.os.Build.
 */
package com.sydavex.http.wslog;

import android.os.Build;

import com.sydavex.util.XlNewKv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Tools {

    /**
     * The result is local time as yyMMddHHmmssSSS (15 digits), then 1000000, then 10 random
     * digits, for 32 characters in all. Two ids from the same millisecond differ only in the
     * random part.
     */
    public static String generateId() {
        long m = System.currentTimeMillis();
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssSSS");
        String formatted = format.format(now);
        String msFill = m + "";
        msFill = msFill.substring(msFill.length());
        formatted = formatted + msFill;
        formatted = formatted + "1000000";
        String randomChar = randomDigits(10);
        formatted = formatted + randomChar;
        return formatted;
    }

    /**
     * Each digit is drawn separately from 0 to 9, so leading zeros are kept. A count of zero or
     * less skips the loop and returns no digits.
     */
    public static String randomDigits(int numberOfDigits) {
        // 随机数
        Random random = new Random();

        // 生成
        String digits = "";
        for (int i = 0; i < numberOfDigits; i++)
            digits += random.nextInt(10);

        return digits;
    }

    public static void saveNumber(String number) {
        // getNumber reads this same key, so the two methods must change together.
        XlNewKv.INSTANCE.putEnv("number", number);
    }

    public static String getNumber() {
        return XlNewKv.INSTANCE.getStringEnvFixed("number");
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "Android";
    }

}
