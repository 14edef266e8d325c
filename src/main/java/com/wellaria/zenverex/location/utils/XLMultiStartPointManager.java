/*
 * Collects recent precise locations while a trip is in status 22 and turns them into a list of
 * candidate start points, plus tracking parameters that describe that choice. onLocationChange
 * feeds two caches: a bounded list of points that pass the multi-start accuracy limit, and a
 * single fallback point that passes the routing-error accuracy limit. getMultiStartPoint filters
 * the list by age and distance, falls back to the single point, and records trace fields as it
 * goes. getSensorParams then reports those fields and clears them, so it is meant to follow a
 * getMultiStartPoint call. getSensorParamsFromLocation builds the same keys from one given
 * location without using the trace fields.
 */
package com.wellaria.zenverex.location.utils;

import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.detect.FineLocationDetect;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class XLMultiStartPointManager {

    public static final String TAG = "XLMultiStartPointManager";

    /**
     * Eager singleton created in the static block; the constructor is private, so every caller
     * shares one set of caches.
     */
    private static final XLMultiStartPointManager sInstance;

    static {
        sInstance = new XLMultiStartPointManager();
    }

    /**
     * Static and never cleared in this class, so the one-time load of the locally stored last
     * location happens at most once per process.
     */
    private static boolean loadLocationCache = false;

    /**
     * Most recent location accepted by updateCalculateFailCache; used as the fallback start point
     * when the filtered list comes out empty.
     */
    private HLLLocation mCalculateFailCache = null;
    /**
     * Oldest entry at index 0, newest at the end; a copy-on-write list, so appends from
     * onLocationChange never disturb a get in progress.
     */
    private final List<HLLLocation> mMultiStartPointCache = new CopyOnWriteArrayList();

    /**
     * The trace fields below are written by getMultiStartPoint and read by getSensorParams; -1 and
     * empty strings mean no data since the last reset.
     */
    private int mSourceTraceCount = -1;
    private String mSourceTraceStr = "";
    private String mFilterTraceStr = "";
    private int mFilterTraceCount = -1;
    private long mTraceLastLocationTimeDiff = -1;
    private double mTraceLastLocationAccuracy = -1;

    private XLMultiStartPointManager() {
    }

    public static XLMultiStartPointManager getInstance() {
        return sInstance;
    }

    /**
     * 定位点转为逗号分隔的字符串
     */
    private String location2String(HLLLocation hllLocation) {
        // Produces "lon,lat,type,accuracy,speed,seconds"; Locale.US keeps the decimal point a dot,
        // e.g. 116.397128,39.916527,1,12.50,3.20,1000.
        StringBuilder locStr = new StringBuilder();
        locStr.append(String.format(Locale.US, "%.6f", hllLocation.getLongitude()));
        locStr.append(",");
        locStr.append(String.format(Locale.US, "%.6f", hllLocation.getLatitude()));
        locStr.append(",");
        locStr.append(hllLocation.getLocType());
        locStr.append(",");
        locStr.append(String.format(Locale.US, "%.2f", hllLocation.getAccuracy()));
        locStr.append(",");

        locStr.append(String.format(Locale.US, "%.2f", hllLocation.getSpeed()));
        locStr.append(",");

        //拼接时间（秒）
        long locTime = hllLocation.getLocReceiveTime() / 1000L;
        locStr.append(locTime);

        return locStr.toString();
    }

    /**
     * 重置全局变量
     */
    private void reset() {
        this.mSourceTraceCount = -1;
        this.mFilterTraceCount = -1;
        this.mSourceTraceStr = "";
        this.mFilterTraceStr = "";
        this.mTraceLastLocationTimeDiff = -1;
        this.mTraceLastLocationAccuracy = -1;
    }

    /**
     * 刷新locationCache变量值
     */
    private void updateCalculateFailCache(HLLLocation newLocation) {
        LocMultiStartStrategy mtpStrategy = LocMdapAdapterUtils.getMultiStartPointStrategy();
        // Points at or above the threshold are ignored, so the field holds the last point that was
        // precise enough, not the last point seen.
        if (newLocation.getAccuracy() >= mtpStrategy.getRoutingErrorAccuracy()) {
            return;
        }
        this.mCalculateFailCache = newLocation;
    }

    /**
     * 刷新多起点位置信息列表
     */
    private void updateMultiStartPointCache(HLLLocation newLocation) {
        LocMultiStartStrategy multiStartStrategy = LocMdapAdapterUtils.getMultiStartPointStrategy();
        if (multiStartStrategy.getMultiStartSwitch() != 1) {
            return;
        }
        // Only points strictly below the multi-start accuracy limit enter the list.
        if (newLocation.getAccuracy() >= multiStartStrategy.getMultiStartAccuracy()) {
            return;
        }
        // Once full, the oldest entry is dropped before appending: with a maximum of 3 and entries
        // A,B,C, adding D leaves B,C,D.
        if (this.mMultiStartPointCache.size() >= multiStartStrategy.getMultiStartMaxCount()) {
            this.mMultiStartPointCache.remove(0);
        }

        this.mMultiStartPointCache.add(newLocation);
    }

    /**
     * 获取多起点列表
     */
    public List<HLLLocation> getMultiStartPoint() {
        long tempTime = System.currentTimeMillis();
        List<HLLLocation> resultList = new ArrayList();

        try {
            LocMultiStartStrategy mtpStrategy = LocMdapAdapterUtils.getMultiStartPointStrategy();
            // Loads the locally stored last location only when no fallback point exists yet, no
            // load has been tried before, and the strategy allows it; the flag is set before the
            // load, so a failed or invalid load is not retried.
            if (this.mCalculateFailCache == null && !loadLocationCache && mtpStrategy.isRoutingErrorUseLocalCache()) {
                loadLocationCache = true;
                HLLLocation lastLocationFromLocal = LocationUtils.getLastLocationFromLocal();
                if (!LocationUtils.checkLonLatInvalid(lastLocationFromLocal)) {
                    LocationUtils.locationOfflineLog(TAG, "getMultiStartPoint use local cache");
                    updateCalculateFailCache(lastLocationFromLocal);
                }
            }

            // Read once before reset so every later step uses the same fallback point even if
            // onLocationChange replaces the field meanwhile.
            HLLLocation calculateFailCache = this.mCalculateFailCache;
            reset();

            // Without the list, the source count is 1 or 0 depending on whether a fallback point
            // exists.
            this.mSourceTraceCount = calculateFailCache == null ? 0 : 1;
            this.mTraceLastLocationAccuracy = calculateFailCache == null ? -1 : calculateFailCache.getAccuracy();
            this.mFilterTraceCount = 0;
            if (mtpStrategy.getMultiStartSwitch() == 1 && this.mMultiStartPointCache.size() != 0) {
                this.mSourceTraceCount = this.mMultiStartPointCache.size();
                int seqIndex = 0;
                boolean isFirstTimePassed = true;

                // 从最新的点往前遍历
                for (int i = this.mMultiStartPointCache.size() - 1; i >= 0; --i) {
                    HLLLocation tmpLocation = this.mMultiStartPointCache.get(i);
                    ++seqIndex;
                    int finalLatestTrackTime = mtpStrategy.getMultiStartLatestTrackTime();
                    long maxTrackTimeInterval = mtpStrategy.getMultiStartMaxTrackTimeInterval();
                    // The allowed age grows by one interval per step back in time. With a latest
                    // track time of 60 s and an interval of 30 s, the newest point may be 60 s
                    // old, the second 90 s and the third 120 s.
                    long maxEntryTimeInterval = finalLatestTrackTime + (seqIndex - 1) * maxTrackTimeInterval;
                    boolean isAllowed = tempTime - tmpLocation.getLocReceiveTime() <= maxEntryTimeInterval * 1000L;
                    // Each older point is prepended, so the source trace lists up to the 20 newest
                    // points in oldest-first order, whether or not they pass the filters.
                    if (seqIndex == 1) {
                        this.mSourceTraceStr = this.location2String(tmpLocation);
                    } else if (seqIndex <= 20) {
                        this.mSourceTraceStr = this.location2String(tmpLocation) + ";" + this.mSourceTraceStr;
                    }

                    // After the first point that is too old, isFirstTimePassed stays false, so no
                    // older point can enter the result even if it would fit its own window.
                    if (!isAllowed) {
                        isFirstTimePassed = false;
                    } else {
                        // At 20 results the loop stops, which also stops extending the source
                        // trace.
                        if (resultList.size() >= 20) {
                            break;
                        }

                        if (isFirstTimePassed) {
                            if (resultList.isEmpty()) {
                                resultList.add(tmpLocation);
                                this.mFilterTraceStr = this.location2String(tmpLocation);
                                ++this.mFilterTraceCount;
                                this.mTraceLastLocationTimeDiff = tempTime - tmpLocation.getLocReceiveTime();
                                this.mTraceLastLocationAccuracy = tmpLocation.getAccuracy();
                            } else {
                                // Other entries are inserted at the front, so the last element is
                                // always the newest point, and each candidate is measured against
                                // that point.
                                double distance = LocationUtils.calculateLineDistance(resultList.get(resultList.size() - 1), tmpLocation);
                                if (distance >= mtpStrategy.getMultiStartDistance()) {
                                    // Front insertion keeps the result ordered oldest to newest,
                                    // the same as the filter trace string.
                                    resultList.add(0, tmpLocation);
                                    this.mFilterTraceStr = this.location2String(tmpLocation) + ";" + this.mFilterTraceStr;
                                    ++this.mFilterTraceCount;
                                }
                            }
                        }
                    }
                }

            }

            // The fallback point is used only if no list point qualified and it is no older than
            // routingErrorLatestTrackTime seconds; it replaces the filter trace and sets the count
            // to 1.
            if (resultList.isEmpty() && calculateFailCache != null && tempTime - calculateFailCache.getLocReceiveTime() <= mtpStrategy.getRoutingErrorLatestTrackTime() * 1000L) {
                resultList.add(calculateFailCache);
                this.mFilterTraceStr = this.location2String(calculateFailCache);
                this.mFilterTraceCount = 1;
                this.mTraceLastLocationTimeDiff = tempTime - calculateFailCache.getLocReceiveTime();
                if (TextUtils.isEmpty(this.mSourceTraceStr)) {
                    this.mSourceTraceStr = this.location2String(calculateFailCache);
                }
            }

            LocationUtils.locationOfflineLog(TAG, "getMultiStartPoint = " + resultList.size());
        } catch (Exception e) {
            // On an exception the list built so far is returned, and the trace fields keep
            // whatever was set before the failure.
            LocationUtils.locationOfflineLog(TAG, "getMultiStartPoint exception = " + e);
        }


        return resultList;
    }

    /**
     * 添加定位服务及定位权限信息
     */
    private static void addPermissionData(Map<String, Object> data) {
        // Stores 1 or 0 for whether location services are on.
        boolean locationServicesEnabled = LocationUtils.checkLocationServiceEnable();
        data.put("location_services", locationServicesEnabled ? 1 : 0);
        boolean isAlwaysLocationEnabled = LocationUtils.checkBackgroundLocationPermission();
        boolean isLocationPermissionEnabled = LocationUtils.checkLocationPermission();
        int state = FineLocationDetect.fineLocationStatus;
        int locationPermission = 0;
        // location_permission is 0 when the location permission is granted. Otherwise it is 1,
        // rises to 2 when fineLocationStatus is 1, and to 3 when background permission is also
        // granted.
        if (!isLocationPermissionEnabled) {
            locationPermission = 1;
            if (state == 1) {
                ++locationPermission;
                if (isAlwaysLocationEnabled) {
                    ++locationPermission;
                }
            }
        }

        data.put("location_permission", locationPermission);
    }

    /**
     * 获取打点参数信息
     */
    public Map<String, Object> getSensorParams() {
        // Reports the trace fields from the last getMultiStartPoint call; both counts are -1 if no
        // call happened since the last reset.
        Map<String, Object> sensorData = new HashMap();
        addPermissionData(sensorData);
        sensorData.put("has_previous_point", this.mSourceTraceCount);
        sensorData.put("is_sent_to_gd", this.mFilterTraceCount);
        sensorData.put("before_previous_point_list", this.mSourceTraceStr);
        sensorData.put("after_previous_point_list", this.mFilterTraceStr);
        // Converts the age from milliseconds to whole seconds; -1 means no point was chosen.
        sensorData.put("previous_point_timeliness", this.mTraceLastLocationTimeDiff >= 0L ? this.mTraceLastLocationTimeDiff / 1000L : -1);
        if (this.mTraceLastLocationAccuracy > 0.0D) {
            // Accuracy is added only when positive and is formatted with the default locale,
            // unlike location2String, which always uses Locale.US.
            sensorData.put("previous_point_loc_accuracy", String.format("%.2f", this.mTraceLastLocationAccuracy));
        }

        sensorData.put("strategy_version", LocMdapAdapterUtils.getMultiStartPointStrategy().getStrategyVersion());
        LocationUtils.locationOfflineLog(TAG, "getSensorParams = " + GsonUtil.toJson(sensorData));
        // Clears the trace, so a second call without a new getMultiStartPoint reports -1 and empty
        // lists.
        reset();
        return sensorData;
    }

    /**
     * 获取打点参数信息
     */
    public Map<String, Object> getSensorParamsFromLocation(HLLLocation starLocation) {
        // Works from the one given location and leaves the trace fields and caches untouched.
        Map<String, Object> sensorData = new HashMap();
        addPermissionData(sensorData);

        try {
            // An invalid location reports no previous point: counts 0, empty lists and timeliness
            // -1.
            if (LocationUtils.checkLonLatInvalid(starLocation)) {
                sensorData.put("has_previous_point", 0);
                sensorData.put("is_sent_to_gd", 0);
                sensorData.put("before_previous_point_list", "");
                sensorData.put("after_previous_point_list", "");
                sensorData.put("previous_point_timeliness", -1);
            } else {
                long tempTimeDiff = System.currentTimeMillis() - starLocation.getLocReceiveTime();
                float starAccuracy = starLocation.getAccuracy();

                sensorData.put("has_previous_point", 1);
                sensorData.put("is_sent_to_gd", 1);
                sensorData.put("before_previous_point_list", this.location2String(starLocation));
                sensorData.put("after_previous_point_list", this.location2String(starLocation));
                // A receive time in the future gives a negative difference, reported as -1.
                sensorData.put("previous_point_timeliness", tempTimeDiff >= 0L ? tempTimeDiff / 1000L : -1);
                if (starAccuracy > 0.0F) {
                    sensorData.put("previous_point_loc_accuracy", String.format("%.2f", starAccuracy));
                }
            }

            sensorData.put("strategy_version", LocMdapAdapterUtils.getMultiStartPointStrategy().getStrategyVersion());
        } catch (Exception e) {
            LocationUtils.locationOfflineLog(TAG, "getSensorParamsFromLocation exception = " + e);
        }

        LocationUtils.locationOfflineLog(TAG, "getSensorParams = " + GsonUtil.toJson(sensorData));
        return sensorData;
    }

    /**
     * Entry point for location updates: a point must have valid coordinates, trip status 22 and
     * location source 3 before either cache sees it.
     */
    public void onLocationChange(HLLLocation location) {
        if (LocationUtils.checkLonLatInvalid(location)) {
            return;
        }
        int tripStatus = BaseDelegateManager.getInstance().getTripStatus();
        if (tripStatus != 22) {
            return;
        }
        if (location.getLocSource() != 3) {
            return;
        }
        // The two caches filter on separate accuracy limits, so a point can enter one and not the
        // other.
        this.updateMultiStartPointCache(location);
        this.updateCalculateFailCache(location);
    }
}
