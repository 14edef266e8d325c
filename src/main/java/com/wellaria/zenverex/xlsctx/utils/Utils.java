/*
 * Static, stateless helpers for the sctx map code. They turn traffic polyline strings into
 * HLLRouteTrafficInfo segments and format seconds, metres and minutes as display strings. They
 * also read car-share waypoint data from HllOrderInfo, treating the first waypoint as the start,
 * the last as the end and the ones between as the path. Other helpers check coordinates and build
 * marker icons by inflating mbsp_layout_icon and converting the view into either an AMap or a
 * zenverex BitmapDescriptor.
 */
package com.wellaria.zenverex.xlsctx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.mb.entity.PoiItem;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;
import com.wellaria.zenverex.xlsctx.model.HLLWayPointInfo;
import com.wellaria.zenverex.xlsctx.model.HllNewRouteTrafficInfo;
import com.wellaria.zenverex.xlsctx.model.HllOrderInfo;
import com.wellaria.zenverex.xlsctx.model.HllTrafficState;
import com.wellaria.zenverex.xlsctx.model.OrderType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Never returns null, and entries that are null or have an empty polyline are skipped. Points
     * are "lon,lat" pairs split on ';', and each LatLng is built latitude first, so
     * "116.4,39.9;116.5,39.8" gives LatLng(39.9,116.4) and LatLng(39.8,116.5). A point with no
     * comma or with a non-numeric part throws, and the whole conversion fails.
     */
    public static List<HLLRouteTrafficInfo> convert(HllNewRouteTrafficInfo hllNewRouteTrafficInfo) {
        List<HLLRouteTrafficInfo> hllRouteTrafficInfos = new ArrayList<>();
        if (hllNewRouteTrafficInfo == null || hllNewRouteTrafficInfo.tmcList == null) return hllRouteTrafficInfos;
        for (int i = 0; i < hllNewRouteTrafficInfo.tmcList.size(); i++) {
            HllNewRouteTrafficInfo.TmcInfo tmcInfo = hllNewRouteTrafficInfo.tmcList.get(i);
            if (tmcInfo == null || TextUtils.isEmpty(tmcInfo.polyline)) continue;
            String polyStr = tmcInfo.polyline;
            List<LatLng> polyline = new ArrayList<>();
            //解析点串
            String[] split = polyStr.split(";");
            for (String item : split) {
                String[] split1 = item.split(",");
                double lon = Double.parseDouble(split1[0]);
                double lat = Double.parseDouble(split1[1]);
                LatLng latLng = new LatLng(lat, lon);
                polyline.add(latLng);
            }
            HLLRouteTrafficInfo newTrafficInfo = new HLLRouteTrafficInfo(polyline, status2enum(tmcInfo.status));
            hllRouteTrafficInfos.add(newTrafficInfo);
        }
        return hllRouteTrafficInfos;
    }

    /**
     * Only codes 1 to 4 map to a real state; 0, negatives and anything above 4 become UNKNOWN.
     */
    private static HllTrafficState status2enum(int status) {
        if (status == 1) return HllTrafficState.SMOOTH;
        if (status == 2) return HllTrafficState.SLOW;
        if (status == 3) return HllTrafficState.JAM;
        if (status == 4) return HllTrafficState.VERY_JAM;
        return HllTrafficState.UNKNOWN;
    }

    /*
     * 秒转成分钟
     */
    public static String secondToMinute(long second) {
        String result;
        // Up to 60 seconds, including 0 and negatives, returns "1". Above that, second / 60 % 60
        // keeps only the minutes within the hour, so 150 gives "2" and 3700 (61 minutes) gives
        // "1".
        if (second > 60) {
            result = (second / 60 % 60) + "";

        } else {
            result = "1";
        }
        return result;
    }

    /**
     * 米转千米，保留一位小数（舍去），不超过100米时返回0.1
     *
     * @param valueMeter 单位：米
     */
    public static String meterToKilometer(float valueMeter) {
        int meter = (int) valueMeter;
        // The test uses the float and not the truncated int, so 100.5 m goes on to the arithmetic
        // below, which also yields "0.1".
        if (valueMeter <= 100) {
            return "0.1";
        }
        int kilometer = meter / 1000;
        // decimal is the truncated hundreds-of-metres digit. 1580 m gives 1 km and 5, so "1.5".
        // 2049 m gives 0, so "2" is returned with no ".0".
        int decimal = meter % 1000 / 100;
        if (decimal == 0) {
            return String.valueOf(kilometer);
        }
        return String.format("%d.%d", kilometer, decimal);
    }

    /**
     * Keeps only whole hours and drops the remaining minutes, so 135 gives "2". Under 60 it
     * returns an empty string, which callers must handle.
     */
    public static String minuteTohour(int minute) {
        if (minute >= 60) {
            return String.format(Locale.CHINESE, "%d", minute / 60);
        }
        return "";
    }


    /**
     * @return 角度（0~360°）
     */
    public static double calculateAngle(double startX, double startY, double endX, double endY) {
        // atan2 takes dy first and returns -180 to 180 degrees counterclockwise from +x. Negatives
        // are shifted by 360, so from (0,0) to (0,-1) gives -90, returned as 270, and identical
        // points give 0.
        double angle = Math.toDegrees(Math.atan2(endY - startY, endX - startX));
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * The result keeps length-1 characters plus "...", so "abcdefg" with length 5 gives "abcd...".
     * Null, empty or short enough strings come back unchanged, and length must be at least 1 or
     * substring throws.
     */
    public static String interceptString(String str, int length) {
        if (!TextUtils.isEmpty(str) && str.length() > length) {
            return str.substring(0, length - 1) + "...";
        }
        return str;
    }

    /**
     * Looks only at the first waypoint and returns null when it or its coordinate is missing,
     * without trying later entries.
     */
    public static LatLng getCarShareStartLatLng(HllOrderInfo orderInfo) {
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            HLLWayPointInfo hllWayPointInfo = orderInfo.getCarShareWayPoints().get(0);
            if (hllWayPointInfo != null && hllWayPointInfo.getLatLng() != null) {
                return hllWayPointInfo.getLatLng();
            }
        }
        return null;
    }

    /**
     * Mirror of the start lookup: reads only the last waypoint and returns null when it or its
     * coordinate is missing.
     */
    public static LatLng getCarShareEndLatLng(HllOrderInfo orderInfo) {
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            HLLWayPointInfo hllWayPointInfo = orderInfo.getCarShareWayPoints().get(orderInfo.getCarShareWayPoints().size() - 1);
            if (hllWayPointInfo != null && hllWayPointInfo.getLatLng() != null) {
                return hllWayPointInfo.getLatLng();
            }
        }
        return null;
    }

    /**
     * Returns the first waypoint's POI name, or null for a missing order, empty list, null first
     * entry or null name.
     */
    public static String getCarShareStartAddress(HllOrderInfo orderInfo) {
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            HLLWayPointInfo hllWayPointInfo = orderInfo.getCarShareWayPoints().get(0);
            if (hllWayPointInfo != null && hllWayPointInfo.getPoiName() != null) {
                return hllWayPointInfo.getPoiName();
            }
        }
        return null;
    }

    /**
     * Counts non-null waypoints of type 0, the same type getCarShareMarkerIcon draws with a start
     * icon; returns 0 for a missing order or empty list.
     */
    public static int getNotInCarCount(HllOrderInfo orderInfo) {
        int count = 0;
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            for (HLLWayPointInfo hllWayPointInfo : orderInfo.getCarShareWayPoints()) {
                if (hllWayPointInfo == null) continue;
                if (hllWayPointInfo.getWayPointType() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Joins the distinct order ids in first-seen order, so waypoints A, A, B, A give "A,B". Null
     * entries are skipped, and the trailing comma is removed only when something was appended, so
     * an order whose waypoints are all null gives "".
     */
    public static String getCarShareOrderIds(HllOrderInfo orderInfo) {
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            List<String> orderIds = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            for (HLLWayPointInfo hllWayPointInfo : orderInfo.getCarShareWayPoints()) {
                if (hllWayPointInfo == null) continue;
                if (orderIds.contains(hllWayPointInfo.getOrderId())) continue;
                stringBuilder.append(hllWayPointInfo.getOrderId()).append(",");
                orderIds.add(hllWayPointInfo.getOrderId());
            }
            if (stringBuilder.length() > 0) stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * A null context or null resources gives "" instead of throwing; a bad resId still throws from
     * getString.
     */
    public static String getStringRes(Context context, int resId) {
        if (context == null || context.getResources() == null) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    public static boolean isCarShare(HllOrderInfo orderInfo) {
        return orderInfo != null && orderInfo.getOrderType() == OrderType.ORDER_TYPE_SF_SHARE;
    }

    /**
     * Compares each non-null waypoint's id with the one before it and returns true at the first
     * change, so A, A, B is true. While the remembered id is empty the check is skipped, so ""
     * followed by B is false, but A followed by "" is true.
     */
    public static boolean isCarShareMultipleOrder(HllOrderInfo orderInfo) {
        if (orderInfo != null && !CollectionUtil.isEmpty(orderInfo.getCarShareWayPoints())) {
            String orderId = "";
            for (HLLWayPointInfo hllWayPointInfo : orderInfo.getCarShareWayPoints()) {
                if (hllWayPointInfo == null) continue;
                if (!TextUtils.isEmpty(orderId) && !TextUtils.equals(orderId, hllWayPointInfo.getOrderId())) {
                    return true;
                }
                orderId = hllWayPointInfo.getOrderId();
            }
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an order with a null id matches a null
     * orderId.
     */
    public static boolean isCurrentOrder(HllOrderInfo orderInfo, String orderId) {
        return orderInfo != null && TextUtils.equals(orderInfo.getOrderId(), orderId);
    }

    /**
     * Returns only the waypoints strictly between the first and last, so four waypoints give
     * indexes 1 and 2, and one or two give an empty list. A null order or empty waypoint list
     * gives null, not an empty list.
     */
    public static List<LatLng> getCarSharePathList(HllOrderInfo hllOrderInfo) {
        if (hllOrderInfo == null || CollectionUtil.isEmpty(hllOrderInfo.getCarShareWayPoints())) {
            return null;
        }
        List<LatLng> waypoints = new ArrayList<>();
        for (int i = 1; i < hllOrderInfo.getCarShareWayPoints().size() - 1; i++) {
            HLLWayPointInfo wayPointInfo = hllOrderInfo.getCarShareWayPoints().get(i);
            if (wayPointInfo == null || wayPointInfo.getLatLng() == null) continue;
            waypoints.add(wayPointInfo.getLatLng());
        }
        return waypoints;
    }

    /**
     * Type 0 gets a start icon and any other type gets an end icon. Waypoints of the current order
     * use the route icons and others use the reservation icons, while a null waypoint falls back
     * to the route start icon.
     */
    public static BitmapDescriptor getCarShareMarkerIcon(Context context, HllOrderInfo hllOrderInfo, HLLWayPointInfo hllWayPointInfo) {
        if (hllWayPointInfo == null) {
            return getBitmapDescriptor(context, R.drawable.ic_route_start);
        }
        if (hllWayPointInfo.getWayPointType() == 0) {
            return isCurrentOrder(hllOrderInfo, hllWayPointInfo.getOrderId()) ? getBitmapDescriptor(context, R.drawable.ic_route_start) :
                    getBitmapDescriptor(context, R.drawable.mbsp_overview_reservation_start);
        } else {
            return isCurrentOrder(hllOrderInfo, hllWayPointInfo.getOrderId()) ? getBitmapDescriptor(context, R.drawable.ic_route_end) :
                    getBitmapDescriptor(context, R.drawable.mbsp_overview_reservation_end);
        }
    }

    /**
     * Never returns null; null items and points that CommonUtils.isPointInvalid rejects are
     * dropped, and input order is kept.
     */
    public static List<LatLng> convertWayPointLatLng(List<PoiItem> waypoints) {
        List<LatLng> results = new ArrayList<>();
        if (CollectionUtil.isEmpty(waypoints)) {
            return results;
        }
        for (PoiItem item : waypoints) {
            if (item != null && !CommonUtils.isPointInvalid(item.getLatLng())) {
                results.add(item.getLatLng());
            }
        }
        return results;
    }

    /**
     * Rejects null, a coordinate within 1e-6 of zero, |lat| > 90 and |lon| > 180. Points on the
     * equator or prime meridian count as invalid too, so (0.0000005, 116) is false.
     */
    public static boolean isLonLatValid(LatLng latLng) {
        if (latLng == null) {
            return false;
        }

        if (Math.abs(latLng.getLatitude()) <= 1e-6 || Math.abs(latLng.getLongitude()) <= 1e-6
                || Math.abs(latLng.getLatitude()) > 90 || Math.abs(latLng.getLongitude()) > 180) {
            return false;
        }
        return true;
    }

    /**
     * Same rules as the overload above, applied to the public fields of the AMap LatLng.
     */
    public static boolean isLonLatValid(com.amap.api.maps.model.LatLng latLng) {
        if (latLng == null) {
            return false;
        }

        if (Math.abs(latLng.latitude) <= 1e-6 || Math.abs(latLng.longitude) <= 1e-6
                || Math.abs(latLng.latitude) > 90 || Math.abs(latLng.longitude) > 180) {
            return false;
        }
        return true;
    }

    /**
     * An empty or null name gives the plain icon. Otherwise the name is cut into lines of 8 UTF-16
     * chars, so a 20-char name becomes 8, 8 and 4 joined by two newlines, with none at the end
     * because of the tempLength < length check. The text is then drawn as a left label.
     */
    public static BitmapDescriptor getBitDescriptor(Context context, String name, int iconRes) {
        if (TextUtils.isEmpty(name)) {
            return getBitmapDescriptor(context, iconRes);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int length = name.length();
            int webCount = 8;//每行字符数
            for (int i = 0; i < length; i += webCount) {
                int tempLength = Math.min(i + webCount, length);
                stringBuilder.append(name, i, tempLength);
                if (tempLength < length) {
                    stringBuilder.append("\n");
                }
            }
            return getAddressDescriptor(context, iconRes, stringBuilder.toString());
        }
    }

    /**
     * Inflates a new view on every call, with no parent, and snapshots it with fromView; a null
     * context returns null instead of inflating.
     */
    public static BitmapDescriptor getBitmapDescriptor(Context context, int resId) {
        if (context == null) return null;
        View anchorView = LayoutInflater.from(context).inflate(R.layout.mbsp_layout_icon, null);
        AppCompatImageView iconImageView = anchorView.findViewById(R.id.iv_icon);
        iconImageView.setImageResource(resId);
        return BitmapDescriptorFactory.fromView(anchorView);
    }

    /**
     * Defaults the label side to left.
     */
    public static BitmapDescriptor getAddressDescriptor(Context context, int iconRes, String address) {
        return getAddressDescriptor(context, iconRes, address, true);
    }

    public static BitmapDescriptor getAddressDescriptor(Context context, int iconRes, String address, boolean left) {
        if (context == null) return null;
        View anchorView = LayoutInflater.from(context).inflate(R.layout.mbsp_layout_icon, null);
        AppCompatImageView iconImageView = anchorView.findViewById(R.id.iv_icon);
        AppCompatTextView nameOne = anchorView.findViewById(R.id.name_one);
        AppCompatTextView nameTwo = anchorView.findViewById(R.id.name_two);
        iconImageView.setImageResource(iconRes);
        // The address is set on both text views, but only one is VISIBLE. The other is INVISIBLE,
        // so it still takes its space in the layout, and both are GONE when the address is empty.
        if (left) {
            nameOne.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            nameTwo.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.INVISIBLE);
        } else {
            nameOne.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.INVISIBLE);
            nameTwo.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        }
        nameOne.setText(address);
        nameTwo.setText(address);
        return BitmapDescriptorFactory.fromView(anchorView);
    }

    /**
     * Same rendering as getBitmapDescriptor, but it produces the zenverex map descriptor type.
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getHllBitmapDescriptor(Context context, int resId) {
        if (context == null) return null;
        View anchorView = LayoutInflater.from(context).inflate(R.layout.mbsp_layout_icon, null);
        AppCompatImageView iconImageView = anchorView.findViewById(R.id.iv_icon);
        iconImageView.setImageResource(resId);
        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(anchorView);
    }

    /**
     * Mirrors getAddressDescriptor's label rules for the zenverex map descriptor type.
     */
    public static com.wellaria.zenverex.map.model.BitmapDescriptor getHllAddressDescriptor(Context context, int iconRes, String address, boolean left) {
        if (context == null) return null;
        View anchorView = LayoutInflater.from(context).inflate(R.layout.mbsp_layout_icon, null);
        AppCompatImageView iconImageView = anchorView.findViewById(R.id.iv_icon);
        AppCompatTextView nameOne = anchorView.findViewById(R.id.name_one);
        AppCompatTextView nameTwo = anchorView.findViewById(R.id.name_two);
        iconImageView.setImageResource(iconRes);
        if (left) {
            nameOne.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            nameTwo.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.INVISIBLE);
        } else {
            nameOne.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.INVISIBLE);
            nameTwo.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        }
        nameOne.setText(address);
        nameTwo.setText(address);
        return com.wellaria.zenverex.map.model.BitmapDescriptorFactory.fromView(anchorView);
    }

    /**
     * A BitmapDrawable that has a bitmap returns it directly. Otherwise a new bitmap is drawn, 1x1
     * when either intrinsic size is zero or negative, for example a drawable with no intrinsic
     * size. It uses RGB_565 only for opaque drawables and ARGB_8888 for all others.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds stretches the drawable to fill the bitmap and leaves those bounds set on the
        // caller's drawable afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * When spannables is non-null, text is ignored and the given builder is changed in place and
     * returned.
     */
    public static SpannableStringBuilder matcherSearchText(SpannableStringBuilder spannables, int color, int textSize, String text, String... keys) {
        if (spannables == null) {
            spannables = new SpannableStringBuilder(text);
        }
        HashSet<String> set = new HashSet<>();
        // The HashSet drops duplicate keys so each is searched once, but the keys are visited in
        // no fixed order.
        Collections.addAll(set, keys);
        Pattern pattern;
        for (String key : set) {
            // Keys match as plain text, and an empty or missing key colours nothing.
            if (TextUtils.isEmpty(key)) continue;
            pattern = Pattern.compile(Pattern.quote(key));
            Matcher m = pattern.matcher(spannables);
            // Each match gets its own colour span, and also an AbsoluteSizeSpan in dp when
            // textSize > 0. Text "abcab" with key "ab" gets spans at 0-2 and 3-5, and overlapping
            // keys both add spans.
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                spannables.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (textSize > 0) {
                    spannables.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannables;
    }

}
