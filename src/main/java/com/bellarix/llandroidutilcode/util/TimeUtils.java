package com.bellarix.llandroidutilcode.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Dates as text and the spans between them. */
public final class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = ThreadLocal.withInitial(HashMap::new);
    private static final String[] CHINESE_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private TimeUtils() {
    }

    /** A format for this thread only, as SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> map = FORMATS.get();
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            map.put(pattern, format);
        }
        return format;
    }

    public static String millis2String(long millis) {
        return millis2String(millis, getSafeDateFormat(DEFAULT_PATTERN));
    }

    public static String millis2String(long millis, String pattern) {
        return millis2String(millis, getSafeDateFormat(pattern));
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    public static long string2Millis(String time) {
        return string2Millis(time, getSafeDateFormat(DEFAULT_PATTERN));
    }

    public static long string2Millis(String time, String pattern) {
        return string2Millis(time, getSafeDateFormat(pattern));
    }

    public static long string2Millis(String time, DateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    public static String getNowString(DateFormat format) {
        return millis2String(System.currentTimeMillis(), format);
    }

    /** (millis1 - millis2) in whole units of the given length in milliseconds. */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return (millis1 - millis2) / unit;
    }

    public static long getTimeSpan(String time1, String time2, DateFormat format, int unit) {
        return getTimeSpan(string2Millis(time1, format), string2Millis(time2, format), unit);
    }

    /**
     * The span as days, hours, minutes, seconds and milliseconds, largest first, at most
     * precision parts, e.g. "1天2小时". A negative span starts with "-".
     */
    public static String getFitTimeSpan(long millis1, long millis2, int precision) {
        long span = millis1 - millis2;
        if (precision <= 0) return null;
        precision = Math.min(precision, 5);
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};
        if (span == 0) return 0 + units[precision - 1];
        StringBuilder sb = new StringBuilder();
        if (span < 0) {
            sb.append("-");
            span = -span;
        }
        int[] unitLen = {86400000, 3600000, 60000, 1000, 1};
        for (int i = 0; i < precision; i++) {
            if (span >= unitLen[i]) {
                long mode = span / unitLen[i];
                span -= mode * unitLen[i];
                sb.append(mode).append(units[i]);
            }
        }
        if (sb.length() == 0 || "-".contentEquals(sb)) return 0 + units[precision - 1];
        return sb.toString();
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static String getChineseWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return CHINESE_WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
