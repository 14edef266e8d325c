/*
 * Decides whether a client's location option changed enough to matter, and merges the options of
 * many clients into one request. isOptionChanged compares fields in tiers chosen by the request
 * type. mergeOptions folds every non-null option into a single option that meets the most
 * demanding of them, with helpers for GNSS source, mode and interval.
 */
package com.wellaria.zenverex.location.controller;

import android.app.Notification;
import android.webkit.WebView;

import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.HLLLocationClientOption.LocationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Desc: 合并option</>
 */
public class LocationOptionMerger {

    /**
     * 判断新旧option请求是否发生变化
     *
     * @param lastOption 旧option请求
     * @param newOption  新option请求
     * @param type       定位请求type
     * @return 是否发生变化
     */
    protected static boolean isOptionChanged(int type, HLLLocationClientOption lastOption, HLLLocationClientOption newOption) {
        // No previous option always counts as a change. Past this point newOption is dereferenced,
        // so it must not be null.
        if (lastOption == null) {
            return true;
        }

        //定位间隔
        if (lastOption.getTimeInterval() != newOption.getTimeInterval()) {
            return true;
        }

        //单次定位
        if (lastOption.isOnceLocation() != newOption.isOnceLocation()) {
            return true;
        }

        //是否需要地址信息
        if (lastOption.isNeedAddress() != newOption.isNeedAddress()) {
            return true;
        }

        //定位模式
        if (lastOption.getLocationMode() != newOption.getLocationMode()) {
            return true;
        }

        // type为2时只比较以上字段
        if (type == 2) {
            return false;
        }

        //助理定位网页
        if (lastOption.getAssistantLocationWebView() != newOption.getAssistantLocationWebView()) {
            return true;
        }
        //前台定位服务
        if (lastOption.getForegroundNotificationId() != newOption.getForegroundNotificationId()) {
            return true;
        }
        if (lastOption.getForegroundNotification() != newOption.getForegroundNotification()) {
            return true;
        }
        //GNSS源
        if (lastOption.getGnssSource() != newOption.getGnssSource()) {
            return true;
        }
        if (type != 0) {
            return false;
        }

        if (lastOption.getHttpTimeout() != newOption.getHttpTimeout()) {
            return true;
        }

        if (lastOption.isLocationCacheEnable() != newOption.isLocationCacheEnable()) {
            return true;
        }
        return false;
    }

