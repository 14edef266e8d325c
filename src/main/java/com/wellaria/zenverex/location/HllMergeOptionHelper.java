/*
 * Combines the options of several location clients into one option for a shared engine, and
 * decides whether a changed option requires refreshing that engine. getMergeOption scans only
 * started clients and resolves conflicting fields, delegating mode and interval choice to
 * getLocationMode and getBestTimeInterval. isRefreshOption compares an old and a new option field
 * by field, with extra fields checked only for some sources.
 */
package com.wellaria.zenverex.location;

import android.app.Notification;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class HllMergeOptionHelper {

    /**
     * Only static helpers; instances are not meant to exist.
     */
    private HllMergeOptionHelper() {
    }

    /**
     * 判断两个option是否一样，如果不一样需要重新更新
     *
     * @return true 代表option 不同 需要定位引擎刷新
     */
    protected static boolean isRefreshOption(int locationSource, HllLocationClientOption oldOption, HllLocationClientOption newOption) {

        // A null old option always forces a refresh; newOption must be non-null, since its getters
        // are called unguarded.
        if (oldOption == null) {
            return true;
        }

        if (oldOption.getTimeInterval() != newOption.getTimeInterval()) {
            return true;
        }

        if (oldOption.isOnceLocation() != newOption.isOnceLocation()) {
            return true;
        }

        if (oldOption.isNeedAddress() != newOption.isNeedAddress()) {
            return true;
        }

        if (oldOption.getLocationMode() != newOption.getLocationMode()) {
            return true;
        }
        // 定位源为2时，只需要判断上面几个参数
        if (locationSource == 2) {
            // For source 2 only interval, once flag, address flag and mode count; web view,
            // notification and the source-0 fields are ignored.
            return false;
        }

        // 下面是其它定位sdk需要刷新的option
        if (oldOption.getAssistantLocationWebView() != newOption.getAssistantLocationWebView()) {
            return true;
        }

        if (oldOption.getForegroundNotificationId() != newOption.getForegroundNotificationId()) {
            return true;
        }

        // Web view and notification are compared by reference, so a new but equal Notification
        // object still triggers a refresh.
        if (oldOption.getForegroundNotification() != newOption.getForegroundNotification()) {
            return true;
        }

        // 下面是高德特有的需要刷新的option
        if (locationSource == 0) {
            // Only source 0 also compares HTTP timeout and the cache flag.
            if (oldOption.getHttpTimeout() != newOption.getHttpTimeout()) {
                return true;
            }

            if (oldOption.isLocationCacheEnable() != newOption.isLocationCacheEnable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A null or empty list returns currentOption unchanged; otherwise a fresh option is built,
     * even when every client is skipped.
     */
    protected static HllLocationClientOption getMergeOption(CopyOnWriteArrayList<HllLocationClient> mLocationClientList, HllLocationClientOption currentOption) {
        if (mLocationClientList == null || mLocationClientList.isEmpty()) {
            return currentOption;
        }
        // Defaults: once-location unless any started client runs continuously, no address unless
        // any needs it, cache on unless any disables it.
        boolean isOnceLocation = true;
        boolean isNeedAddress = false;
        HllLocationClientOption.LocationMode locationMode = null;
        int notificationId = 0;
        Notification notification = null;
        int timeInterval = 0;
        WebView assistantLocationWebView = null;
        long httpTimeout = 0;
        boolean isLocationCacheEnable = true;
        ArrayList<Integer> timeIntervals = new ArrayList<Integer>();

        for (HllLocationClient hllLocationClient : mLocationClientList) {
            // Null clients, null options and options not marked as started are skipped, so stopped
            // clients never affect the merge.
            if (hllLocationClient == null || hllLocationClient.getClientOption() == null) {
                continue;
            }
            if(!hllLocationClient.getClientOption().getStartLocation()){
                continue;
            }
            HllLocationClientOption clientOption = hllLocationClient.getClientOption();

            if (clientOption.isNeedAddress()) {
                isNeedAddress = true;
            }

            // Only continuous clients feed timeIntervals, which getBestTimeInterval later checks
            // against the minimum.
            if (!clientOption.isOnceLocation()) {
                timeIntervals.add(clientOption.getTimeInterval());
                isOnceLocation = false;
            }

            locationMode = getLocationMode(locationMode, clientOption);

            // The first started client with both a non-zero id and a non-null notification wins;
            // later ones are ignored.
            if (notificationId == 0 && notification == null) {
                if (clientOption.getForegroundNotificationId() != 0 && clientOption.getForegroundNotification() != null) {
                    notificationId = clientOption.getForegroundNotificationId();
                    notification = clientOption.getForegroundNotification();
                }
            }

            // Keeps the smallest interval over all started clients, once-location ones included; 0
            // counts as unset, so a client reporting 0 is overwritten by the next client's value.
            if (timeInterval == 0 || timeInterval > clientOption.getTimeInterval()) {
                timeInterval = clientOption.getTimeInterval();
            }

            // The last non-null web view seen wins.
            if(clientOption.getAssistantLocationWebView()!=null){
                assistantLocationWebView = clientOption.getAssistantLocationWebView();
            }

            long currentHttpTimeout = clientOption.getHttpTimeout();
            // Non-positive timeouts are ignored; httpTimeout becomes the smallest positive one,
            // e.g. 8000 then 5000 gives 5000, and stays 0 if none is positive.
            if (currentHttpTimeout > 0) {
                currentHttpTimeout = clientOption.getHttpTimeout();
                if (httpTimeout != 0) {
                    currentHttpTimeout = Math.min(httpTimeout, currentHttpTimeout);
                }
                httpTimeout = currentHttpTimeout;
            }

            if (!clientOption.isLocationCacheEnable()) {
                isLocationCacheEnable = false;
            }

        }

        HllLocationClientOption mergeOption = new HllLocationClientOption();
        mergeOption.setOnceLocation(isOnceLocation);
        mergeOption.setNeedAddress(isNeedAddress);
        mergeOption.setForegroundNotification(notification);
        mergeOption.setForegroundNotificationId(notificationId);
        // A null mode, as when no client was started, defaults to HIGH_ACCURACY.
        mergeOption.setLocationMode(locationMode == null ? HllLocationClientOption.LocationMode.HIGH_ACCURACY : locationMode);
        mergeOption.setTimeInterval(getBestTimeInterval(timeIntervals, timeInterval));
        mergeOption.setAssistantLocationWebView(assistantLocationWebView);
        mergeOption.setLocationCacheEnable(isLocationCacheEnable);
        mergeOption.setHttpTimeout(httpTimeout);
        return mergeOption;
    }

    /**
     * Returns HIGH_ACCURACY if either mode is HIGH_ACCURACY, or if BATTERY_SAVING meets
     * DEVICE_SENSORS in either order; otherwise keeps lastMode, or the client's mode when lastMode
     * is still null, e.g. DEVICE_SENSORS with DEVICE_SENSORS stays DEVICE_SENSORS.
     */
    private static HllLocationClientOption.LocationMode getLocationMode(HllLocationClientOption.LocationMode lastMode, HllLocationClientOption hllLocationClientOption) {
        if (lastMode == HllLocationClientOption.LocationMode.HIGH_ACCURACY ||
                hllLocationClientOption.getLocationMode() == HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
            return HllLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else if (lastMode == HllLocationClientOption.LocationMode.BATTERY_SAVING &&
                hllLocationClientOption.getLocationMode() == HllLocationClientOption.LocationMode.DEVICE_SENSORS) {
            return HllLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else if (lastMode == HllLocationClientOption.LocationMode.DEVICE_SENSORS &&
                hllLocationClientOption.getLocationMode() == HllLocationClientOption.LocationMode.BATTERY_SAVING) {
            return HllLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else {
            if(lastMode==null){
                return hllLocationClientOption.getLocationMode();
            }else{
                return lastMode;
            }
        }
    }

    /**
     * Uses the minimum interval only if every continuous interval is an exact multiple of it:
     * minimum 2000 with [2000, 6000] gives 2000, with [2000, 3000] gives
     * DEFAULT_MIN_TIME_INTERVAL; an empty list keeps the minimum.
     */
    private static int getBestTimeInterval(ArrayList<Integer> timeIntervals, int timeInterval) {
        boolean canMerge = true;
        for (int currentTimeInterval : timeIntervals) {
            if (!(currentTimeInterval % timeInterval == 0)) {
                canMerge = false;
                break;
            }
        }

        return canMerge ? timeInterval : HllLocationClientOption.DEFAULT_MIN_TIME_INTERVAL;
    }

}
