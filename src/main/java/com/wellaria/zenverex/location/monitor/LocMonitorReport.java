/*
 * Counts location activity for one reporting round and sends the totals as analytics events and
 * log lines. All state is static and shared: string-keyed hashtables of counts, four int counters
 * and a round start time. The recording methods add to these, mostly only when the monitoring
 * switch from LocationMdapConfig is on. Keys are a location source, a provider name, or a source
 * prefix joined to a bucket string from LocUtils. reportLocIndicator sends one event per group
 * through ReportAnalyses under "base_map" and the business type. It then calls reset(), so each
 * event covers only the calls made since the previous report.
 */
package com.wellaria.zenverex.location.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.detect.HllDriftPointDetectManager;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationMdapConfig;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.ReportAnalyses;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;

public class LocMonitorReport {
    private static final String TAG = "LocMonitorReport";


    public static final String LBS_LOC_START_TOTAL = "lbs_loc_start_total";
    //定位失败原因，key = 定位源标识@错误码，value = 次数
    private static final Hashtable<String, Integer> LOC_ERROR_CODE_MAP = new Hashtable<>();
    /**
     * Counts onStartLocation calls per source string and is sent as lbs_loc_start_total.
     */
    private static final Hashtable<String, Long> LOC_START_MAP = new Hashtable<>();

    public static final String LBS_LOC_CALLBACK_FAIL = "lbs_loc_callback_fail";
    /**
     * Counts only callbacks flagged isSingle, per source string. Its event also carries the three
     * first-fix distributions.
     */
    private static final Hashtable<String, Long> LOC_START_SUCCESS_MAP = new Hashtable<>();
    public static final String LBS_LOC_START_SUCCESS = "lbs_loc_start_success";
    public static final String LBS_LOC_CALLBACK_FAIL_CAUSE = "lbs_loc_callback_fail_cause";
    /**
     * Counts every callback per source while monitoring is on. The sum of its values becomes
     * totalCount in the callback event.
     */
    private static final Hashtable<String, Long> LOC_CALLBACK_MAP = new Hashtable<>();
    //------------------------------------   定位失败数 --------------------------------------------------------//

    private static final Hashtable<String, Long> LOC_CALLBACK_FAIL_MAP = new Hashtable<>();

    /**
     * Keys are "<provider>_loc_first_callback_exception" or "<provider>_loc_callback_exception",
     * where the provider name comes from LocUtils.getHllProvider.
     */
    private static final Hashtable<String, Long> LOC_EXCEPTION_MAP = new Hashtable<>();
    public static final String LBS_LOC_TIMEOUT_EXCEPTION = "lbs_loc_timeout_exception";
    /**
     * Keyed by whatever non-empty status string is passed to onSysLocationStart.
     */
    private static final Hashtable<String, Long> LOC_SYS_START_RESULT_MAP = new Hashtable<>();
    private static final String SYS_LOC_START_RESULT_RATIO = "sys_loc_start_result_ratio";
    /**
     * These three first-fix tables are filled by firstEffectStatistics and sent only inside the
     * lbs_loc_start_success event.
     */
    private static final Hashtable<String, Long> LOC_FIRST_DURATION_DISTRIBUTION = new Hashtable<>();//统计首次开始定位返回结果的耗时次数
    private static final Hashtable<String, Long> LOC_FIRST_ACCURACY_DISTRIBUTION = new Hashtable<>();//统计首次定位的精度值分布
    private static final Hashtable<String, Long> LOC_FIRST_TYPE_DISTRIBUTION = new Hashtable<>();//统计首次定位的返回结果类型分布

    /**
     * These distribution tables are filled by locEffectStatistics for callbacks with valid
     * coordinates. They are sent inside the lbs_loc_callback_fail event through
     * addLocEffectStatistics.
     */
    private static final Hashtable<String, Long> LOC_ACCURACY_DISTRIBUTION = new Hashtable<>();//统计开始定位后返回结果的精度值分布
    private static final Hashtable<String, Long> LOC_RETURN_TIME_DISTRIBUTION = new Hashtable<>();//统计开始定位后定位结果返回的耗时时间
    private static final Hashtable<String, Long> LOC_TYPE_DISTRIBUTION = new Hashtable<>();//统计开始定位后返回结果的LocType分布
    private static final Hashtable<String, Long> LOC_ADDRESS_EMPTY_DISTRIBUTION = new Hashtable<>();//统计开始定位后返回结果的地址信息为空的次数

