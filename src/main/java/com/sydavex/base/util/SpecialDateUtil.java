/*
 * Turns a millisecond timestamp held in a string into a short date label for display.
 * formatRelativeDate compares it with the current time. In the same calendar year, a day offset of
 * -2 to 2 gives a day label plus HH:mm, and other offsets fall through to formatWeekdayDate. Other
 * years get a full date. formatWeekdayDate uses weekStartMillis to count whole weeks between the
 * two dates, then picks this-week, last-week or full-date output.
 */
package com.sydavex.base.util;

import com.ellenia.wp.aerial.Aerial;
import com.sydavex.base.R;
import com.sydavex.util.ResUtil;
import com.bellarix.llandroidutilcode.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SpecialDateUtil {

    /**
     * These five labels are resolved once when the class is initialised, and every later call
     * reuses the same strings.
     */
    public static final String todayLabel = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_today);
    public static final String yesterdayLabel = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_yesterday);
    public static final String tomorrowLabel = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_tomorrow);
    public static final String dayBeforeYesterdayLabel = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_before_yesterday);
    public static final String dayAfterTomorrowLabel = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_after_tomorrow);

    public static String formatRelativeDate(String dateTimeStamp) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(Aerial.currentTime()));
        // 获取目标时间
        Calendar targetCalendar = Calendar.getInstance();
        try {
            // A non-numeric stamp throws NumberFormatException here, which is caught below, so the
            // caller gets the input string back unchanged.
            targetCalendar.setTime(new Date(Long.parseLong(dateTimeStamp)));
            // 比较是否是同一年
            if (targetCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                //计算天数差
                int day = targetCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
                // The offset is a plain DAY_OF_YEAR difference, so it only works inside one year:
                // 31 December against 1 January of the next year takes the other branch and gets a
                // full date, not a yesterday label.
                return formatDayLabelWithTime(day, dateTimeStamp, targetCalendar);
            } else {
                //不是同一年,直接格式化日期回传
                dateTimeStamp = TimeUtils.millis2String(Long.parseLong(dateTimeStamp), "yyyy年MM月dd日 HH:mm");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTimeStamp;
    }

    private static String formatDayLabelWithTime(int offsetDays, String dateTimeStamp, Calendar targetCalendar) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(new Date(Long.valueOf(dateTimeStamp)));
        StringBuilder builder = new StringBuilder();
        // Label and time are joined with no separator, and offsets outside -2..2 use the weekday
        // format instead.
        switch (offsetDays) {
            case -2:
                return builder.append(dayBeforeYesterdayLabel).append(time).toString();
            case -1:
                return builder.append(yesterdayLabel).append(time).toString();
            case 0:
                return builder.append(todayLabel).append(time).toString();
            case 1:
                return builder.append(tomorrowLabel).append(time).toString();
            case 2:
                return builder.append(dayAfterTomorrowLabel).append(time).toString();
            default:
                return formatWeekdayDate(dateTimeStamp);
        }
    }

    public static String formatWeekdayDate(String dateTimeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm");

        // Formatting and then parsing back with the minute-level pattern drops seconds and
        // milliseconds before the week arithmetic.
        String dateTime = sdf.format(new Date(Long.valueOf(dateTimeStamp)));
        String timeStr = timeSdf.format(new Date(Long.valueOf(dateTimeStamp)));
        int offsetWeek = 0;
        int dayOfWeek = 0;
        try {
            // 当前周
            Date date = sdf.parse(dateTime);
            Calendar calendar = Calendar.getInstance();
            // This comes from a fresh Calendar on the system clock, not from Aerial, and must be
            // read before the calendar is moved to the target date.
            long currentWeekStart = weekStartMillis(calendar);
            calendar.setTime(date);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            offsetWeek = calendar.get(Calendar.WEEK_OF_YEAR);//计算周差
            // Rounding absorbs days that are not 24 hours long: a previous-week gap of 167 hours
            // gives 0.994, which rounds to 1. Dates in later weeks give negative values.
            offsetWeek = (int) Math.round((currentWeekStart - weekStartMillis(calendar)) / (7d * 24 * 60 * 60 * 1000));
            // 早于上周的直接返回完整日期
            if (offsetWeek > 1) {
                    return dateTime;
            }
        } catch (ParseException e) {
            // On a parse failure, dayOfWeek and offsetWeek both stay 0, so the result is only 本
            // followed by the time.
            e.printStackTrace();
        }
        String week = "";
        //标识本周星期几
        switch (dayOfWeek) {
            // Calendar numbers the days from 1 for Sunday to 7 for Saturday.
            case 1:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_sunday);
                break;
            case 2:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_monday);
                break;
            case 3:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_tuesday);
                break;
            case 4:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_wednesday);
                break;
            case 5:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_thursday);
                break;
            case 6:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_friday);
                break;
            case 7:
                week = ResUtil.INSTANCE.getString(R.string.i18n_lib_common_saturday);
                break;
            default:
                break;
        }
        StringBuilder builder = new StringBuilder();
        // Negative offsets, which are later weeks, get no prefix, only the weekday and time.
        if (offsetWeek == 0) {
            builder.append("本");
        } else if (offsetWeek == 1) {
            builder.append("上");
        }
        return builder.append(week + timeStr).toString();
    }

    private static long weekStartMillis(Calendar source) {
        // Works on a clone so the caller's calendar keeps its date.
        Calendar c = (Calendar) source.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Counts the days back to the locale's first weekday, and adding 7 keeps the value
        // non-negative. With Monday first, a Sunday gives (1 - 2 + 7) % 7 = 6.
        int diff = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, -diff);
        return c.getTimeInMillis();
    }
}
