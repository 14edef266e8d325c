package com.ellenia.wp.lib.mqtt.utils;

import com.ellenia.wp.aerial.Aerial;

/** Trusted time for message timestamps (from Aerial). */
public final class NtpUtil {
    public static long aerialNow() {
        try {
            return Aerial.currentTime();
        } catch (Throwable e) {
            return System.currentTimeMillis();
        }
    }

    public static boolean isAerialTrusted() {
        try {
            return Aerial.isTimeTrusted();
        } catch (Throwable e) {
            return false;
        }
    }
}