    public static final String LBS_LOC_CALLBACK_TOTAL = "lbs_loc_callback_total";
    /**
     * Holds two keys per source prefix, "address_total_count" and "address_empty_count", so the
     * empty rate is the second value divided by the first.
     */
    private static final Hashtable<String, Long> LOC_ADDRESS_EXCEPTION_COUNT = new Hashtable<>();//统计lbs的地址信息异常
    private static final Hashtable<String, Long> GPS_ACCURACY_STATUS_DISTRIBUTION = new Hashtable<>();//统计gps的可用状态分布



    /**
     * Plain int counters outside the hashtables. They are zeroed by reset() and sent as the
     * loc_source_repeat_ratio and loc_local_cache_hit_ratio events.
     */
    public static int LOC_SOURCE_MAYBE_REPEAT_TOTAL = 0;//可能重复的开始定位总次数
    public static int LOC_SOURCE_REPEAT_COUNT = 0;//可能重复的开始定位时发现重复的次数
    public static int LOC_CACHE_API_CALL_COUNT = 0;//调用getCacheLoc()的总次数
    public static int HIT_LOC_CACHE_COUNT = 0;//调用getCacheLoc()命中缓存的总次数

    /**
     * Wall-clock milliseconds set by reset(); it stays 0 until the first reset and is sent as
     * startTime in the callback event.
     */
    public static long LBS_LOCATION_START_TIME = 0;//本轮定位启动时间


    /**
     * Maps the provider name to a short flag and counts the flag with the error code. "network"
     * and "gps" share "sys", and unknown providers become "xx". For example, a gps fix with error
     * code 4 gives key "sys@4"; the first call stores 1 and the next stores 2.
     */
    public static void updateErrorCodeList(HLLLocation location) {
        if (location == null) {
            return;
        }
        String flag = "";
        String locSource = location.getProvider();
        switch (locSource) {
            case "tencent":
                flag = "tx";
                break;
            case "baidu":
                flag = "bd";
                break;
            case "gaode":
                flag = "gd";
                break;
            case "network":
            case "gps":
                flag = "sys";
                break;
            default:
                flag = "xx";
                break;
        }
        String key = flag + "@" + location.getErrorCode();
        Integer num = LOC_ERROR_CODE_MAP.get(key);
        if (num == null) {
            num = 0;
        }
        num += 1;
        LOC_ERROR_CODE_MAP.put(key, num);
    }

