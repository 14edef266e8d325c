/*
 * Helpers for elapsed seconds, minute-and-second durations and timestamp strings.
 */
package com.wellaria.pic.selector;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {

    public static int timeDifference(final long createAt) {
        try {
            // Keeps the first 10 digits of the 13-digit millisecond clock, i.e. whole seconds, so
            // createAt is compared in seconds; any exception returns -1.
            long now = ValueOf.asLong(String.valueOf(System.currentTimeMillis()).substring(0, 10));
            return (int) Math.abs(now - createAt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;

    }

    public static String formatDuration(final long msd) {
        // Minutes are not capped at 59, e.g. 125000 ms gives "02:05" and 3725000 ms gives "62:05".
        return String.format(Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(msd),
                TimeUnit.MILLISECONDS.toSeconds(msd) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(msd)));
    }
    /**
     * One shared formatter producing date, underscore, then time with milliseconds; both timestamp
     * methods use it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSS");

    public static String withTimestamp(final String prefix) {
        long now = System.currentTimeMillis();
        return prefix + dateFormat.format(now);
    }

    public static String timestamp() {
        long now = System.currentTimeMillis();
        return dateFormat.format(now);
    }
}
