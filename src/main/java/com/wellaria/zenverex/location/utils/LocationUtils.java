/*
 * Static helpers for a location layer. cacheLocation takes each valid fix and stores it per
 * provider. Except for system network fixes, it also makes the fix the process-wide last location,
 * offers it to a throttled MMKV copy, and adds it to a history trail of up to 30 points that
 * getHistoryTrack reads back. Drift, fence and cache-borrowing checks build on checkLonLatInvalid,
 * calculateLineDistance and convertHllLocationCoordType. Debug switches are read from marker files
 * in the app's external files directory and memoised in three-state fields. All state is static
 * and shared by every caller.
 */
package com.wellaria.zenverex.location.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.CoordinateConverter;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.ReflectUtil;
import com.wellaria.zenverex.map.common.util.Utils;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.WeakHashMap;

public class LocationUtils {
    /**
     * Most recent accepted fix across all providers. It is volatile, so a write by cacheLocation
     * or setLastLocation on one thread is seen by readers on other threads.
     * getLastLocationFromLocal also seeds it from disk while it is still null.
     */
    private static volatile HLLLocation lastLocation;
    /**
     * Latest fix per provider key, which is a platform name from getHllLocationProvider or, for
     * system fixes, the fix's own provider string. This is a plain HashMap with no locking.
     */
    private static HashMap<String, HLLLocation> lastLocationByProvider = new HashMap<>(8);
    /**
     * Time gap in milliseconds, written by the most recent isUseCacheLocation call that reached
     * that step.
     */
    private static long cacheTimeDiff;
    /**
     * Lock objects handed out by getSynchronizedObj, one per provider name.
     */
    private static Hashtable<String, Object> synchronizedObjects = new Hashtable<>(8);
    /**
     * Memoised mock.dat check: 0 means not yet checked, 1 means absent and 2 means present.
     * authFileState uses the same encoding.
     */
    private static long mockFileState;
    /**
     * Last value returned by getLocationId, which reloads it from MMKV on every call.
     */
    private static String locationId;
    /**
     * Trail of recent fixes, oldest first, kept to at most 30 entries by updateHistoryLocations.
     */
    private static ArrayList<HLLLocation> historyLocations = new ArrayList<>(30);

    //<editor-fold desc="本地缓存相关">
    private static HLLLocation localCacheLocation;
    /**
     * Elapsed-realtime millis of the last successful write in saveLocationToLocal. A value of 0
     * means nothing has been written yet in this process, which lets the first write through.
     */
    private static long lastLocalCacheTime;

    /**
     * 拿本地缓存的位置信息的拷贝
     */
    public static HLLLocation getLastLocationFromLocal() {
        // Parses the stored JSON on every call, so each call yields a new object that replaces
        // localCacheLocation. The stored fix fills lastLocation only when memory holds no fix yet,
        // so it never overrides a fresh one. Returns null when nothing is stored.
        String cacheLocationJson = MMKVUtils.getString("hll_loc_local_cache");
        if (!TextUtils.isEmpty(cacheLocationJson)) {
            localCacheLocation = GsonUtil.fromJson(cacheLocationJson, HLLLocation.class);
            if (localCacheLocation != null && lastLocation == null) {
                lastLocation = localCacheLocation;
                locationOfflineLog("LocationUtils", "getLastLocationFromLocal = " + localCacheLocation.toString());
            }
            return localCacheLocation;
        }
        return null;
    }

    /**
     * Overwrites the global last fix directly, with no validity check and without touching the
     * per-provider map, the disk copy or the history trail.
     */
    public static void setLastLocation(HLLLocation lastLocation) {
        LocationUtils.lastLocation = lastLocation;
    }

    public static HLLLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns null for a provider that has no stored fix.
     */
    public static HLLLocation getLastLocation(String locProvider) {
        return lastLocationByProvider.get(locProvider);
    }

    /**
     * An empty key is ignored. A null location is stored as is, so a later getLastLocation(key)
     * returns null.
     */
    public static void setLastLocation(String locProvider, HLLLocation location) {
        if (TextUtils.isEmpty(locProvider) || lastLocationByProvider == null) {
            return;
        }
        lastLocationByProvider.put(locProvider, location);
    }

    /**
     * Persists a fix to MMKV, throttled by an interval in seconds taken from LocMdapAdapterUtils.
     * elapsedRealtime keeps the throttle independent of wall-clock changes.
     */
    private static void saveLocationToLocal(HLLLocation cacheLocation) {
        if (cacheLocation == null) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Example: with an interval of 60 s and a write at elapsed time 100000 ms, a call at
        // 150000 ms is dropped because 50000 < 60000, while a call at 160000 ms is written.
        if (lastLocalCacheTime != 0 && currentTime - lastLocalCacheTime < LocMdapAdapterUtils.getLocalCacheInterval() * 1000L) {
            return;
        }
        // The throttle timestamp advances only after serialisation yields text, so an empty toJson
        // result does not block the next attempt.
        String gsonStr = GsonUtil.toJson(cacheLocation);
        if (TextUtils.isEmpty(gsonStr)) {
            return;
        }
        lastLocalCacheTime = currentTime;
        MMKVUtils.put("hll_loc_local_cache", gsonStr);
        locationOfflineLog("LocationUtils", "setLastLocationToLocal = " + cacheLocation.toString());
    }