    /**
     * Joins every entry as key:count with "#" between entries, then deletes the trailing "#". For
     * {"sys@4":2, "tx@1":1} the result is "sys@4:2#tx@1:1", in hashtable iteration order, which is
     * not fixed. The empty check returns "" before deleteCharAt could run on an empty builder.
     */
    public static String getErrorCodeList() {
        if (LOC_ERROR_CODE_MAP.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        Set<String> keySet = LOC_ERROR_CODE_MAP.keySet();
        for (String key : keySet) {
            stringBuilder.append(key);
            stringBuilder.append(":");
            stringBuilder.append(LOC_ERROR_CODE_MAP.get(key));
            stringBuilder.append("#");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }


    /**
     * Clears every table and counter and stamps a new round start time. reportLocIndicator calls
     * it only after all events are sent, because each report reads these tables.
     */
    public static void reset() {
        LOC_SOURCE_REPEAT_COUNT = 0;
        LOC_SOURCE_MAYBE_REPEAT_TOTAL = 0;
        LOC_CACHE_API_CALL_COUNT = 0;
        HIT_LOC_CACHE_COUNT = 0;
        LOC_ERROR_CODE_MAP.clear();
        LOC_CALLBACK_MAP.clear();
        LOC_CALLBACK_FAIL_MAP.clear();
        LOC_START_MAP.clear();
        LOC_EXCEPTION_MAP.clear();
        LOC_START_SUCCESS_MAP.clear();
        LOC_SYS_START_RESULT_MAP.clear();
        LBS_LOCATION_START_TIME = System.currentTimeMillis();
        LOC_ACCURACY_DISTRIBUTION.clear();
        LOC_TYPE_DISTRIBUTION.clear();
        LOC_FIRST_DURATION_DISTRIBUTION.clear();
        LOC_FIRST_ACCURACY_DISTRIBUTION.clear();
        LOC_FIRST_TYPE_DISTRIBUTION.clear();
        LOC_RETURN_TIME_DISTRIBUTION.clear();
        LOC_ADDRESS_EMPTY_DISTRIBUTION.clear();
        LOC_ADDRESS_EXCEPTION_COUNT.clear();
        GPS_ACCURACY_STATUS_DISTRIBUTION.clear();
    }


    //------------------------------------   定位次数统计 --------------------------------------------------------//

    public static void onStartLocation(String locSource) {
        // A null or empty source is dropped by mapValueAdd.
        if (LocationMdapConfig.getLocValue().isNeedMonitorReport()) {
            mapValueAdd(LOC_START_MAP, locSource);
        }
    }


    //------------------------------------   监听定位开始后定位超时 --------------------------------------------------------//
    // 定位发起后，超过30s后还没有收到定位结果回调

    public static void onLocationFirstException(int locSource) {
        // Turns the int source into a provider name; an unknown source maps to an empty name and
        // is not counted. This is not gated by the monitoring switch. LocTimeoutMonitor's handler
        // calls it when a 30000 ms timeout fires.
        String key = LocUtils.getHllProvider(locSource);
        if (!TextUtils.isEmpty(key)) {
            mapValueAdd(LOC_EXCEPTION_MAP, String.format(Locale.CHINA, "%s_loc_first_callback_exception", key));
        }
    }

    //从开始定位后一直没有收到过result回调（包括定位失败）
    public static void onLocationException(int locSource) {
        String key = LocUtils.getHllProvider(locSource);
        if (!TextUtils.isEmpty(key)) {
            mapValueAdd(LOC_EXCEPTION_MAP, String.format(Locale.CHINA, "%s_loc_callback_exception", key));
        }
    }


    /**
     * Read-then-put increment: a missing key starts from 0, so the first call stores 1. A null map
     * or an empty key leaves everything unchanged.
     */
    private static void mapValueAdd(Hashtable<String, Long> map, String key) {
        if (map == null || TextUtils.isEmpty(key)) {
            return;
        }
        Long value = map.get(key);
        if (value == null) {
            value = 0L;
        }
        value += 1;
        map.put(key, value);
    }

    /**
     * Steps run in this order. A single callback counts a start success and runs the first-fix
     * stats, which do their own validity check. Every callback then counts toward the total.
     * Invalid coordinates count as a failure and record the error code; valid ones feed the effect
     * distributions. option is dereferenced on both the single path and the valid path.
     */
    public static void onLocationCallback(int locSource, HllLocationClientOption option, String locSourceStr, HLLLocation hllLocation, boolean isSingle) {
        if (LocationMdapConfig.getLocValue().isNeedMonitorReport()) {
            if (isSingle) {
                mapValueAdd(LOC_START_SUCCESS_MAP, locSourceStr);
                firstEffectStatistics(locSource, option, hllLocation);
            }
            mapValueAdd(LOC_CALLBACK_MAP, locSourceStr);
            if (LocUtils.checkLonLatInvalid(hllLocation)) {
                mapValueAdd(LOC_CALLBACK_FAIL_MAP, locSourceStr);
                updateErrorCodeList(hllLocation);
            } else {
                locEffectStatistics(locSource, hllLocation, option);
            }
        }
    }


    public static void sensorsReport(String eventName, HashMap<String, Object> eventProperties) {
        if (eventProperties != null && !TextUtils.isEmpty(eventName)) {

            // The business type is turned into a string by concatenating it with "".
            ReportAnalyses.report("base_map", "" + DelegateContext.getBizType(), eventName, eventProperties);

            // A Gson or logging exception is caught after the event has already been handed to
            // ReportAnalyses, so it does not undo the report.
            try {
                String str = TAG.concat("||").concat(eventName);
                String json = new Gson().toJson(eventProperties);
                LogUtils.logInfo(str, json, true);
                LogUtils.logInfo(str, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void onLocationStartReport() {
        traversalSceneReportIndicator(LOC_START_MAP, LBS_LOC_START_TOTAL);
    }

    public static void onLocationStartSuccessReport() {
        traversalSceneReportIndicator(LOC_START_SUCCESS_MAP, LBS_LOC_START_SUCCESS);
    }


    //------------------------------------   定位服务效果统计 --------------------------------------------------------//
    public static void locEffectStatistics(int locSource, HLLLocation hllLocation, HllLocationClientOption option) {
        // Each present field adds one count under the source prefix joined to its LocUtils bucket
        // string. A bucket that comes back empty is skipped for that field only, so one callback
        // can add to between zero and six keys.
        String locSourcePrefix = LocUtils.getLocSourcePrefix(locSource);

        String gpsAccuracyStatus = LocUtils.getGpsStatusDistribution(hllLocation.getGpsAccuracyStatus());//GPS可用状态分布
        if (!TextUtils.isEmpty(gpsAccuracyStatus)) {
            StringBuilder key = new StringBuilder();
            key.append(locSourcePrefix).append(gpsAccuracyStatus);
            mapValueAdd(GPS_ACCURACY_STATUS_DISTRIBUTION, key.toString());
        }

        String accuracyIndicator = LocUtils.getLocAccuracyDistribution(hllLocation.getAccuracy());//精度分布
        if (!TextUtils.isEmpty(accuracyIndicator)) {
            StringBuilder key = new StringBuilder();
            key.append(locSourcePrefix).append(accuracyIndicator);
            mapValueAdd(LOC_ACCURACY_DISTRIBUTION, key.toString());
        }

        String typeIndicator = LocUtils.getLocTypeStr(hllLocation.getLocType());//返回结果类型分布
        if (!TextUtils.isEmpty(typeIndicator)) {
            StringBuilder key = new StringBuilder();
            key.append(locSourcePrefix).append(typeIndicator);
            mapValueAdd(LOC_TYPE_DISTRIBUTION, key.toString());
        }

        // Age of the fix in wall-clock milliseconds. For example, a fix stamped 1500 ms ago passes
        // 1500 to getReturnTimeDistribution.
        String returnTimeIndicator = LocUtils.getReturnTimeDistribution(System.currentTimeMillis() - hllLocation.getTime());//时序分布
        if (!TextUtils.isEmpty(returnTimeIndicator)) {
            StringBuilder key = new StringBuilder();
            key.append(locSourcePrefix).append(returnTimeIndicator);
            mapValueAdd(LOC_RETURN_TIME_DISTRIBUTION, key.toString());
        }

        // Every callback that asked for an address counts toward the total. The empty count and
        // the per-kind empty distribution grow only when getAddressEmptyStr reports something
        // missing.
        if (option.isNeedAddress()) {
            StringBuilder key = new StringBuilder();
            StringBuilder addressEmptyKey = key.append(locSourcePrefix).append("address_total_count");
            mapValueAdd(LOC_ADDRESS_EXCEPTION_COUNT, addressEmptyKey.toString());//需要地址信息的总次数
            String addressEmptyStr = LocUtils.getAddressEmptyStr(hllLocation);//地址信息为空分布
            if (!TextUtils.isEmpty(addressEmptyStr)) {
                // The builder is emptied and reused, and addressEmptyKey points at the same
                // builder, so the second key replaces the first rather than extending it.
                key.setLength(0);
                addressEmptyKey = key.append(locSourcePrefix).append("address_empty_count");
                mapValueAdd(LOC_ADDRESS_EXCEPTION_COUNT, addressEmptyKey.toString());//地址信息为空的次数

                StringBuilder emptyKey = new StringBuilder();
                emptyKey.append(locSourcePrefix).append(addressEmptyStr);
                mapValueAdd(LOC_ADDRESS_EMPTY_DISTRIBUTION, emptyKey.toString());//地址信息为空分布
            }
        }
    }

    /**
     * First-fix duration is elapsedRealtime minus option.getLocStartTime(), so that start time
     * must come from the same clock. For example, a start at 10000 and a callback at 12500 give
     * 2500 ms. A start time of 0 or less skips the duration step.
     */
    private static void firstEffectStatistics(int locSource, HllLocationClientOption option, HLLLocation hllLocation) {
        if (option.getLocStartTime() > 0l) {
            long first = SystemClock.elapsedRealtime() - option.getLocStartTime();//首次定位耗时时长
            String firstDurationIndicator = LocUtils.getFirstDurationDistribution(first);
            // This return also skips the first-fix accuracy and type counts below, not only the
            // duration.
            if (TextUtils.isEmpty(firstDurationIndicator)) {
                return;
            }
            StringBuilder key = new StringBuilder();
            key.append(LocUtils.getLocSourcePrefix(locSource)).append(firstDurationIndicator);
            mapValueAdd(LOC_FIRST_DURATION_DISTRIBUTION, key.toString());
        }

        //判断首次定位有效性
        if (LocUtils.checkLonLatInvalid(hllLocation)) {
            return;
        }

        StringBuilder key = new StringBuilder();
        String locSourcePrefix = LocUtils.getLocSourcePrefix(locSource);
        key.append(locSourcePrefix).append("first_");
        // Records the length of "<prefix>first_" so the builder can be cut back before the type
        // bucket is appended. Without this the type key would also carry the accuracy bucket.
        int splitFirstLengthIndex = key.length();
        String accuracyIndicator = LocUtils.getLocAccuracyDistribution(hllLocation.getAccuracy());//首次精度值分布
        if (!TextUtils.isEmpty(accuracyIndicator)) {
            key.append(accuracyIndicator);
            mapValueAdd(LOC_FIRST_ACCURACY_DISTRIBUTION, key.toString());
        }

        //LOC_FIRST_TYPE_DISTRIBUTION
        key.setLength(splitFirstLengthIndex);
        String typeIndicator = LocUtils.getLocTypeStr(hllLocation.getLocType());//首次返回结果类型分布
        if (!TextUtils.isEmpty(typeIndicator)) {
            key.append(typeIndicator);
            mapValueAdd(LOC_FIRST_TYPE_DISTRIBUTION, key.toString());
        }

    }

    public static void onLocationExceptionReport() {
        traversalSceneReportIndicator(LOC_EXCEPTION_MAP, LBS_LOC_TIMEOUT_EXCEPTION);
    }


    /**
     * An empty table sends nothing at all, even for the start-success event whose first-fix data
     * would otherwise ride along. Empty keys are skipped and null counts become 0 before the event
     * is sent and logged.
     */
    private static void traversalSceneReportIndicator(Hashtable<String, Long> reportTable, String indicator) {
        if (reportTable.isEmpty()) {
            return;
        }
        HashMap<String, Object> properties = new HashMap<>(12);
        Set<String> keys = reportTable.keySet();
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                Long value = reportTable.get(key);
                if (value == null) {
                    value = 0L;
                }
                properties.put(key, value);
            }
        }

        // Only the start-success event merges the three first-fix tables. A first-fix key equal to
        // an existing key would overwrite its value.
        if (LBS_LOC_START_SUCCESS.equals(indicator)) {
            //LOC_FIRST_DURATION_DISTRIBUTION
            Set<String> firstLocDurationKeys = LOC_FIRST_DURATION_DISTRIBUTION.keySet();
            for (String firstLocDurationKey : firstLocDurationKeys) {
                if (TextUtils.isEmpty(firstLocDurationKey)) {
                    continue;
                }
                Long value1 = LOC_FIRST_DURATION_DISTRIBUTION.get(firstLocDurationKey);
                properties.put(firstLocDurationKey, value1);
            }

            //LOC_FIRST_TYPE_DISTRIBUTION
            Set<String> firstLocTypeKeys = LOC_FIRST_TYPE_DISTRIBUTION.keySet();
            for (String firstLocTypekey : firstLocTypeKeys) {
                if (TextUtils.isEmpty(firstLocTypekey)) {
                    continue;
                }
                Long value1 = LOC_FIRST_TYPE_DISTRIBUTION.get(firstLocTypekey);
                properties.put(firstLocTypekey, value1);
            }

            //LOC_FIRST_ACCURACY_DISTRIBUTION
            Set<String> firstLocAccuracyKeys = LOC_FIRST_ACCURACY_DISTRIBUTION.keySet();
            for (String firstLocAccuracykey : firstLocAccuracyKeys) {
                if (TextUtils.isEmpty(firstLocAccuracykey)) {
                    continue;
                }
                Long value1 = LOC_FIRST_ACCURACY_DISTRIBUTION.get(firstLocAccuracykey);
                properties.put(firstLocAccuracykey, value1);
            }

        }

        ReportAnalyses.report("base_map", String.valueOf(DelegateContext.getBizType()), indicator, properties);
        printReport(indicator, properties);
    }


    /**
     * Only non-empty status strings are counted, and only while monitoring is on.
     */
    public static void onSysLocationStart(String status) {
        if (LocationMdapConfig.getLocValue().isNeedMonitorReport() && !TextUtils.isEmpty(status)) {
            mapValueAdd(LOC_SYS_START_RESULT_MAP, status);
        }
    }

    public static void onSysLocationStartResultReport() {
        traversalSceneReportIndicator(LOC_SYS_START_RESULT_MAP, SYS_LOC_START_RESULT_RATIO);
    }

    /**
     * Unlike traversalSceneReportIndicator, this sends even when every table is empty. For
     * example, callbacks {gps:5, network:3} and failures {network:1} give gps_total 5,
     * network_total 3, network_fail 1, totalCount 8 and failCount 1. Error-code keys such as
     * "sys@4" are then added as "sys_4", followed by the effect distributions.
     */
    public static void onLocationCallbackReport() {
        HashMap<String, Object> properties = new HashMap<>(24);
        Set<String> keys = LOC_CALLBACK_MAP.keySet();
        long totalCount = 0;
        long failCount = 0;
        Long value;
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                value = LOC_CALLBACK_MAP.get(key);
                if (value == null) {
                    value = 0L;
                }
                totalCount += value;
                properties.put(key.concat("_total"), value);
            }
        }

        keys = LOC_CALLBACK_FAIL_MAP.keySet();
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                value = LOC_CALLBACK_FAIL_MAP.get(key);
                if (value == null) {
                    value = 0L;
                }
                failCount += value;
                properties.put(key.concat("_fail"), value);
            }
        }
        properties.put("startTime", LBS_LOCATION_START_TIME);
        properties.put("failCount", failCount);
        properties.put("totalCount", totalCount);
        properties.put("errorCodeList", getErrorCodeList());
        //发送定位失败原因
        onLocationFailReport(LBS_LOC_CALLBACK_FAIL_CAUSE, LOC_ERROR_CODE_MAP, properties);
        //发送定位效果统计指标数据
        addLocEffectStatistics(properties);
        ReportAnalyses.report("base_map", "" + DelegateContext.getBizType(), LBS_LOC_CALLBACK_FAIL, properties);
        printReport(LBS_LOC_CALLBACK_FAIL, properties);
    }

