/*
 * Static helper for location fixes. It throttles repeated taps and periodic requests, checks
 * whether coordinates are valid, and computes great-circle distance. It keeps the last fix per
 * source in memory, writes a throttled copy to preferences and keeps a bounded history track. It
 * also builds request URLs and driver upload payloads, and sorts durations, accuracy and types
 * into metric labels. All state lives in static fields shared by every caller. xlCacheLocation
 * feeds the memory cache, the stored JSON and the track together. getLastLocationFromLocal reads
 * the stored copy back and seeds the in-memory fix only while it is still empty. The mock, detect
 * and auth-file flags are read from disk once and then remembered.
 */
package com.wellaria.zenverex.location.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.location.collect.GlobalConfigCenter;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.location.interfaces.IXLDriverReport;
import com.wellaria.zenverex.location.xldriver.XLDriverLocationWrapper;
import com.wellaria.zenverex.location.xldriver.XLDriverReportManager;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
import com.sydavex.lbs.model.HllCellInfo;
import com.sydavex.lbs.model.HllWifiInfo;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.GsonUtil;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.bellarix.privacyinterface.replacer.PrivacyInterfaceReplacerHookSeed;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class LocUtils {
    private static final String TAG = "LocUtils";
    //上一次地点接口请求时间，超过180秒，可以再次去请求
    private static long mLastAskRequestTime;
    /**
     * Window in milliseconds (180 s). isNeedRequestAsk compares wall-clock time elapsed since
     * mLastAskRequestTime against it.
     */
    private static final int ASK_REQUEST_INTERVAL = 180 * 1000;
    //防止定位返回双击
    private static long mLastClickTime;

    /**
     * Last fix per provider key. For source 2 the key is whatever the fix's own getProvider
     * returns; for other sources it is the getHllProvider name. Written by setLastLocation(String,
     * ...) and read by getLastLocation(String).
     */
    private static final HashMap<String, HLLLocation> locationMap = new HashMap<>(8);
    /**
     * Most recent accepted fix across all sources. cacheLocation and xlCacheLocation overwrite it;
     * getLastLocationFromLocal fills it only while it is null.
     */
    private static HLLLocation sLocation;
    /**
     * Object most recently parsed from the stored JSON. compareMemoryAndLocalCache tests it
     * against sLocation by reference.
     */
    private static HLLLocation sLocalCacheLocation;
    private static String sLocationId;
    /**
     * elapsedRealtime in milliseconds of the last stored write. Zero means nothing has been
     * written yet, which forces the first write through.
     */
    private static long lastLocalCacheTime = 0;
    /**
     * One lock object per provider name, created lazily by getSynchronizedObj and never removed.
     */
    private static Hashtable<String, Object> synObjectMap = new Hashtable<>(8);
    /**
     * Cached result of isFileExists. It stays 0 when the check throws, so the next call retries.
     */
    private static long fileOpenState; // 0：未读取 1：没打开 2：读取到文件已打开
    private static long locDetectState; // 0：未读取 1：没打开 2：读取到文件已打开
    /**
     * Accuracy bound of 50. isUseCacheLocation uses it to reject a fix, and it is the top edge of
     * the acc_15_50 bucket.
     */
    private static final float MAX_VALID_ACCURACY = 50;
    /**
     * A new point joins historyTrack only when it lies more than 2 m (calculateLineDistance units)
     * from the last stored point.
     */
    private static final int CACHE_LOCATION_DISTANCE = 2;
    private static final int CACHE_LOCATION_MAX_COUNT = 30;
    /**
     * Cached result of isMock, using the same 0/1/2 states as the fields above.
     */
    private static long mockOpenState; // 0：未读取 1：没打开 2：读取到文件已打开

    /**
     * Oldest-first track of at most 30 points. When it is full, index 0 is dropped before a new
     * point is appended.
     */
    private static ArrayList<HLLLocation> historyTrack = new ArrayList<>(CACHE_LOCATION_MAX_COUNT);

    //=========Track===========
    private static boolean isSyncHll = false;
    private static final String LOC_CACHE_KEY = "hll_loc_local_cache";
    /**
     * Wall-clock milliseconds of the last WiFi/cell refresh. Starting at 0 makes the first body
     * map always fetch fresh lists.
     */
    private static long mWifiCollectLastTime = 0;//上一次收集wifi的时间
    /**
     * The WiFi and cell lists are reused by every body map built until the refresh interval passes
     * again.
     */
    private static List<HllWifiInfo> mWifiList = new ArrayList<>();
    private static LinkedHashSet<HllCellInfo> mCellInfo = new LinkedHashSet<>();

    /**
     * Compared directly to pLocation.getTime() minus sLocation.getTime() in isUseCacheLocation, in
     * whatever unit those timestamps use.
     */
    private static final long MAX_INTERVAL_SECOND = 5000;

    /**
     * Returns false and restarts the window only when more than the configured interval has passed
     * since the last accepted tap. Otherwise it returns true without moving the window, so a burst
     * is measured from its first tap. Example with interval 500: tap at T is accepted, T+300 is
     * rejected, T+600 is accepted.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long resetClickInterval = GlobalConfigCenter.getInstance().getResetClickInterval();
        if (time - mLastClickTime > resetClickInterval) {
            mLastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * The first call always returns true because mLastAskRequestTime starts at 0. Example: true at
     * T, false at T+100000, true again at T+181000, which resets the window.
     */
    public static boolean isNeedRequestAsk() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastAskRequestTime > ASK_REQUEST_INTERVAL) {
            mLastAskRequestTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Picks one separator before the parameters. Examples: "a" with {k=v} gives "a?k=v"; "a?x=1"
     * gives "a?x=1&k=v"; "a?" gives "a?k=v". Keys and values are appended exactly as given. With
     * an empty map only the separator is added, so "a" becomes "a?".
     */
    public static String getRequestUrl(String url, Map<String, String> params) {

        StringBuilder sb = new StringBuilder(url);
        if (!url.contains("?")) {
            sb.append("?");
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            sb.append("&");
        }

        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Every pair ends with '&'. The single trailing one is cut below; a '?' left by an
            // empty map is not.
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        String result = sb.toString();
        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Null or empty input both come back as the string "0".
     */
    private static String checkNull(String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            return String.valueOf(0);
        }
        return value;
    }

    /**
     * 0 equals PackageManager.PERMISSION_GRANTED. The result is true only when neither fine nor
     * coarse location is granted, so true means no location permission at all.
     */
    public static boolean checkLocationPermission() {
        Context context = DelegateContext.getAppContext();
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0
            && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0;
    }

    /**
     * The WiFi switch states are read before the permission check, but nothing is logged without
     * fine location. Any failure, including a null scan list, is caught and written to the error
     * log.
     */
    public static void wifiScanDetect() {
        try {
            WifiManager wifiManager = (WifiManager) DelegateContext.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean isWifiEnable = wifiManager.isWifiEnabled();
            boolean isWifiScanEnable = wifiManager.isScanAlwaysAvailable();
            if (ActivityCompat.checkSelfPermission(DelegateContext.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //如果没有Location权限,就不能打印log了.直接return;
                return;
            }
            // Scan results come through the privacy wrapper rather than a direct WifiManager call;
            // only their count is used.
            List<ScanResult> scanResultList = PrivacyInterfaceReplacerHookSeed.getScanResults(wifiManager);
            int wifiCount = scanResultList.size();
            LogUtils.logInfo("LocUtils", "wifi开关 =" + isWifiEnable + ",wifi扫描开关 = " + isWifiScanEnable + "，wifiCount = " + wifiCount, true);
        } catch (Exception e) {
            Log.e("LocUtils", "wifiScanDetect error:" + e.getMessage());
        }

    }

    /**
     * Reads the private sLocationListeners map of LocationManager by reflection and logs its size.
     * On platform builds without that field, the NoSuchFieldException is caught and logged.
     */
    public static void wifiListenerCount() {
        try {
            LocationManager locationManager = (LocationManager) DelegateContext.getAppContext().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
            Field field = locationManager.getClass().getDeclaredField("sLocationListeners");
            field.setAccessible(true);
            //通过反射读取 sLocationListeners 字段的值
            WeakHashMap<LocationListener, Object> weakHashMap = (WeakHashMap<LocationListener, Object>) field.get(locationManager);
            int wifiListenerSize = weakHashMap.size();
            LogUtils.logInfo("LocUtils", "wifiListenerSize = " + wifiListenerSize, true);
        } catch (Exception e) {
            Log.e("LocUtils", "wifiListenerDetect error:" + e.getMessage());
        }
    }

    /**
     * True only when all of these hold: a cached fix exists, the source is 3, the new fix is
     * valid, its accuracy is above 50, it is less than MAX_INTERVAL_SECOND newer than the cache,
     * and it is coarser than the cache. Example: cache accuracy 20 at time 1000; new accuracy 80
     * at time 3000 gives true, while new accuracy 40 gives false.
     */
    public static boolean isUseCacheLocation(int source, HLLLocation pLocation) {
        if (sLocation == null) {
            return false;
        }
        float accuracy;

        switch (source) {
            case 3:
                if (checkLonLatInvalid(pLocation)) {
                    return false;
                }
                accuracy = pLocation.getAccuracy();
                if (accuracy <= MAX_VALID_ACCURACY) {
                    return false;
                }

                if (pLocation.getTime() - sLocation.getTime() >= MAX_INTERVAL_SECOND) {
                    return false;
                }
                return !(accuracy <= sLocation.getAccuracy());
        }
        return false;
    }

    /**
     * The state is set only after the path is built. If getExternalFilesDir returns null, the
     * exception leaves the state at 0, so the call returns false and tries again next time.
     */
    public static boolean isMock() {
        try {
            if (mockOpenState == 0) {
                File file = new File(DelegateContext.getAppContext().getExternalFilesDir(null).getAbsolutePath(), "mock.dat");
                mockOpenState = file.exists() ? 2 : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mockOpenState == 2;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * @param pGpsloc1 HLLLocation
     * @param pGpsloc2 HLLLocation
     * @return 两点间的直线距离，单位是 m
     */
    public static double calculateLineDistance(HLLLocation pGpsloc1, HLLLocation pGpsloc2) {
        // A null argument yields 0, so a zero distance does not prove the two points coincide.
        if (pGpsloc1 == null || pGpsloc2 == null) {
            return 0;
        }
        return calculateLineDistance(pGpsloc1.getLatitude(), pGpsloc1.getLongitude(), pGpsloc2.getLatitude(), pGpsloc2.getLongitude());
    }

    /**
     * @return 两点间的直线距离，单位是 m
     */
    public static double calculateLineDistance(double lat1, double lon1, double lat2, double lon2) {
        // The constant is π/180, turning degrees into radians. Both points become unit vectors
        // (cos lat·cos lon, cos lat·sin lon, sin lat). Their chord length c gives the central
        // angle 2·asin(c/2), which is scaled by the radius in metres. Example: (0,0) to (0,1)
        // gives t1 ≈ 0.000152, t2 ≈ −0.017452, t3 = 0, chord ≈ 0.017453, so about 111195 m.
        double d;
        try {
            double EARTH_RADIUS = 6371000.7899272;
            double radLat1 = lat1 * 0.01745329251994329;
            double radLat2 = lat2 * 0.01745329251994329;
            double radLon1 = lon1 * 0.01745329251994329;
            double radLon2 = lon2 * 0.01745329251994329;
            // 两点在单位球上的弦长分量
            double t1 = Math.cos(radLat1) * Math.cos(radLon1)
                - Math.cos(radLat2) * Math.cos(radLon2);
            double t2 = Math.cos(radLat1) * Math.sin(radLon1)
                - Math.cos(radLat2) * Math.sin(radLon2);
            double t3 = Math.sin(radLat1) - Math.sin(radLat2);
            d = 2 * Math.asin(Math.sqrt(t1 * t1 + t2 * t2 + t3 * t3) / 2);
            d *= EARTH_RADIUS;
        } catch (Throwable e) {
            e.printStackTrace();
            d = 0d;
        }
        return d;
    }

    /**
     * Same memoized file-existence check as isMock, using locDetect.dat. A failed lookup leaves
     * the state at 0 and returns false.
     */
    public static boolean openLocDetect() {
        try {
            if (locDetectState == 0) {
                File file = new File(DelegateContext.getAppContext().getExternalFilesDir(null).getAbsolutePath(), "locDetect.dat");
                locDetectState = file.exists() ? 2 : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locDetectState == 2;
    }

    //按 LocationSource 定位，各自锁定，互不干扰
    public static Object getSynchronizedObj(int source) {
        // getHllProvider yields only five distinct strings, so the map holds at most five locks.
        // Every unrecognised source shares the "unKnow" lock.
        String key = getHllProvider(source);
        synchronized (synObjectMap) {
            Object obj = synObjectMap.get(key);
            if (obj == null) {
                obj = new Object();
                synObjectMap.put(key, obj);
            }
            return obj;
        }
    }

    /**
     * Serializes the map with Gson and logs it under the tag "LocUtils||" plus type. A null map
     * logs nothing.
     */
    private static void printLoc(String type, HashMap<String, Object> param) {
        if (param == null) {
            return;
        }
        try {
            Gson gson = new Gson();
            String body = gson.toJson(param);
            LogUtils.logError(TAG.concat("||").concat(type), body, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new formatter is built on each call, using the device's default time zone.
     */
    public static String getNowTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * bizType 21 adds the user channel values and 22 the driver ones; any other value adds
     * neither. city_id is added only when non-empty. token is always put, even when it is null.
     */
    public static Map<String, String> getBaseBusinessParams() {
        Map<String, String> params = new HashMap<>(8);
        int business = DelegateContext.getBizType();
        if (business == 21) {
            params.put("channelId", "2001001");
            params.put("client_type", "1");
            params.put("bizType", "bizUser");
        } else if (business == 22) {
            params.put("channelId", "101");
            params.put("client_type", "2");
            params.put("bizType", "bizDriver");
        }
        String cityId = DelegateContext.getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        params.put("token", DelegateContext.getToken());
        return params;
    }

    /**
     * Returns the platform's last network-provider fix, converted. A fix with latitude or
     * longitude exactly 0 is rejected. Exceptions, such as a SecurityException when permission is
     * missing, are logged and give null.
     */
    @SuppressLint("MissingPermission")
    public static HLLLocation getNetLocation(Context context) {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location lmLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lmLocation != null && lmLocation.getLatitude() != 0 && lmLocation.getLongitude() != 0) {
                return HllLocationConvertUtils.convertSystemLoc2HllLoc(lmLocation);
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getNetLocation Exception = " + e.getMessage(), true);
        }
        return null;
    }


    /**
     * nextInt(Integer.MAX_VALUE) is already non-negative, so abs changes nothing. The modulo gives
     * 0..1140, and adding 60 gives 60..1200. Example: 5000 % 1141 = 436, which returns 496.
     */
    public static int getRandomSeconds() {
        Random random = new Random();
        int randomInt = random.nextInt(Integer.MAX_VALUE);
        randomInt = Math.abs(randomInt);
        int base = 1141;
        randomInt = randomInt % base + 60;
        return randomInt;
    }

    /**
     * Before Android 10 there is no separate background permission, so older releases count as
     * granted.
     */
    public static boolean checkBackgroundLocationPermission() {
        boolean hasBackLocationPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            || ContextCompat.checkSelfPermission(DelegateContext.getAppContext(),
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return hasBackLocationPermission;
    }

    public static HLLLocation getLastLocation() {
        return sLocation;
    }

    /**
     * Overwrites unconditionally, including with null.
     */
    public static void setLastLocation(HLLLocation pLocation) {
        sLocation = pLocation;
    }

    /**
     * A null or empty key is ignored, so that fix is not stored per source.
     */
    public static void setLastLocation(String source, HLLLocation pLocation) {
        if (!TextUtils.isEmpty(source) && locationMap != null) {
            locationMap.put(source, pLocation);
        }
    }

    /**
     * A null location throws inside the try and is only printed, not logged.
     */
    public static void printFirstLog(HLLLocation pLocation, String locScene) {
        try {
            LogUtils.logInfo(TAG, "locScene=" + locScene + " location = " + pLocation.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a provider name to its source code; the reverse of getHllProvider for codes 0, 1 and 3.
     * Any other string, including "gps", falls to 2, and getHllProvider maps 2 back to "gps". A
     * null provider throws from the string switch.
     */
    public static int getMappingLocateSource(String provider) {
        switch (provider) {
            case "baidu":
                return 1;
            case "google":
                return 4;
            case "gaode":
                return 0;
            case "tencent":
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Changes and returns the same instance; it does not copy. An invalid fix, a null target or a
     * matching type comes back untouched. When the converter returns null, the coordinates and
     * type are left as they were.
     */
    public static HLLLocation convertHllLocationType(CoordinateType target, HLLLocation location) {
        if (checkLonLatInvalid(location)) {
            return location;
        }
        if (target == null) {
            return location;
        }
        CoordinateType curType = LocationCoordinateConverter.getCoordinateType(location.getCoordType());
        if (curType == target) {
            return location;
        }
        LatLng convertLatLng = LocationCoordinateConverter.convert(curType, target,
            new LatLng(location.getLatitude(), location.getLongitude()));
        if (convertLatLng != null) {
            location.setLatitude(convertLatLng.getLatitude());
            location.setLongitude(convertLatLng.getLongitude());
            location.setCoordType(LocationCoordinateConverter.getStringCoordinateType(target));
        }
        return location;
    }

    /**
     * Each call parses the stored JSON again into a new object and replaces sLocalCacheLocation.
     * So compareMemoryAndLocalCache is true only if sLocation was seeded by this latest call. A
     * failed parse returns null and leaves sLocation alone.
     */
    public static HLLLocation getLastLocationFromLocal() {
        String locationJson = MapSpUtils.getStringValue(LOC_CACHE_KEY, "");
        if (!TextUtils.isEmpty(locationJson)) {
            sLocalCacheLocation = JsonUtils.fromJson(locationJson, HLLLocation.class);
            if (sLocalCacheLocation != null && sLocation == null) {
                sLocation = sLocalCacheLocation;
                LogUtils.logInfo(TAG, "getLastLocationFromLocal = " + sLocalCacheLocation.toString(), true);
            }
            return sLocalCacheLocation;
        }
        return null;
    }

    /**
     * Compares references, not coordinates: true only while sLocation is the very object parsed by
     * the last getLastLocationFromLocal.
     */
    public static boolean compareMemoryAndLocalCache() {
        if (sLocation == null || sLocalCacheLocation == null) {
            return false;
        }
        return sLocation == sLocalCacheLocation;
    }

    public static HLLLocation getLastLocation(String source) {
        return locationMap.get(source);
    }

    /**
     * Order matters. The per-source entry is always written first. A system fix (source 2) of
     * locType 2 stops there. Every other fix also replaces sLocation, is stored subject to the
     * write interval, and may join historyTrack.
     */
    public static void xlCacheLocation(int source, HLLLocation pLocation) {
        if (checkLonLatInvalid(pLocation)) {
            return;
        }
        setLastLocation(source == 2 ?
            pLocation.getProvider() : LocUtils.getHllProvider(source), pLocation);
        //网络定位返回的是类型2，则return，即不存入本地
        if (source == 2) {
            if (pLocation.getLocType() == 2) {
                return;
            }
        }
        setLastLocation(pLocation);
        setLastLocationToLocal(pLocation);
        updateCacheLocationList(pLocation);
    }

    /**
     * A lighter version of xlCacheLocation: it updates the per-source entry and sLocation with no
     * locType filter, no stored write and no track update.
     */
    public static void cacheLocation(int source, HLLLocation pLocation) {
        if (checkLonLatInvalid(pLocation)) {
            return;
        }
        setLastLocation(source == 2 ?
            pLocation.getProvider() : LocUtils.getHllProvider(source), pLocation);
        setLastLocation(pLocation);
    }

    private static void setLastLocationToLocal(HLLLocation location) {
        if (location == null) {
            return;
        }
        // elapsedRealtime is monotonic, so changes to the wall clock do not shift the interval.
        // Example with a 60 s config: a write at 10000 ms blocks writes until 70000 ms.
        long currentTimestamp = SystemClock.elapsedRealtime();
        if (lastLocalCacheTime == 0 || (currentTimestamp - lastLocalCacheTime) >= LocationMdapConfig.getLocValue().getLocLocalCacheInterval() * 1000L) {
            String locationJson = JsonUtils.toJson(location);
            if (TextUtils.isEmpty(locationJson)) {
                return;
            }
            // The timestamp moves only after serialization succeeds, so an empty JSON result lets
            // the next call try again at once.
            lastLocalCacheTime = currentTimestamp;
            MapSpUtils.putStringValue(LOC_CACHE_KEY, locationJson);
            LogUtils.logInfo(TAG, "setLastLocationToLocal = " + location.toString(), true);
        }
    }

    /**
     * For bizType 22 only locType 1 fixes are recorded. A point within 2 m of the last stored one
     * is skipped, so a device standing still adds nothing. The distance call is guarded so an
     * exception just logs and leaves the track unchanged.
     */
    private static void updateCacheLocationList(HLLLocation location) {
        if (DelegateContext.getBizType() == 22
            && location.getLocType() != 1) {
            return;
        }
        if (historyTrack.isEmpty()) {
            historyTrack.add(location);
        } else {
            try {
                HLLLocation lastLocation = historyTrack.get(historyTrack.size() - 1);
                double distance = LocUtils.calculateLineDistance(lastLocation, location);
                if (distance > CACHE_LOCATION_DISTANCE) {
                    if (historyTrack.size() >= CACHE_LOCATION_MAX_COUNT) {
                        historyTrack.remove(0);
                    }
                    historyTrack.add(location);
                }
            } catch (Exception e) {
                LogUtils.logInfo(TAG, "updateCacheLocationList exception = " + e, true);
            }
        }
    }

    /**
     * Invalid means a null fix, a non-zero error code, or an absolute latitude or longitude of at
     * most 1e-6 or beyond ±90/±180. Example: latitude 0.0000005 counts as invalid even if the
     * error code is 0.
     */
    public static boolean checkLonLatInvalid(HLLLocation location) {
        if (location == null) {
            return true;
        }
        if (location.getErrorCode() != 0) {
            return true;
        }
        return (Math.abs(location.getLatitude()) <= 0.000001
            || Math.abs(location.getLongitude()) <= 0.000001
            || Math.abs(location.getLatitude()) > 90
            || Math.abs(location.getLongitude()) > 180);
    }

    /**
     * Checks the fields in a fixed order and returns the key of the first empty one, or "" when
     * all are filled. A null location throws here uncaught.
     */
    public static String getAddressEmptyStr(HLLLocation location) {
        String errorAddrEmpty = "";
        //判断地址为空的情况
        if (TextUtils.isEmpty(location.getAddress())) {
            //全量地址为空
            errorAddrEmpty = "addr_address";
        } else if (TextUtils.isEmpty(location.getAdCode())) {
            //地址编码为空
            errorAddrEmpty = "addr_adCode";
        } else if (TextUtils.isEmpty(location.getCityCode())) {
            //城市编码为空
            errorAddrEmpty = "addr_cityCode";
        } else if (TextUtils.isEmpty(location.getCountry())) {
            //国家为空
            errorAddrEmpty = "addr_country";
        } else if (TextUtils.isEmpty(location.getProvince())) {
            //省份为空
            errorAddrEmpty = "addr_province";
        } else if (TextUtils.isEmpty(location.getCity())) {
            //城市为空
            errorAddrEmpty = "addr_city";
        } else if (TextUtils.isEmpty(location.getDistrict())) {
            //区县为空
            errorAddrEmpty = "addr_district";
        } else if (TextUtils.isEmpty(location.getStreet())) {
            //街道为空
            errorAddrEmpty = "addr_street";
        }
        return errorAddrEmpty;
    }

    /**
     * The channel, client and version values are fixed. driver_md5 and location_city_id are added
     * only while a report is registered with XLDriverReportManager.
     */
    public static Map<String, String> getXLDriverBaseBusinessParams() {
        Map<String, String> params = new HashMap<>(16);
        params.put("channelId", "101");
        params.put("client_type", "1001");
        params.put("shllv", "1001");
        params.put("hf_version", "0");
        params.put("bizType", "bizDriver");
        String cityId = DelegateContext.getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            params.put("city_id", cityId);
        }
        params.put("token", DelegateContext.getToken());
        IXLDriverReport xlDriverReport = XLDriverReportManager.getInstance().getReport();
        if (null != xlDriverReport) {
            params.put("driver_md5", xlDriverReport.getDriverMd5());
            params.put("location_city_id", xlDriverReport.getLocationCityId());
        }
        return params;
    }

    /**
     * A null list returns "", while an empty list serializes to "[]". Null wrappers are skipped,
     * so the array may be shorter than the input.
     */
    public static String getXLDriverRequestBodyArgs(List<XLDriverLocationWrapper> wrappers, int operType, int upload_flag) {
        if (wrappers == null) {
            return "";
        }
        List<Map<String, Object>> bodyList = new ArrayList<>(wrappers.size());
        for (int i = 0; i < wrappers.size(); i++) {
            XLDriverLocationWrapper locationWrapper = wrappers.get(i);
            if (locationWrapper == null) {
                continue;
            }
            bodyList.add(getXLDriverBodyMap(locationWrapper, operType, upload_flag));
        }
        Gson gson = new Gson();
        String body = gson.toJson(bodyList);
        return body;
    }

    /**
     * Builds one upload entry: the location fields first, then report status, order fields, sync
     * flag, intervals, WiFi/cell data and network type. operType 1 becomes oper_type 0 and every
     * other value becomes 1.
     */
    public static Map<String, Object> getXLDriverBodyMap(XLDriverLocationWrapper locationWrapper, int operType, int upload_flag) {
        Map<String, Object> bodyMap = new HashMap<>(48);
        bodyMap.putAll(getXLDriveLocationParamMap(locationWrapper));
        bodyMap.put("upload_flag", upload_flag);
        IXLDriverReport xlDriverReport = XLDriverReportManager.getInstance().getReport();
        if (null != xlDriverReport) {
            boolean isAtFront = xlDriverReport.isAppFront();
            bodyMap.put("app_status", isAtFront ? "1" : "0");
            bodyMap.put("order_status", xlDriverReport.getOrderStatus());
            bodyMap.put("work_status", xlDriverReport.getDriverWorkStatus());
        }
        // This must follow the report block because it overwrites order_status with 0 while
        // syncing. The order id comes from the report when syncing, and from DelegateContext
        // otherwise.
        if (LocUtils.isSyncHll) {
            bodyMap.put("order_status", 0);
            if (null != xlDriverReport) {
                bodyMap.put("order_id", xlDriverReport.getOnGoingHllOrderId());
            }
        } else {
            bodyMap.put("order_id", DelegateContext.getCurrentOrderUuid());
        }
        bodyMap.put("sync_to_hll", LocUtils.isSyncHll ? 1 : 0);
        bodyMap.put("coll_ts", GlobalConfigCenter.getInstance().getCollectInterval());
        bodyMap.put("oper_type", operType == 1 ? 0 : 1);
        //超过配置的采集间隔才重新获取 wifi 与基站信息
        long wifi_ts = GlobalConfigCenter.getInstance().getWifiCollectInterval();
        bodyMap.put("wifi_ts", wifi_ts);
        long currentTime = System.currentTimeMillis();
        // Example with wifi_ts 30000: a refresh at T is reused at T+20000 and renewed at T+31000.
        // Because the lists are static, every entry in one batch shares the same list instances.
        if (currentTime - mWifiCollectLastTime > wifi_ts) {
            mWifiCollectLastTime = currentTime;
            mWifiList = DeviceUtils.getWifiList();
            mCellInfo = DeviceUtils.getCellInfo();
        }
        bodyMap.put("wifi_info", mWifiList);
        bodyMap.put("cell_location", mCellInfo);
        bodyMap.put("network_type", DeviceUtils.getNetType());
        return bodyMap;
    }

    /**
     * Every value is turned into a string. loc_time is the build time in seconds, not the fix
     * time; g_time carries the collection time. coord_type is always "2" whatever the wrapper
     * holds. Speeds at or below 0 are written as 0.0.
     */
    public static Map<String, String> getXLDriveLocationParamMap(XLDriverLocationWrapper locationWrapper) {
        Map<String, String> paramMap = new HashMap<>(32);
        paramMap.put("altitude", String.valueOf(locationWrapper.getAltitude()));// 海拔
        paramMap.put("coord_type", String.valueOf(2));// 坐标类型
        paramMap.put("data_source", String.valueOf(locationWrapper.getLocSource()));// 定位来源
        paramMap.put("data_source_version", String.valueOf(locationWrapper.getLocSourceVersion()));
        paramMap.put("direction", String.valueOf(locationWrapper.getBearing()));// 方向
        paramMap.put("indoor_loc_mode", String.valueOf(locationWrapper.getUserIndoorState()));// 用户是否室内
        paramMap.put("lat", String.valueOf(locationWrapper.getLatitude()));// 纬度
        paramMap.put("loc_radius", String.valueOf(locationWrapper.getRadius()));// 定位精度
        paramMap.put("loc_time", String.valueOf(System.currentTimeMillis() / 1000));// 上报时间，单位：秒
        paramMap.put("lon", String.valueOf(locationWrapper.getLongitude()));// 经度
        paramMap.put("speed", String.valueOf(!(locationWrapper.getSpeed() <= 0.0F) ? (locationWrapper.getSpeed()) : 0.0F)); // 速度，非正数时取 0
        paramMap.put("g_time", String.valueOf(locationWrapper.getCollectTime()));// 采集时间
        paramMap.put("loc_type_new", locationWrapper.getLocType() + ""); // 定位类型
        paramMap.put("loc_receive_time", locationWrapper.getLocReceiveTime() + ""); // 定位接收时间
        paramMap.put("gps_status", "0"); // gps 状态，固定 0
        paramMap.put("network_status", "2"); // 网络状态，固定 2
        return paramMap;
    }


    /**
     * Uses the report's value only when it is positive; otherwise it falls back to the current
     * wall-clock milliseconds.
     */
    public static long getAerialTime() {
        IXLDriverReport xlDriverReport = XLDriverReportManager.getInstance().getReport();
        if (null != xlDriverReport && xlDriverReport.getAerialTime() > 0) {
            return xlDriverReport.getAerialTime();
        }
        return System.currentTimeMillis();
    }

    /**
     * The file name comes from the config, and an empty name counts as not open (1). The result is
     * then fixed for the process. If the check throws before assigning, the state stays 0 and is
     * retried. Both the name and the state are logged on each call.
     */
    public static boolean isFileExists(Context context) {
        try {
            if (fileOpenState == 0) {
                String fileName = DelegateContext.getMarsConfig().getHllConfigAuthFileName();
                LogUtils.logError(TAG, "hllConfigAuthFileName = " + fileName);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(context.getExternalFilesDir(null).getAbsolutePath(), fileName);
                    fileOpenState =  file.exists() ? 2 : 1;
                }else{
                    fileOpenState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.logError(TAG, "fileOpenState = " + fileOpenState);
        return fileOpenState == 2;
    }

    /**
     * Read by getXLDriverBodyMap, so it changes order_status, order_id and sync_to_hll only for
     * bodies built after this call.
     */
    public static void setIsSyncHll(boolean isSync) {
        isSyncHll = isSync;
    }

    /**
     * Returns the newest trackCount points in oldest-first order, converted to the target type.
     * The Gson round trip keeps convertHllLocationType from changing historyTrack. Example: with
     * 30 cached, 10 returns indices 20..29 and 50 returns all 30. A negative count makes subList
     * throw, which is caught, so the result is empty.
     */
    public static ArrayList<HLLLocation> getHistoryTrack(int trackCount, CoordinateType coordinateType) {
        ArrayList<HLLLocation> tempTrack = new ArrayList<>();
        if (historyTrack.isEmpty() || trackCount == 0) {
            return tempTrack;
        }
        try {
            // 深拷贝轨迹，避免坐标转换修改缓存中的数据
            ArrayList<HLLLocation> copyTrack = (ArrayList<HLLLocation>) GsonUtil.fromJson(GsonUtil.toJson(historyTrack), new TypeToken<ArrayList<HLLLocation>>() {
            }.getType());
            if (copyTrack == null || copyTrack.isEmpty()) {
                return tempTrack;
            }
            List<HLLLocation> resultTrack = copyTrack.subList(Math.max(copyTrack.size() - trackCount, 0), copyTrack.size());
            if (resultTrack.isEmpty()) {
                return tempTrack;
            }
            for (HLLLocation location : resultTrack) {
                tempTrack.add(convertHllLocationType(coordinateType, location));
            }
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "getHistoryTrack exception = " + e, true);
        }
        return tempTrack;
    }

    /**
     * Upper bounds are inclusive milliseconds. Example: 3000 gives first_duration_1_3, 3001 gives
     * first_duration_3_6, and a negative value gives the infinite_0 label.
     */
    public static String getFirstDurationDistribution(long locFirstDuration) {
        if (locFirstDuration < 0) {
            return "first_duration_infinite_0";
        } else if (locFirstDuration <= 1 * 1000) {
            return "first_duration_0_1";
        } else if (locFirstDuration <= 3 * 1000) {
            return "first_duration_1_3";
        } else if (locFirstDuration <= 6 * 1000) {
            return "first_duration_3_6";
        } else if (locFirstDuration <= 10 * 1000) {
            return "first_duration_6_10";
        }
        return "first_duration_10_infinite";
    }

    /**
     * 根据 GPS 状态返回对应的分类字符串。
     *
     * @param gpsStatus GPS 状态。
     * @return 分类字符串。
     */
    public static String getGpsStatusDistribution(int gpsStatus) {
        // Any value other than 1, 2 or 3, including 0, gives gps_unknow.
        switch (gpsStatus) {
            case 1:
                return "gps_good";
            case 2:
                return "gps_mid";
            case 3:
                return "gps_bad";
            default:
                return "gps_unknow";
        }
    }


    /**
     * Codes 0, 1 and 3 map to vendor names and 2 maps to "gps". Every other code, including 4
     * which getLocSourcePrefix labels separately, gives "unKnow".
     */
    public static String getHllProvider(int source) {
        String provider = "unKnow";
        if (source == 1) {
            provider = "baidu";
        } else if (source == 0) {
            provider = "gaode";
        } else if (source == 2) {
            provider = "gps";
        } else if (source == 3) {
            provider = "tencent";
        }
        return provider;
    }

    /**
     * Upper bounds are inclusive. Example: 15 gives acc_0_15 and 15.1 gives acc_15_50. NaN fails
     * every comparison and ends in acc_200_infinite.
     */
    public static String getLocAccuracyDistribution(float accuracy) {
        if (accuracy < 0) {
            return "acc_infinite_0";
        } else if (accuracy <= 15) {
            return "acc_0_15";
        } else if (accuracy <= MAX_VALID_ACCURACY) {
            return "acc_15_50";
        } else if (accuracy <= 200) {
            return "acc_50_200";
        }
        return "acc_200_infinite";
    }

    /**
     * Here source 2 is labelled "system_", while getHllProvider calls it "gps". Code 4 has its own
     * prefix, and anything else gives "unknown_".
     */
    public static String getLocSourcePrefix(int source) {
        String prefix = "unknown_";
        if (source == 1) {
            prefix = "baidu_";
        } else if (source == 0) {
            prefix = "gaode_";
        } else if (source == 3) {
            prefix = "tencent_";
        } else if (source == 2) {
            prefix = "system_";
        } else if (source == 4) {
            prefix = "google_";
        }
        return prefix;
    }

    /**
     * Codes 1 to 9 each have a label; any other value, including 0, gives type_unknown.
     */
    public static String getLocTypeStr(int locType) {
        String typeStr;
        switch (locType) {
            case 1:
                typeStr = "type_gps";
                break;
            case 2:
                typeStr = "type_wifi";
                break;
            case 3:
                typeStr = "type_cell";
                break;
            case 4:
                typeStr = "type_offline";
                break;
            case 5:
                typeStr = "type_cache";
                break;
            case 6:
                typeStr = "type_fused";
                break;
            case 7:
                typeStr = "type_coarse";
                break;
            case 8:
                typeStr = "type_same";
                break;
            case 9:
                typeStr = "type_fake";
                break;
            default:
                typeStr = "type_unknown";
        }
        return typeStr;
    }

    /**
     * 计算返回时间，并根据时间范围返回对应的时间分类字符串。
     *
     * @param returnTime 返回时间，单位毫秒。
     * @return 时间分类字符串，根据返回时间进行分类。
     */
    public static String getReturnTimeDistribution(long returnTime) {
        // Upper bounds are inclusive milliseconds. Example: 180000 gives time_diff_60_180 and
        // 180001 gives time_diff_180_infinite.
        if (returnTime < 0) {
            return "time_diff_infinite_0";
        } else if (returnTime <= 3 * 1000) {
            return "time_diff_0_3";
        } else if (returnTime <= 10 * 1000) {
            return "time_diff_3_10";
        } else if (returnTime <= 30 * 1000) {
            return "time_diff_10_30";
        } else if (returnTime <= 60 * 1000) {
            return "time_diff_30_60";
        } else if (returnTime <= 180 * 1000) {
            return "time_diff_60_180";
        }
        return "time_diff_180_infinite";
    }
}
