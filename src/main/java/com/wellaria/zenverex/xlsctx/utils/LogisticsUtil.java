/*
 * Helpers for a route-sharing map screen. They build two-size spannable text for distances and
 * durations, set up route overlay options with icons and line width, convert dp to pixels and
 * format dates. They also copy asset files into internal storage for map styles and round-trip
 * Parcelables through Base64 strings. formatTime yields an "HH:MM:SS" string, which
 * formatTimeFontSize splits on ':' to render hours and minutes. buildSpannable is the shared
 * builder for the distance and time text.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.TypedValue;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.RouteOverlayOptions;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LogisticsUtil {

    private static final String STR_NULL = "NULL";

    public static double KM = 1000D;

    private static int MIN_MINUTE = 10;

    private static int maxTimeLen = 2;
    private static String emptyTime = "00";
    private static String emptyTimeHour = "0";

    /**
     * Both sizes are in dp, because AbsoluteSizeSpan gets dip=true. The first span covers content1
     * and the second runs from the end of content1 to the end of the builder.
     */
    public static SpannableStringBuilder buildSpannable(String content1, int size, String content2, int size2) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(content1);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size, true), 0, content1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(content2);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size2, true), content1.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * An anchor of (0.5, 0.97) places the waypoint icon's point at its horizontal centre, just
     * above the bottom edge. Only caller type 21 gets the start and end waypoint icons and a
     * maximum auto-zoom of 20.
     */
    public static RouteOverlayOptions createRouteOverlayOptions(Context ctx) {
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        routeOverlayOptions.carIcon(Utils.getBitmapDescriptor(ctx,R.drawable.mbsp_car_marker_default));
        routeOverlayOptions.startPointIcon(Utils.getBitmapDescriptor(ctx,R.drawable.mbsp_ic_route_start));
        routeOverlayOptions.endPointIcon(Utils.getBitmapDescriptor(ctx,R.drawable.mbsp_ic_route_end));
        routeOverlayOptions.setNormalWayPointDescriptor(Utils.getBitmapDescriptor(ctx,R.drawable.ic_way_point));
        routeOverlayOptions.setWayPointAnchor(0.5f, 0.97f);
        if (BaseDelegateManager.getInstance().getMapCallerType() == 21) {
            routeOverlayOptions.setStartWayPointDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_car_share_middle_point));
            routeOverlayOptions.setEndWayPointDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_car_share_middle_point));
            routeOverlayOptions.maxZoomLevelForAutoZoomToSpan(20);
        }
        routeOverlayOptions.routeLineWidth(dp2px(ctx, 25));
        routeOverlayOptions.setAutoZoomToSpanEnable(true);

        return routeOverlayOptions;
    }

    /**
     * Returns 0 for 0 without touching resources. With a null context, or if the conversion fails,
     * it returns dp unchanged as a pixel count. The cast truncates: 25 dp at density 2.75 gives
     * 68.75, which becomes 68.
     */
    public static int dp2px(Context ctx, int dp) {
        if (dp == 0) {
            return 0;
        } else if (ctx == null) {
            return dp;
        } else {
            try {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, ctx.getResources().getDisplayMetrics());
            } catch (Exception e) {
                e.printStackTrace();
                return dp;
            }
        }
    }

    /**
     * Divides the distance by 1000 and the estimated time by 60 using integer division. Distance
     * 12345 with time 1250 gives "12.345KM" and "20 分".
     */
    private static String forRouteInfo(NaviPathInfo info) {
        String detail = "ID: " + info.getRouteId() + " | " + "里程：" + ((double) info.getDistance()) / 1000.0 + "KM | 时长：" + (info.getEstimatedTime() / 60) + " 分";
        return "" + detail;
    }

    /**
     * Below KM (1000) the raw number is shown with "米". Negative values also take this branch.
     */
    public static SpannableStringBuilder formatDisFontSize(int distance, int size1, int size2) {
        String key1 = "";
        if ((double) distance < KM) {
            key1 = key1 + distance;
            return buildSpannable(key1, size1, "米", size2);
        } else {
            // Integer division drops everything under a hundred: 12345 becomes 12300, then 12.3,
            // which shows as "12.3公里". For 5000 the value 5.0 equals its int, so it shows as "5".
            distance = distance / 100 * 100;
            double key = (double) distance / KM;
            int keyInt = (int) key;
            if (key == (double) keyInt) {
                key1 = key1 + keyInt;
            } else {
                key1 = key1 + key;
            }
            return buildSpannable(key1, size1, "公里", size2);
        }
    }

    /**
     * Returns null rather than an empty array for a null or empty list. Otherwise it returns one
     * string per route, in list order.
     */
    public static String[] formatRouteInfos(List<NaviPathInfo> infos) {

        if (infos == null || infos.size() == 0) {
            return null;
        }

        int length = infos.size();
        String[] strs = new String[length];

        for (int i = 0; i < length; i++) {
            NaviPathInfo info = infos.get(i);
            strs[i] = forRouteInfo(info);
        }

        return strs;
    }

    /**
     * Uses the absolute value, so the sign is dropped. 3725 gives 1 hour, and the remaining 125
     * gives 2 minutes and 5 seconds, so the result is "01:02:05". Hours of 100 or more are not
     * trimmed: 360000 gives "100:00:00".
     */
    public static String formatTime(int time2) {
        time2 = Math.abs(time2);
        int hour = time2 / 3600;
        StringBuilder content = new StringBuilder();
        if (hour == 0) {
            content.append("00:");
        }
        if (hour > 0) {
            content.append(formatTime1(hour)).append(":");
        }
        time2 = time2 % 3600;
        // Here minus holds the seconds and minute holds the minutes, both taken from the remainder
        // under an hour.
        int minus = time2 % 60;
        int minute = time2 / 60;

        content.append(formatTime1(minute)).append(":");
        content.append(formatTime1(minus));

        return content.toString();
    }

    /**
     * Prefixes emptyTimeHour ("0") to any value below MIN_MINUTE (10), so 7 becomes "07" and 12
     * stays "12". Negative values also get the prefix.
     */
    private static String formatTime1(int time) {
        String times = "";

        if (time < MIN_MINUTE) {
            times = times + emptyTimeHour + time;
        } else {
            times = times + time;
        }

        return times;
    }

    /**
     * Expects at least three ':' parts, as formatTime produces. With fewer parts it returns an
     * empty builder, and the seconds part is never shown. For example, "01:02:05" becomes "1小时"
     * followed by "2分钟".
     */
    public static SpannableStringBuilder formatTimeFontSize(String hour, int size, int size2) {

        String content;

        if (hour == null) {
            return null;
        }

        SpannableStringBuilder content1 = new SpannableStringBuilder();
        SpannableStringBuilder content2 = new SpannableStringBuilder();

        String[] times = hour.split(":");
        if (times.length > maxTimeLen) {
            // An hour part of exactly "00" is skipped, so content1 stays empty.
            if (!emptyTime.equals(times[0])) {
                if (times[0].contains(emptyTimeHour)) {
                    int indexOf = times[0].indexOf(emptyTimeHour); // index of '0'
                    int startIndex = indexOf + 1;
                    // A '0' is stripped only when it is the first character and more characters
                    // follow. "10" has its '0' at index 1, so it stays "10".
                    if (indexOf == 0 && startIndex < times[0].length()) { // 从0开始，且有其他数字
                        content = times[0].substring(startIndex);   // 0改为空串
                    } else {
                        content = times[0];
                    }
                } else {
                    content = times[0];
                }
                content1 = buildSpannable(content, size, "小时", size2);
            }

            // Minutes of "00" are omitted. Otherwise the text after the first '0' is kept if any
            // follows: "05" becomes "5", while "30" has nothing after its '0' and stays "30".
            if (!emptyTime.equals(times[1])) {
                if (times[1].contains(emptyTimeHour)) {
                    int startIndex = times[1].indexOf(emptyTimeHour) + 1;// index after '0'
                    if (startIndex < times[1].length()) {
                        content = times[1].substring(startIndex);
                    } else {
                        content = times[1];
                    }
                } else {
                    content = times[1];
                }
                content2 = buildSpannable(content, size, "分钟", size2);
            }
        }
        // When both parts were skipped, as for "00:00:45", the result is empty.
        content1.append(content2);
        return content1;
    }

    /**
     * An empty pattern falls back to "yyyy-MM-dd HH:mm:ss". A time of 0 or less means the current
     * time. The output uses the device's default time zone. An invalid pattern leaves the
     * formatter null, so the method returns "NULL".
     */
    public static String formatUTC(long time, String strPattern) {
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }

        SimpleDateFormat simpleDateFormat = null;

        try {
            simpleDateFormat = new SimpleDateFormat(strPattern, Locale.CHINA);
            simpleDateFormat.applyPattern(strPattern);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        if (time <= 0L) {
            time = System.currentTimeMillis();
        }

        return simpleDateFormat == null ? STR_NULL : simpleDateFormat.format(Long.valueOf(time));
    }

    /**
     * Returns the target path whether or not the copy succeeds. An existing file is returned as is
     * and never refreshed. A missing asset throws before createNewFile, so no file is created. The
     * copy streams in 8 KB chunks.
     */
    public static String getMapCustomFile(Context ctx, String fileName) {
        String files = ctx.getFilesDir().getAbsolutePath();
        File file = new File(files);
        if (!file.exists()) {
            file.mkdirs();
        }

        File destinationFile = new File(files + "/" + fileName);
        if (destinationFile.exists()) {
            return files + "/" + fileName;
        }

        InputStream inputStream = null;

        FileOutputStream fileOutputStream = null;

        try {

            inputStream = ctx.getAssets().open(fileName);

            destinationFile.createNewFile();

            fileOutputStream = new FileOutputStream(destinationFile);
            byte[] buffers = new byte[8192];
            int len;
            while ((len = inputStream.read(buffers)) != -1) {
                fileOutputStream.write(buffers, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {

                if (inputStream != null) {
                    inputStream.close();
                }

                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return files + "/" + fileName;
    }

    /**
     * parcelable转化为String
     */
    public static String parcelable2String(Parcelable parcelable) {
        // Writes with flags 0, copies out the bytes with marshall, then recycles the parcel before
        // encoding. Base64.DEFAULT inserts line breaks into long output. Any throwable returns
        // null.
        Parcel parcel = null;
        try {
            // 获取空parcel
            parcel = Parcel.obtain();

            // 写入Parcel
            parcelable.writeToParcel(parcel, 0);

            // 返回该支持者的byte数组
            byte[] bytes = parcel.marshall();
            parcel.recycle();

            String content = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
            return content;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 把String数据转化为parcelable
     */
    public static <T extends Parcelable> T string2Parcelable(String result, Parcelable.Creator<T> creator) {
        // Reverses parcelable2String. The creator must belong to the type that was written. A null
        // or undecodable string ends in the catch and returns null, and the finally block recycles
        // the parcel on every path.
        T data = null;
        Parcel parcel = null;
        try {
            byte[] bytes = Base64.decode(result.getBytes("utf-8"), Base64.DEFAULT);
            parcel = Parcel.obtain();
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data. Without rewinding to 0,
            // createFromParcel would read nothing.
            parcel.setDataPosition(0);
            data = creator.createFromParcel(parcel);

            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}