    /**
     * Every fix is forwarded to XLMultiStartPointManager first, including fixes that are not added
     * to the trail.
     */
    private static void updateHistoryLocations(HLLLocation cacheLocation) {
        XLMultiStartPointManager.getInstance().onLocationChange(cacheLocation);
        if (historyLocations.isEmpty()) {
            historyLocations.add(cacheLocation);
            return;
        }
        try {
            // A fix is appended only when it lies more than 2 m from the newest entry, so a
            // stationary device does not fill the trail. At 30 entries the oldest is dropped
            // first. Example: a fix 1.5 m away is ignored, and one 3 m away is added.
            if (calculateLineDistance(historyLocations.get(historyLocations.size() - 1), cacheLocation) > 2.0) {
                if (historyLocations.size() >= 30) {
                    historyLocations.remove(0);
                }
                historyLocations.add(cacheLocation);
            }
        } catch (Exception e) {
            locationOfflineLog("LocationUtils", "updateCacheLocationList exception = " + e);
        }
    }

    /**
     * 判断本地缓存与内存中的是否一致
     */
    public static boolean compareMemoryAndLocalCache() {
        // Compares identity, not fields. It is true only while lastLocation is the very object
        // most recently parsed by getLastLocationFromLocal. That holds when that call filled an
        // empty lastLocation and no new fix or later read has replaced either reference since.
        return lastLocation != null && localCacheLocation != null && lastLocation == localCacheLocation;
    }
    //</editor-fold>

    //<editor-fold desc="定位文件、调试功能开关相关">
    private static long authFileState = 0;//0-文件开关未初始化，1-关闭，2-开启

    /**
     * 是否开启了模拟定位
     * 即目录下是否有名为mock.dat的文件
     */
    public static boolean isMock() {
        // The file is checked only while the state is 0, so after the first success the answer is
        // fixed until the process restarts. If the lookup throws, for example when the external
        // files directory is unavailable, the state stays 0. The next call then retries, and the
        // result is false in the meantime.
        try {
            if (mockFileState == 0) {
                File file = new File(Utils.getApplication().getExternalFilesDir(null).getAbsolutePath(), "mock.dat");
                //文件不存在则为关闭
                mockFileState = file.exists() ? 2 : 1;
            }
        } catch (Exception e) { //任何报错则定位文件不开启
            e.printStackTrace();
        }
        return mockFileState == 2;
    }

    /**
     * 是否存在配置中指定名称的文件
     */
    public static boolean isFileExists() {
        // Follows the same memoised three-state pattern as isMock, but the file name comes from
        // XLMapConfig.getLocMockConfig(). An empty name settles the state at 1 without touching
        // storage.
        try {
            if (authFileState == 0) {
                String hllConfigAuthFileName = XLMapConfig.getLocMockConfig();
                LogUtils.d("LocationUtils", "hllConfigAuthFileName = " + hllConfigAuthFileName);
                if (!TextUtils.isEmpty(hllConfigAuthFileName)) {
                    File file = new File(Utils.getApplication().getExternalFilesDir(null).getAbsolutePath(), hllConfigAuthFileName);
                    //文件不存在则为关闭
                    authFileState = file.exists() ? 2 : 1;
                } else {
                    authFileState = 1;
                }
            }
        } catch (Exception e) { //任何报错则定位文件不开启
            e.printStackTrace();
        }
        // The state is logged on every call, including calls that use the cached value.
        LogUtils.d("LocationUtils", "fileOpenState = " + authFileState);
        return authFileState == 2;
    }

    /**
     * locDetect.dat文件状态：0-未初始化，1-关闭，2-开启
     */
    private static long locDetectFileState = 0;

    /**
     * 是否存在名为locDetect.dat的文件
     */
    public static boolean openLocDetect() {
        // Memoised like isMock: the first successful check for locDetect.dat fixes the result for
        // the process. A thrown exception leaves the state at 0, so the next call retries.
        try {
            if (locDetectFileState == 0) {
                File file = new File(Utils.getApplication().getExternalFilesDir(null).getAbsolutePath(), "locDetect.dat");
                //文件不存在则为关闭
                locDetectFileState = file.exists() ? 2 : 1;
            }
        } catch (Exception e) { //任何报错则定位文件不开启
            e.printStackTrace();
        }
        return locDetectFileState == 2;
    }
    //</editor-fold>

    //<editor-fold desc="定位过程相关判断">
    /**
     * 判断省市区信息中是否有空
     */
    public static String getAddressEmptyStr(HLLLocation hllLocation) {
        // Checks the eight fields in a fixed order and names only the first empty one, or returns
        // an empty string when all are present. Example: with address set and adCode empty, the
        // result is addr_adCode even if street is also empty. The argument must not be null.
        if (TextUtils.isEmpty(hllLocation.getAddress())) {
            return "addr_address";
        } else if (TextUtils.isEmpty(hllLocation.getAdCode())) {
            return "addr_adCode";
        } else if (TextUtils.isEmpty(hllLocation.getCityCode())) {
            return "addr_cityCode";
        } else if (TextUtils.isEmpty(hllLocation.getCountry())) {
            return "addr_country";
        } else if (TextUtils.isEmpty(hllLocation.getProvince())) {
            return "addr_province";
        } else if (TextUtils.isEmpty(hllLocation.getCity())) {
            return "addr_city";
        } else if (TextUtils.isEmpty(hllLocation.getDistrict())) {
            return "addr_district";
        } else if (TextUtils.isEmpty(hllLocation.getStreet())) {
            return "addr_street";
        }
        return "";
    }

    public static int getLocationType(String locationProvider) {
        // Maps platform provider names to locType codes: gps gives 1, network gives 2, and
        // anything else gives -1. TextUtils.equals accepts null, so a null name also gives -1.
        if (TextUtils.equals(locationProvider, LocationManager.GPS_PROVIDER)) {
            return 1;
        } else if (TextUtils.equals(locationProvider, LocationManager.NETWORK_PROVIDER)) {
            return 2;
        }
        return -1;
    }