    protected static HLLLocationClientOption mergeOptions(List<HLLLocationClientOption> options) {
        // Each field starts at its merge identity. Once and cache stay true until some option
        // clears them, and address turns on if any option asks for it. Zero means no GNSS source,
        // notification, interval or HTTP timeout yet.
        boolean isOnceLocation = true;
        boolean isNeedAddress = false;
        int gnssSource = 0;
        int foregroundNotificationId = 0;
        int timeInterval = 0;
        Notification foregroundNotification = null;
        ArrayList<Integer> allInterval = new ArrayList<>();
        LocationMode locationMode = null;
        WebView assistantLocationWebView = null;
        long httpTimeout = 0;
        boolean isLocationCacheEnable = true;

        for (HLLLocationClientOption tmp : options) {
            if (tmp == null) {
                continue;
            }
            if (tmp.isNeedAddress()) {
                isNeedAddress = true;
            }
            // Only continuous options contribute intervals, and timeInterval tracks the smallest:
            // 3000 then 2000 gives 2000.
            if (!tmp.isOnceLocation()) {
                isOnceLocation = false;
                allInterval.add(tmp.getTimeInterval());
                if (timeInterval == 0 ||
                        timeInterval > tmp.getTimeInterval()) {
                    timeInterval = tmp.getTimeInterval();
                }
            }
            gnssSource = maxGnssSource(gnssSource, tmp);

            locationMode = mergeLocationMode(locationMode, tmp);

            // The first option carrying both a nonzero id and a notification wins; later ones are
            // ignored.
            if (foregroundNotificationId == 0 && foregroundNotification == null &&
                    tmp.getForegroundNotificationId() != 0 && tmp.getForegroundNotification() != null) {
                foregroundNotificationId = tmp.getForegroundNotificationId();
                foregroundNotification = tmp.getForegroundNotification();

            }

            // Unlike the notification, the last non-null web view wins.
            if (tmp.getAssistantLocationWebView() != null) {
                assistantLocationWebView = tmp.getAssistantLocationWebView();
            }

            // Zero or negative timeouts are ignored. The result is the smallest positive timeout,
            // or 0 if there is none.
            if (tmp.getHttpTimeout() > 0) {
                if (httpTimeout == 0) {
                    httpTimeout = tmp.getHttpTimeout();
                } else {
                    httpTimeout = Math.min(httpTimeout, tmp.getHttpTimeout());
                }
            }
            if (!tmp.isLocationCacheEnable()) {
                isLocationCacheEnable = false;
            }
        }

        HLLLocationClientOption ret = new HLLLocationClientOption();
        ret.setOnceLocation(isOnceLocation);
        ret.setNeedAddress(isNeedAddress);
        ret.setForegroundNotification(foregroundNotification);
        ret.setForegroundNotificationId(foregroundNotificationId);
        // A null mode, as from an empty list, falls back to HIGH_ACCURACY.
        ret.setLocationMode(locationMode == null ? LocationMode.HIGH_ACCURACY : locationMode);
        ret.setGnssSource(gnssSource);
        ret.setTimeInterval(computeInterval(allInterval, timeInterval));
        ret.setAssistantLocationWebView(assistantLocationWebView);
        ret.setLocationCacheEnable(isLocationCacheEnable);
        ret.setHttpTimeout(httpTimeout);
        return ret;
    }

    /**
     * Keeps the larger GNSS source number across options.
     */
    private static int maxGnssSource(int defaultValue, HLLLocationClientOption tmp) {
        return tmp.getGnssSource() > defaultValue ? tmp.getGnssSource() : defaultValue;
    }

    private static LocationMode mergeLocationMode(LocationMode defaultValue, HLLLocationClientOption option) {
        // HIGH_ACCURACY absorbs everything, and mixing BATTERY_SAVING with DEVICE_SENSORS also
        // yields HIGH_ACCURACY. Otherwise the first non-null mode is kept, so BATTERY_SAVING then
        // BATTERY_SAVING stays BATTERY_SAVING.
        if (defaultValue == LocationMode.HIGH_ACCURACY || option.getLocationMode() == LocationMode.HIGH_ACCURACY) {
            return LocationMode.HIGH_ACCURACY;
        }

        if (defaultValue == LocationMode.BATTERY_SAVING && option.getLocationMode() == LocationMode.DEVICE_SENSORS) {
            return LocationMode.HIGH_ACCURACY;
        }

        if (defaultValue == LocationMode.DEVICE_SENSORS && option.getLocationMode() == LocationMode.BATTERY_SAVING) {
            return LocationMode.HIGH_ACCURACY;
        }

        if (defaultValue == null) {
            return option.getLocationMode();
        }

        return defaultValue;
    }

    /**
     * Returns min only if every continuous interval is a multiple of it, so one timer serves all
     * clients. For example, 2000 and 4000 give 2000, while 2000 and 3000 fall back to 1000. No
     * continuous option (min 0) also gives 1000, and that zero check keeps the modulo from
     * dividing by zero.
     */
    private static int computeInterval(ArrayList<Integer> allInterval, int min) {
        if (min == 0) {
            return 1000;
        }

        boolean allIntervalOk = true;
        for (Integer integer : allInterval) {
            if (integer % min != 0) {
                allIntervalOk = false;
                break;
            }
        }

        // 如果不满足 则给默认值
        if (!allIntervalOk) {
            return 1000;
        }
        return min;
    }
}
