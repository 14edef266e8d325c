/*
 * Holds shared date formatters in fixed patterns plus helpers that build a formatter for a
 * caller-given pattern.
 */
package com.sydavex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * SimpleDateFormat instances are not thread-safe. Callers that share these fields across
     * threads must lock on them, as currentDateTime does.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat chineseMonthDayFormat = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMdd", Locale.CHINA);
    public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    public static final SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);

    public static Date parseDate(final String dateStr, final String format) throws ParseException {
        // Builds a new formatter with the default locale rather than Locale.CHINA. It throws
        // ParseException when no leading part of dateStr matches the pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.parse(dateStr);
    }

    public static String formatDate(final long time, final String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Formats epoch milliseconds in the default time zone. For example, formatDate(0, "yyyy")
        // gives "1970" in UTC but "1969" in zones west of UTC.
        return simpleDateFormat.format(new Date(time));
    }

    public static String currentDateTime() {
        // Locks the shared formatter, so concurrent callers cannot corrupt its internal calendar.
        synchronized (dateTimeFormat) {
            return dateTimeFormat.format(new Date());
        }
    }

    /** The name some callers use for formatDate. */
    public static String longToStrTime(long time, String format) {
        return formatDate(time, format);
    }
}
