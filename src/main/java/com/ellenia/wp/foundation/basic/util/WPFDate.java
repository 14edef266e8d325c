package com.ellenia.wp.foundation.basic.util;

import androidx.annotation.NonNull;

import com.ellenia.wp.foundation.innerlog.InnerLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shared singleton holding date pattern constants. Every conversion builds its own
 * SimpleDateFormat, because that class is not thread-safe. Default locale and time zone apply.
 */
public class WPFDate {
    public final String PATTERN_STANDARD = "yyyy-MM-dd HH:mm:ss";// 标准格式

    public final String PATTERN_YYYY_MM_DD = "yyyy-MM-dd";// yyyy-MM-dd

    public final String PATTERN_YYYYMMDD = "yyyyMMdd";// yyyyMMdd


    private WPFDate() {
    }

    public static WPFDate getInstance() {
        return WPFDateHolder.wpfDate;
    }

    private static final class WPFDateHolder {
        static final WPFDate wpfDate = new WPFDate();
    }

    /**
     * Convert date type to string type
     *
     * @param date    date
     * @param pattern convert format
     * @return the converted string
     */
    public String dateToStr(@NonNull Date date, @NonNull String pattern) {
        String str = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);// 格式化日期
            str = sdf.format(date);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke dateToStr method has exception" : e.getMessage());
        }
        return str;
    }

    /**
     * Get the current date type, and convert to string type
     *
     * @param pattern convert format
     * @return the converted string
     */
    public String currentDateToStr(@NonNull String pattern) {
        String str = "";
        try {
            str = dateToStr(Calendar.getInstance().getTime(), pattern);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke currentDateToStr method has exception" : e.getMessage());
        }
        return str;
    }

    /**
     * Convert timestamp to string format
     *
     * @param timeStamp timestamp
     * @param pattern   convert format
     * @return the converted String
     */
    public String timeToStr(long timeStamp, @NonNull String pattern) {
        String str = "";
        try {
            str = dateToStr(new Date(timeStamp), pattern);
        } catch (Exception e) {
            InnerLogger.e(e.getMessage() == null ? "invoke timeToStr method has exception" : e.getMessage());
        }
        return str;
    }


    /**
     * Convert string type to date type
     *
     * @param str     date string
     * @param pattern convert format
     * @return the converted date type
     */
    public Date strToDate(@NonNull String str, @NonNull String pattern) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            date = sdf.parse(str);
        } catch (ParseException e) {
            InnerLogger.e(e.getMessage() == null ? "invoke strToDate method has exception" : e.getMessage());
        }
        return date;
    }

}