    public static boolean isCoordinateInFence(List<LatLng> vertexList,
                                              HLLLocation point) {
        // Ray casting: the method counts polygon edges that cross the point's latitude east of the
        // point, and an odd count means inside. A null or empty vertex list is never inside. The
        // point itself must be non-null.
        if(vertexList == null || vertexList.isEmpty()){
            return false;
        }
        int intersectCount = 0;   //cross points count of x
        final double precision = 0.00001;  //浮点类型计算时候与0比较时候的容差
        LatLng p1, p2;  //neighbour bound vertices

        p1 = vertexList.get(0);   //left vertex
        // i runs from 1 to size so that i % size wraps the last edge back to vertex 0. This closes
        // the polygon without the caller repeating the first vertex.
        for (int i = 1; i <= vertexList.size(); i++) { //check all rays
            p2 = vertexList.get(i % vertexList.size()); //right vertex
            // A point within 0.00001 degrees of a vertex on both axes counts as inside.
            if (Math.abs(point.getLongitude() - p1.getLongitude()) < precision && Math.abs(point.getLatitude() - p1.getLatitude()) < precision) { //当前点与顶点 p1重合
                return true;// on vertex
            }
            //check if point is on a polygon boundary
            if (Math.abs((p1.getLatitude() - p2.getLatitude()) * (point.getLongitude() - p1.getLongitude())
                    - (p1.getLongitude() - p2.getLongitude()) * (point.getLatitude() - p1.getLatitude())) < 1e-10
                    && (point.getLongitude() - p1.getLongitude()) * (point.getLongitude() - p2.getLongitude()) <= 0
                    && (point.getLatitude() - p1.getLatitude()) * (point.getLatitude() - p2.getLatitude()) <= 0) {
                // Reached when the cross product of edge and point is nearly zero, meaning they
                // are collinear, and the point lies inside the edge's bounding box on both axes.
                // Points on an edge therefore count as inside.
                return true;// on boundary
            }
            // Only edges that strictly straddle the point's latitude are tested. The half-open
            // comparison counts a vertex at exactly that latitude once, not twice. It also
            // guarantees the two latitudes differ, so the division below never divides by zero.
            if ((p1.getLatitude() > point.getLatitude()) != (p2.getLatitude() > point.getLatitude())) { //该边跨过当前点的纬度
                // Interpolates the edge's longitude at the point's latitude.
                double intersectLng = (p2.getLongitude() - p1.getLongitude()) * (point.getLatitude() - p1.getLatitude())/ (p2.getLatitude() - p1.getLatitude()) + p1.getLongitude();
                if (point.getLongitude() < intersectLng) { //交点在当前点右侧则计数
                    intersectCount++;
                }
            }
            p1 = p2;//next ray left point
        }
        // Example: take the square with corners (lat 0, lng 0), (2, 0), (2, 2), (0, 2) and the
        // point (1, 1). The edges at lng 0 and lng 2 straddle lat 1, and only the lng 2 crossing
        // lies east. The count is 1, so the point is inside.
        return intersectCount % 2 == 1;
    }

    /**
     * 判断定位信息是否为漂移
     */
    public static boolean isDrift(HLLLocation newLocation, HLLLocation oldLocation) {
        // The old fix is converted into the new fix's coordinate system before measuring, so a
        // difference in systems is not read as movement.
        double distance = calculateLineDistance(newLocation, convertHllLocationCoordType(newLocation.getCoordType(), oldLocation));
        // Equal timestamps return false, which avoids dividing by a zero interval.
        if (oldLocation.getTime() == newLocation.getTime()) {
            return false;
        }

        // Metres divided by milliseconds, times 1000, gives metres per second, which is compared
        // with the configured abnormal speed. Example: 300 m over 10000 ms is 30 m/s, which counts
        // as drift when the limit is below 30.
        double speed = distance / (Math.abs(oldLocation.getTime() - newLocation.getTime()));
        return speed * 1000 > LocMdapAdapterUtils.getLocPreciseConfig().getAbnormalSpeed();
    }

    /**
     * 判断定位信息是否为漂移 这里增加判断距离的缓冲
     */
    public static boolean isDriftWithDistanceBuffer(HLLLocation newLocation, HLLLocation oldLocation) {
        // Converts coordinate systems before measuring, exactly as isDrift does.
        double distance = calculateLineDistance(newLocation, convertHllLocationCoordType(newLocation.getCoordType(), oldLocation));
        // The configured distance threshold is subtracted first, so a jump of up to that distance
        // is never drift. Example: with a 100 m threshold, 400 m over 10000 ms leaves 300 m, which
        // is 30 m/s.
        double realDistance = distance - LocMdapAdapterUtils.getLocPreciseConfig().getNetLocDistanceThreshold();
        if (realDistance <= 0) {
            return false;
        }
        if (oldLocation.getTime() == newLocation.getTime()) {
            return false;
        }

        double speed = realDistance / (Math.abs(oldLocation.getTime() - newLocation.getTime()));
        return speed * 1000 > LocMdapAdapterUtils.getLocPreciseConfig().getAbnormalSpeed();
    }

    /**
     * 腾讯网络定位是不是有gnss缓存
     */
    public static boolean checkTxNetLocationIsGNSSCache(HLLLocation hllLocation) {
        // Returns true only when all of these hold: the fix is valid, locSource is 3 (the code
        // getHllLocationProvider names tencent), locType is 2 or 3 (type_wifi or type_cell in
        // getLocTypeStr), and altitude, speed or bearing is positive. Those satellite-style values
        // on a Wi-Fi or cell fix are read as a cached satellite result.
        if (checkLonLatInvalid(hllLocation)) {
            return false;
        }
        if (hllLocation.getLocSource() != 3) {
            return false;
        }
        if (hllLocation.getLocType() == 2
                || hllLocation.getLocType() == 3) { // 暂时只针对wifi和基站
            if (hllLocation.getAltitude() > 0 || hllLocation.getSpeed() > 0 || hllLocation.getBearing() > 0) { // 判断gnss的数据 海拔 速度 方位角
                return true;
            }
        }
        return false;
    }