    //添加定位效果统计指标数据
    private static void addLocEffectStatistics(HashMap<String, Object> properties) {
        // Copies the six effect tables into the callback event's properties, skipping empty keys.
        // A key that repeats across tables keeps the value written last.
        Set<String> gpsAccuracyKeys = GPS_ACCURACY_STATUS_DISTRIBUTION.keySet();
        for (String accuracyKey : gpsAccuracyKeys) {
            if (TextUtils.isEmpty(accuracyKey)) {
                continue;
            }
            Long value1 = GPS_ACCURACY_STATUS_DISTRIBUTION.get(accuracyKey);
            properties.put(accuracyKey, value1);
        }
        Set<String> typeKeys = LOC_TYPE_DISTRIBUTION.keySet();
        for (String typeKey : typeKeys) {
            if (TextUtils.isEmpty(typeKey)) {
                continue;
            }
            Long value1 = LOC_TYPE_DISTRIBUTION.get(typeKey);
            properties.put(typeKey, value1);
        }
        Set<String> accurkeyKeys = LOC_ACCURACY_DISTRIBUTION.keySet();
        for (String accurkey : accurkeyKeys) {
            if (TextUtils.isEmpty(accurkey)) {
                continue;
            }
            Long value = LOC_ACCURACY_DISTRIBUTION.get(accurkey);
            properties.put(accurkey, value);
        }
        Set<String> retTimekeys = LOC_RETURN_TIME_DISTRIBUTION.keySet();
        for (String retTimekey : retTimekeys) {
            if (TextUtils.isEmpty(retTimekey)) {
                continue;
            }
            Long value = LOC_RETURN_TIME_DISTRIBUTION.get(retTimekey);
            properties.put(retTimekey, value);
        }
        Set<String> addressEmptykeys = LOC_ADDRESS_EMPTY_DISTRIBUTION.keySet();
        for (String addressEmptykey : addressEmptykeys) {
            if (TextUtils.isEmpty(addressEmptykey)) {
                continue;
            }
            Long value = LOC_ADDRESS_EMPTY_DISTRIBUTION.get(addressEmptykey);
            properties.put(addressEmptykey, value);
        }
        Set<String> addressExceptionkeys = LOC_ADDRESS_EXCEPTION_COUNT.keySet();
        for (String addressExceptionkey : addressExceptionkeys) {
            if (TextUtils.isEmpty(addressExceptionkey)) {
                continue;
            }
            Long value = LOC_ADDRESS_EXCEPTION_COUNT.get(addressExceptionkey);
            properties.put(addressExceptionkey, value);
        }
    }