    /**
     * 定位是否有效
     */
    public static boolean checkLonLatInvalid(HLLLocation hllLocation) {
        // True means the fix is unusable. That is the case for a null fix, a non-zero error code,
        // either coordinate within 1e-6 degrees of zero, or a latitude beyond 90 or longitude
        // beyond 180 in magnitude. A fix exactly on the equator or the prime meridian is therefore
        // rejected.
        if (hllLocation == null) {
            return true;
        }
        if (hllLocation.getErrorCode() != 0) {
            return true;
        }
        if (Math.abs(hllLocation.getLatitude()) <= 1e-06
                || Math.abs(hllLocation.getLongitude()) <= 1e-06) {
            return true;
        }
        if (Math.abs(hllLocation.getLatitude()) > 90.0
                || Math.abs(hllLocation.getLongitude()) > 180.0) {
            return true;
        }
        return false;
    }

    /**
     * 是否缓存借用定位信息
     *
     * @param locationType      单次定位信息的来源（基站定位，wifi定位）
     * @param hllLocation       单次定位结果
     */
    public static boolean isUseCacheLocation(int locationType, HLLLocation hllLocation) {
        // Returns true when the last known fix should stand in for this one. All of these must
        // hold: lastLocation is present, locationType is 3 (type_cell in getLocTypeStr), the fix
        // is valid, its accuracy exceeds 50 m, it came less than 5000 ms after lastLocation, and
        // its accuracy is strictly worse than lastLocation's.
        if (lastLocation == null) {
            return false;
        }
        if (locationType != 3) {
            return false;
        }
        if (checkLonLatInvalid(hllLocation)) {
            return false;
        }
        float horizontalAccuracy = hllLocation.getAccuracy();
        //精度值不超过50时不使用缓存位置
        if (horizontalAccuracy <= 50.0F) {
            return false;
        }
        //时间差是5秒以下
        if (LocMdapAdapterUtils.getLocNewSwitch().isUseReceiveTime()) {
            cacheTimeDiff = hllLocation.getLocReceiveTime() - lastLocation.getLocReceiveTime();
        } else {
            cacheTimeDiff = hllLocation.getTime() - lastLocation.getTime();
        }

        if (cacheTimeDiff >= 5000L) {
            return false;
        }
        //精度值高于最近位置的精度值时使用缓存位置
        return !(horizontalAccuracy <= lastLocation.getAccuracy());
    }
    //</editor-fold>

    //<editor-fold desc="HLLLocation位置信息相关">
    /**
     * 位置信息缓存
     *
     * @param gpsType  定位提供方
     * @param hllLocation
     */
    public static void cacheLocation(int gpsType, HLLLocation hllLocation) {
        // Invalid fixes are dropped before any state changes.
        if (checkLonLatInvalid(hllLocation)) {
            return;
        }
        //系统定位以定位结果自身的provider作为key
        String providerKey;
        // gpsType 2 is the system source (getLocSourcePrefix gives system_). Its fixes are keyed
        // by their own provider string, such as gps or network, so the two system providers never
        // overwrite each other. Other sources use the name from getHllLocationProvider.
        if (gpsType == 2) {
            providerKey = hllLocation.getProvider();
        } else {
            providerKey = getHllLocationProvider(gpsType);
        }
        setLastLocation(providerKey, hllLocation);
        // 系统网络定位结果不更新最近位置、本地缓存和历史轨迹
        if (gpsType == 2 && hllLocation.getLocType() == 2) {
            return;
        }
        setLastLocation(hllLocation);
        saveLocationToLocal(hllLocation);
        updateHistoryLocations(hllLocation);
    }


    /**
     * 计算位置信息的距离
     *
     * @return 返回两点间距离，单位米
     */
    public static double calculateLineDistance(HLLLocation newLocation, HLLLocation oldLocation) {
        // A null argument gives 0 rather than an error.
        if (newLocation == null || oldLocation == null) {
            return 0;
        }
        return calculateLineDistance(newLocation.getLatitude(), newLocation.getLongitude(), oldLocation.getLatitude(), oldLocation.getLongitude());
    }

    public static double calculateLineDistance(LatLng newLocation, LatLng oldLocation) {
        if (newLocation == null || oldLocation == null) {
            return 0;
        }
        return calculateLineDistance(newLocation.getLatitude(), newLocation.getLongitude(), oldLocation.getLatitude(), oldLocation.getLongitude());
    }