    //定位失败原因
    private static void onLocationFailReport(String eventName, Hashtable<String, Integer> reportTable, HashMap<String, Object> properties) {
        // Adds each error-code count to the given properties, with "@" turned into "_". Null
        // counts become 0.
        if (reportTable.isEmpty()) {
            return;
        }
        Set<String> keys = reportTable.keySet();
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                Integer value = reportTable.get(key);
                if (value == null) {
                    value = 0;
                }
                properties.put(key.replace("@", "_"), value);
            }
        }
    }

    //统计可能重复的开始定位请求
    public static void onLocClientMaybeRefresh(boolean isDiffrentClient) {
        // Every call counts toward the total; only calls with isDiffrentClient false also count as
        // repeats.
        LOC_SOURCE_MAYBE_REPEAT_TOTAL++;
        if (!isDiffrentClient) {
            LOC_SOURCE_REPEAT_COUNT++;
        }
    }

    public static void onCallGetCacheLocMethod(boolean isUseCacheLoc) {
        // Every call counts toward methodCallCount; only calls that used the cache also raise
        // HIT_LOC_CACHE_COUNT.
        LOC_CACHE_API_CALL_COUNT++;
        if (isUseCacheLoc) {
            HIT_LOC_CACHE_COUNT++;
        }
    }

    private static void onLocSourceRepeatReport() {
        // "loc_source_repeat_ratio"= {"locStartCount":45,"locRepeatCount":12}
        // 定位启动总次数 ,定位启动重复总次数
        HashMap<String, Object> properties = new HashMap<>(2);
        // Sent every round, even when both counts are 0.
        properties.put("locRepeatCount", LOC_SOURCE_REPEAT_COUNT);
        properties.put("locStartCount", LOC_SOURCE_MAYBE_REPEAT_TOTAL);
        ReportAnalyses.report("base_map", "" + DelegateContext.getBizType(), "loc_source_repeat_ratio", properties);
        printReport("loc_source_repeat_ratio", properties);

    }

    private static void onLocCacheRatioReport() {
        // "loc_local_cache_hit_ratio" = {"methodCallCount":45,"localCacheCount":35}
        // 定位缓存调用总次数,定位命中缓存的总次数
        HashMap<String, Object> properties = new HashMap<>(2);
        // Sent every round, even when no cache call was made.
        properties.put("localCacheCount", HIT_LOC_CACHE_COUNT);
        properties.put("methodCallCount", LOC_CACHE_API_CALL_COUNT);
        ReportAnalyses.report("base_map", "" + DelegateContext.getBizType(), "loc_local_cache_hit_ratio", properties);
        printReport("loc_local_cache_hit_ratio", properties);
    }


    //--- 每轮定位结束，进行指标上报
    public static void reportLocIndicator() {
        // The drift-point report runs on every call. The monitoring reports and reset() run only
        // when the switch is on, so with it off the ungated counters keep their values across
        // rounds.
        HllDriftPointDetectManager.getInstance().reportIndicator();//每轮定位返回时，进行飘点指标上报
        if (LocationMdapConfig.getLocValue().isNeedMonitorReport()) {
            //定位启动成功率
            onLocationStartReport();
            onLocationStartSuccessReport();
            //定位回调统计
            onLocationCallbackReport();
            // 频繁调用开始定位
            onLocSourceRepeatReport();
            //定位缓存命中率
            onLocCacheRatioReport();
            // 定位一次回调业务未回调统计
            onLocationExceptionReport();
            // reset() has to follow all the reports, since each one reads the tables it clears.
            onSysLocationStartResultReport();
            //--- 每轮定位结束，重置统计数据
            reset();
        }
    }


    /**
     * A null map logs nothing, and any Gson or logging exception is caught and printed.
     */
    public static void printReport(String indicator, HashMap<String, Object> hashMap) {
        if (hashMap == null) {
            return;
        }
        try {
            LogUtils.logInfo(TAG.concat("||").concat(indicator), new Gson().toJson(hashMap), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