    /**
     * 计算经纬度距离
     *
     * @param beginLat 纬度1
     * @param beginLon 经度1
     * @param endLat   纬度2
     * @param endLon   经度2
     * @return 返回两点间距离，单位米
     */
    public static double calculateLineDistance(double beginLat, double beginLon, double endLat, double endLon) {
        // The constant is pi/180 and converts degrees to radians. The w variables hold longitude
        // and the j variables hold latitude.
        double w1 = beginLon * 0.01745329251994329;
        double j1 = beginLat * 0.01745329251994329;
        double w2 = endLon * 0.01745329251994329;
        double j2 = 0.01745329251994329 * endLat;
        double dis;

        try {
            double[] res = new double[3];
            // res is the difference of the two points' unit vectors on a sphere. Its length is the
            // chord between the points, and asin(chord / 2) is half the central angle.
            res[0] = Math.cos(w1) * Math.cos(j1) - Math.cos(w2) * Math.cos(j2);
            res[1] = Math.cos(j1) * Math.sin(w1) - Math.cos(j2) * Math.sin(w2);
            res[2] = Math.sin(j1) - Math.sin(j2);
            dis = Math.asin(Math.sqrt(res[0] * res[0] + res[1] * res[1] + res[2] * res[2]) / 2.0);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
        // 乘以两倍地球半径，单位米
        return dis * 1.27420015798544E07;
    }



    /***
     * 将定位结果的坐标系统转换为想要的类型
     */
    public static HLLLocation convertHllLocationCoordType(CoordinateType toCoordinateType, HLLLocation hllLocation) {
        // Returns the same instance, unconverted, when the fix is invalid, the target is null or
        // the systems already match. Otherwise it works on cloneMySelf(), so the caller's object
        // is left untouched.
        if (checkLonLatInvalid(hllLocation) || toCoordinateType == null) {
            return hllLocation;
        }

        CoordinateType fromCoordinateType = hllLocation.getCoordType();

        if (fromCoordinateType == toCoordinateType) {
            return hllLocation;
        }
        HLLLocation location = hllLocation.cloneMySelf();

        LatLng dstLatLng = CoordinateConverter.convert(fromCoordinateType, toCoordinateType, new LatLng(location.getLatitude(), location
                .getLongitude()));
        // If the converter returns null, the clone keeps its original coordinates and coordinate
        // type. getCoordType() therefore shows whether conversion happened.
        if (dstLatLng != null) {
            location.setCoordType(toCoordinateType);
            location.setLatitude(dstLatLng.getLatitude());
            location.setLongitude(dstLatLng.getLongitude());
        }
        return location;
    }

    /**
     * 获取指定长度的距离历史轨迹
     *
     * @param length             历史轨迹长度，如传入5则返回最近的五段轨迹，
     * @param toCoordinateType   返回轨迹的坐标系，传入null则保持原坐标系
     * @return 历史轨迹的点集合
     */
    public static ArrayList<HLLLocation> getHistoryTrack(int length, CoordinateType toCoordinateType) {
        // A fresh list is always returned, never null. A length of 0 or an empty trail gives an
        // empty list.
        ArrayList<HLLLocation> curTracePointList = new ArrayList<HLLLocation>();
        if (historyLocations.isEmpty() || length == 0) {
            return curTracePointList;
        }
        try {
            //深拷贝一份，防止改变原始数据
            String myStr = GsonUtil.toJson(historyLocations);
            // The TypeToken preserves the element type through type erasure, so Gson rebuilds
            // HLLLocation entries rather than generic maps.
            ArrayList<HLLLocation> curCacheLocationList = (ArrayList<HLLLocation>) GsonUtil.fromJson(myStr, new TypeToken<ArrayList<HLLLocation>>() {
            }.getType());
            if (curCacheLocationList == null || curCacheLocationList.isEmpty()) {
                return curTracePointList;
            }
            // Keeps the newest `length` entries. Example: with 30 stored, length 5 gives indices
            // 25 to 29 and length 50 gives all 30. A negative length puts the start past the end,
            // subList throws, and the catch returns the still-empty list.
            List<HLLLocation> subList = curCacheLocationList.subList(Math.max(curCacheLocationList.size() - length, 0), curCacheLocationList.size());
            if (subList.isEmpty()) {
                return curTracePointList;
            }
            for (HLLLocation location : subList) {
                // With a null target, each entry is returned unconverted.
                curTracePointList.add(convertHllLocationCoordType(toCoordinateType, location));
            }
        } catch (Exception e) {
            LocationUtils.locationOfflineLog("LocationUtils", "getHistoryTrack exception = " + e);
        }
        return curTracePointList;
    }

    public static HLLLocation convertSystemLoc2HllLoc(Location location) {
        // A null input still yields a non-null, default-filled HLLLocation, so null cannot signal
        // a missing fix here.
        HLLLocation hllLocation = new HLLLocation();
        if (location == null) {
            return hllLocation;
        }
        hllLocation.setProvider(location.getProvider());
        // locSource 2 marks the system source, and the coordinates are tagged WGS84, which is the
        // frame the platform Location reports.
        hllLocation.setLocSource(2);
        hllLocation.setLocSourceVersion("1.0");
        hllLocation.setSpeed(location.getSpeed());
        hllLocation.setLongitude(location.getLongitude());
        hllLocation.setLatitude(location.getLatitude());
        hllLocation.setCoordType(CoordinateType.WGS84);
        hllLocation.setBearing(location.getBearing());
        hllLocation.setAltitude(location.getAltitude());
        hllLocation.setAccuracy(location.getAccuracy());
        hllLocation.setTime(location.getTime());
        // Receive time is the current wall-clock time and is separate from the fix's own time.
        // isUseCacheLocation may use either one.
        hllLocation.setLocReceiveTime(System.currentTimeMillis());
        hllLocation.setIndoorNetworkState(0);
        hllLocation.setIndoorLocationSource(4);
        hllLocation.setGpsAccuracyStatus(2);
        // Text fields are set to empty strings, so readers such as getAddressEmptyStr see empty
        // values.
        hllLocation.setIndoorLocationBuildingName("");
        hllLocation.setIndoorLocationBuildingId("");
        hllLocation.setSupportIndoorLocation(false);
        hllLocation.setIndoorPark(false);
        hllLocation.setUserIndoorState(0);
        hllLocation.setBuildingName("");
        hllLocation.setStreet("");
        hllLocation.setStreetNum("");
        hllLocation.setSatellites(0);
        hllLocation.setProvince("");
        hllLocation.setPoiName("");
        hllLocation.setFloor("");
        hllLocation.setErrorInfo("");
        hllLocation.setDistrict("");
        hllLocation.setErrorCode(0);
        hllLocation.setDescription("");
        hllLocation.setCountry("");
        hllLocation.setCity("");
        hllLocation.setCityCode("");
        hllLocation.setBuildingId("");
        hllLocation.setAddress("");
        hllLocation.setAdCode("");
        hllLocation.setPoiId("");
        // locType is derived from the provider: 1 for gps, 2 for network, -1 otherwise.
        hllLocation.setLocType(getLocationType(hllLocation.getProvider()));
        return hllLocation;
    }

    public static Location convertHllLoc2SystemLoc(HLLLocation hllLocation){
        if (checkLonLatInvalid(hllLocation)) {
            return null;
        }
        // Only locType 1 maps back to the gps provider, and every other type becomes network.
        // Coordinates are copied as they are, whatever their coordinate type, and address data is
        // dropped.
        String provider = hllLocation.getLocType() == 1 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        android.location.Location systemLocation = new android.location.Location(provider);
        systemLocation.setAccuracy(hllLocation.getAccuracy());
        systemLocation.setAltitude(hllLocation.getAltitude());
        systemLocation.setBearing(hllLocation.getBearing());
        systemLocation.setLongitude(hllLocation.getLongitude());
        systemLocation.setLatitude(hllLocation.getLatitude());
        systemLocation.setSpeed(hllLocation.getSpeed());
        systemLocation.setTime(hllLocation.getTime());
        return systemLocation;
    }
    //</editor-fold>

    public static boolean checkLocationPermission() {
        // Returns true only when neither fine nor coarse location is granted, so true signals that
        // no location permission is held.
        Context context = Utils.getApplication().getApplicationContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkBackgroundLocationPermission() {
        boolean hasBackgroundPermission = true;
        // Before Android 10 (API 29) there is no separate background permission, so the method
        // reports true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            hasBackgroundPermission = false;
        }
        return hasBackgroundPermission;
    }

    /**
     * 定位权限状态：0-无定位权限，1-仅有粗略定位权限，2-无后台定位权限，3-有后台定位权限，4-检查出错
     */
    public static int checkPermissionStatus() {
        boolean noLocationPermission;
        boolean hasBackgroundPermission;
        boolean onlyCoarsePermission;
        // All permission reads are inside the try, so any failure yields status 4.
        try {
            Context context = Utils.getApplication().getApplicationContext();
            noLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            hasBackgroundPermission = ContextCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            onlyCoarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return 4;
        }
        // Order matters: a coarse-only grant returns 1 before the background flag is considered,
        // so 2 and 3 are reached only when fine location is granted.
        if (noLocationPermission) {
            return 0;
        }
        if (onlyCoarsePermission) {
            return 1;
        }
        if (hasBackgroundPermission) {
            return 3;
        }
        return 2;
    }

    public static boolean checkLocationServiceEnable() {
        Context context = Utils.getApplication().getApplicationContext();
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // Each provider is queried in its own try, so a failure reading one does not hide the
        // other. The result is true when either provider is on.
        boolean isEnableGps = false;
        boolean isEnableNet = false;
        try {
            isEnableGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isEnableNet = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (isEnableGps || isEnableNet);
    }

    public static void locationOfflineLog(String tag, String msg) {
            // Writes to logcat under loc||tag and to LogManager under plain loc, so the tag is not
            // carried into the second log.
            LogUtils.i("loc".concat("||").concat(tag), msg);
            LogManager.getInstance().log("loc", msg);
    }

    public static void locationDebugLog(String tag, String msg) {
        // Logs only when AppUtil.isSnapshot() returns true.
        if (AppUtil.isSnapshot()) {
            LogUtils.i("loc".concat("||").concat(tag), msg);
        }
    }

    public static void locationListenerCount() {
        try {
            LocationManager manager = (LocationManager) Utils.getApplication().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            // Reads the private static field sLocationListeners of the platform LocationManager by
            // reflection and logs the map's size. Any failure, such as the field not existing, is
            // only logged.
            Field field = manager.getClass().getDeclaredField("sLocationListeners");
            field.setAccessible(true);
            WeakHashMap map = (WeakHashMap) field.get(manager);
            LocationUtils.locationOfflineLog("LocationUtils", "wifiListenerSize = " + map.size());
        } catch (Exception e) {
            Log.e("LocationUtils", "wifiListenerDetect error:" + e.getMessage());
        }
    }

    public static void wifiScanDetect() {
        try {
            //获取wifi服务
            WifiManager wifiManager = (WifiManager) Utils.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The two Wi-Fi switches are read before the permission check, but nothing is logged
            // without fine location.
            boolean wifiEnabled = wifiManager.isWifiEnabled();
            boolean wifiScanAlwaysAvailable = wifiManager.isScanAlwaysAvailable();
            if (ActivityCompat.checkSelfPermission(Utils.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Scan results are fetched through PrivacyInterfaceReplacerHookSeed instead of calling
            // WifiManager directly.
            List<ScanResult> scanResults = PrivacyInterfaceReplacerHookSeed.getScanResults(wifiManager);
            locationOfflineLog("LocationUtils", "wifi开关 ="
                    + wifiEnabled + ",wifi扫描开关 = " + wifiScanAlwaysAvailable + "，wifiCount = " + scanResults.size());

        } catch (Exception e) {
            Log.e("LocationUtils", "wifiScanDetect error:" + e.getMessage());
        }
    }

    public static String getAMapLocationClientDeviceId() {
        // Returns null when there is no Application, the reflected value when the call succeeds,
        // and an empty string when reflection throws.
        Application context = Utils.getApplication();
        if (context == null) {
            return null;
        }
        try {
            // Calls the static getDeviceId(Context) on the AMap location client class by name, so
            // this file has no compile-time dependency on that SDK.
            return (String) ReflectUtil.on("com.amap.api.location.AMapLocationClient")
                    .call("getDeviceId", context).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLocationId() {
        //locationId规则算法: UUId
        locationId = MMKVUtils.getString("locationId");
        if (TextUtils.isEmpty(locationId)) {
            locationId = UUID.randomUUID().toString().replace("-", "_").toUpperCase();
            MMKVUtils.put("locationId", locationId);
            MMKVUtils.put("loc_day_before", getDate());
        }
        String lastUpdateDate = MMKVUtils.getString("loc_day_before");
        String currentDate = getDate();
        // The id is reported once per calendar day. When the stored day differs from today, the
        // day is updated before reporting, so later calls that day skip the report. The creating
        // call has just stored today, so it sends nothing, and a null date also skips.
        if (currentDate != null && !currentDate.equals(lastUpdateDate)) {
            MMKVUtils.put("loc_day_before", currentDate);
            //日期变化时上报一次
            HashMap<String, Object> params = new HashMap<>(2);
            params.put("tx_loc_id", locationId);
            LocMonitorReport.sensorsReport("driver_loc_id", params);

        }
        return locationId;
    }

    public static String getDate() {
        try {
            // Formats today as yyyy-MM-dd in the default time zone and locale. A new formatter per
            // call means no SimpleDateFormat instance is shared between threads. Returns null only
            // if formatting throws.
            Date date = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFirstDurationDistribution(long distribution) {
        // Buckets a duration in milliseconds. Upper bounds are inclusive, and negative values get
        // their own bucket. Example: 3000 gives first_duration_1_3, and 3001 gives
        // first_duration_3_6.
        if (distribution < 0) {
            return "first_duration_infinite_0";
        } else if (distribution <= 1000) {
            return "first_duration_0_1";
        } else if (distribution <= 3000) {
            return "first_duration_1_3";
        } else if (distribution <= 6000) {
            return "first_duration_3_6";
        } else if (distribution <= 10000) {
            return "first_duration_6_10";
        } else {
            return "first_duration_10_infinite";
        }
    }

    public static String getReturnTimeDistribution(long distribution) {
        // Uses the same scheme with wider buckets up to 180000 ms. Example: 45000 gives
        // time_diff_30_60.
        if (distribution < 0) {
            return "time_diff_infinite_0";
        } else if (distribution <= 3000) {
            return "time_diff_0_3";
        } else if (distribution <= 10000) {
            return "time_diff_3_10";
        } else if (distribution <= 30000) {
            return "time_diff_10_30";
        } else if (distribution <= 60000) {
            return "time_diff_30_60";
        } else if (distribution <= 180000) {
            return "time_diff_60_180";
        } else {
            return "time_diff_180_infinite";
        }
    }

    public static String getDriftSpeedDistribution(double locValue) {
        // Lower bounds are inclusive, and speeds below 45 get an empty string, meaning no bucket.
        // Example: 450 gives drift_speed_450_900_count.
        if (locValue < 45.0) {
            return "";
        } else if (locValue < 450.0) {
            return "drift_speed_45_450_count";
        } else if (locValue < 900.0) {
            return "drift_speed_450_900_count";
        } else if (locValue < 1350.0) {
            return "drift_speed_900_1350_count";
        } else if (locValue < 1800.0) {
            return "drift_speed_1350_1800_count";
        } else if (locValue < 2700.0) {
            return "drift_speed_1800_2700_count";
        } else if (locValue < 3600.0) {
            return "drift_speed_2700_3600_count";
        } else {
            return "drift_speed_3600_infinite_count";
        }
    }

    public static String getLocAccuracyDistribution(float locValue) {
        // Accuracy buckets with inclusive upper bounds. Example: 50 gives acc_15_50, and 50.1
        // gives acc_50_200.
        if (locValue < 0) {
            return "acc_infinite_0";
        } else if (locValue <= 15) {
            return "acc_0_15";
        } else if (locValue <= 50) {
            return "acc_15_50";
        } else if (locValue <= 200) {
            return "acc_50_200";
        } else {
            return "acc_200_infinite";
        }
    }

    public static String getGpsStatusDistribution(int gpsStatus) {
        // Any status other than 1, 2 or 3 falls through to gps_unknow.
        if (gpsStatus == 1) {
            return "gps_good";
        } else if (gpsStatus == 2) {
            return "gps_mid";
        } else if (gpsStatus == 3) {
            return "gps_bad";
        }
        return "gps_unknow";
    }

    public static String getHllLocationProvider(int locType) {
        // Maps source codes to names: 0 gaode, 1 baidu, 2 gps, 3 tencent, 4 google, and anything
        // else unKnow. These names key lastLocationByProvider and the lock table.
        if (locType == 1) {
            return "baidu";
        } else if (locType == 0) {
            return "gaode";
        } else if (locType == 3) {
            return "tencent";
        } else if (locType == 2) {
            return "gps";
        } else if (locType == 4) {
            return "google";
        }
        return "unKnow";
    }

    public static String getLocTypeStr(int locType) {
        // Names the locType codes 1 to 10. Any other code gives type_unknown.
        switch (locType) {
            case 1:
                return "type_gps";
            case 2:
                return "type_wifi";
            case 3:
                return "type_cell";
            case 4:
                return "type_offline";
            case 5:
                return "type_cache";
            case 6:
                return "type_fused";
            case 7:
                return "type_coarse";
            case 8:
                return "type_same";
            case 9:
                return "type_fake";
            case 10:
                return "type_beidou";
            default:
                return "type_unknown";
        }
    }

    //将定位平台名称映射为定位来源
    public static int getMappingLocateSource(String type) {
        // Reverses getHllLocationProvider for the four platform names, while gps, unKnow and any
        // other name fall to 2. A null argument throws NullPointerException, because a switch on a
        // String dereferences it.
        switch (type) {
            case "gaode":
                return 0;
            case "baidu":
                return 1;
            case "tencent":
                return 3;
            case "google":
                return 4;
            default:
                return 2;
        }
    }

    public static void printFirstLog(HLLLocation hllLocation, String locScene) {
        // A null fix makes toString throw, and the exception is caught and printed, so nothing
        // propagates to the caller.
        try {
            locationOfflineLog("LocationUtils", "locScene=" + locScene + " location = " + hllLocation.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getLocSourcePrefix(int locationProvider) {
        // Uses the same codes as getHllLocationProvider, except that code 2 gives system_ instead
        // of gps.
        if (locationProvider == 1) {
            return "baidu_";
        } else if (locationProvider == 0) {
            return "gaode_";
        } else if (locationProvider == 3) {
            return "tencent_";
        } else if (locationProvider == 2) {
            return "system_";
        } else if (locationProvider == 4) {
            return "google_";
        }
        return "unknown_";
    }

    public static Object getSynchronizedObj(int locationProvider) {
        // All codes that getHllLocationProvider maps to unKnow share one lock.
        String key = getHllLocationProvider(locationProvider);
        // Locking the table makes the lookup and insert a single step, so two threads asking for
        // the same provider always get the same object.
        synchronized (synchronizedObjects) {
            Object object = synchronizedObjects.get(key);
            if (object == null) {
                object = new Object();
                synchronizedObjects.put(key, object);
            }
            return object;
        }
    }

    public static <T> T getLocalValue(String key, Class<T> classOfT, T defValue) {
        // Checks the cache first. Once a key has been read, later calls return the cached object
        // without consulting MMKV, so later MMKV writes are not seen for that key in this process.
        // The cache is keyed by name only, not by type.
        T ret = (T) localValueCache.get(key);
        if (ret != null) {
            return ret;
        }
        try {
            // Boxed types use MMKV's typed getters with defValue as the default, so defValue must
            // be non-null for them. Any other class is parsed from the stored JSON string.
            if (Integer.class.equals(classOfT)) {
                ret = (T) Integer.valueOf(MMKVUtils.get(key, ((Integer) defValue).intValue()));
            } else if (Long.class.equals(classOfT)) {
                ret = (T) Long.valueOf(MMKVUtils.get(key, ((Long) defValue).longValue()));
            } else if (Boolean.class.equals(classOfT)) {
                ret = (T) Boolean.valueOf(MMKVUtils.get(key, ((Boolean) defValue).booleanValue()));
            } else if (String.class.equals(classOfT)) {
                ret = (T) MMKVUtils.get(key, (String) defValue);
            } else if (Double.class.equals(classOfT)) {
                ret = (T) Double.valueOf(MMKVUtils.get(key, ((Double) defValue).doubleValue()));
            } else if (Float.class.equals(classOfT)) {
                ret = (T) Float.valueOf(MMKVUtils.get(key, ((Float) defValue).floatValue()));
            } else {
                ret = GsonUtil.fromJson(MMKVUtils.getString(key), classOfT);
            }
        } catch (Exception ex) {
            locationOfflineLog("LocationUtils", "getLocalValue error=" + ex.getMessage());
        }
        // On an error or a missing value the result falls back to defValue, which is then cached.
        // A Hashtable rejects null, so the fallback must exist.
        ret = ret != null ? ret : defValue;
        localValueCache.put(key, ret);
        locationOfflineLog("LocationUtils", "getLocalValue key=" + key + " value=" + ret.toString());
        return ret;
    }

    /**
     * Process-wide cache filled by getLocalValue.
     */
    public static Hashtable<String, Object> localValueCache = new Hashtable<>();

    public static <T> T putMdapValue(String key, Class<T> classOfT, T defValue) {
        Object ret;
        // Owner codes 21 and 22 read the value from XLMapConfig. All other owners ask
        // ControlManager, passing the type and default.
        if (BaseDelegateManager.getInstance().getOwner() == 22
                || BaseDelegateManager.getInstance().getOwner() == 21) {
            ret = XLMapConfig.getXlValue(key, defValue);
        } else {
            ret = ControlManager.getInstance().getValue(key, classOfT, defValue);
        }
        try {
            // Writes with the MMKV setter that matches classOfT, or as JSON for other classes. A
            // value of the wrong boxed type throws ClassCastException, which is caught and logged,
            // and the value is still returned.
            if (Integer.class.equals(classOfT)) {
                MMKVUtils.put(key, ((Integer) ret).intValue());
            } else if (Long.class.equals(classOfT)) {
                MMKVUtils.put(key, ((Long) ret).longValue());
            } else if (Boolean.class.equals(classOfT)) {
                MMKVUtils.put(key, ((Boolean) ret).booleanValue());
            } else if (String.class.equals(classOfT)) {
                MMKVUtils.put(key, (String) ret);
            } else if (Double.class.equals(classOfT)) {
                MMKVUtils.put(key, ((Double) ret).doubleValue());
            } else if (Float.class.equals(classOfT)) {
                MMKVUtils.put(key, ((Float) ret).floatValue());
            } else {
                MMKVUtils.put(key, GsonUtil.toJson(ret));
            }
        } catch (Exception ex) {
            locationOfflineLog("LocationUtils", "putMdapValue error=" + ex.getMessage());
        }
        // The value is not placed in localValueCache, so getLocalValue keeps returning whatever it
        // already cached for this key.
        return (T) ret;
    }
}
