/*
 * Compares and combines the option sets of location clients. isOptionChanged reports whether a new
 * option set differs from the previous one in the fields it checks, and a diffSdks value of 2
 * narrows the check to four core fields. mergeOptions folds the options of every started client in
 * a shared list into one fresh option set. It uses mergeLocationMode, mergeGnssSource and
 * pickInterval for the fields that need more than a plain flag. Both public helpers are static and
 * keep no state between calls.
 */
package com.wellaria.zenverex.location;

import android.app.Notification;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationOptions {

    /**
     * A null oldOption always counts as a change; otherwise newOption must be non-null. The
     * WebView and Notification fields are compared by reference, so an equal but distinct object
     * still counts as a change.
     */
    protected static boolean isOptionChanged(int diffSdks,
                                             HLLLocationClientOption oldOption,
                                             HLLLocationClientOption newOption){
        if (null == oldOption){
            return true;
        }
        if (oldOption.getTimeInterval() != newOption.getTimeInterval()
        ) {
            return true;
        }

        if (oldOption.isOnceLocation() != newOption.isOnceLocation()){
            return true;
        }

        if (oldOption.isNeedAddress() != newOption.isNeedAddress()){
            return true;
        }

        if (oldOption.getLocationMode() != newOption.getLocationMode()){
            return true;
        }

        // 类型为2时只比较以上参数
        if(diffSdks == 2){
            return false;
        }

        if (oldOption.getAssistantLocationWebView() != newOption.getAssistantLocationWebView()) {
            return true;
        }

        if (oldOption.getForegroundNotificationId() != newOption.getForegroundNotificationId()) {
            return true;
        }

        if (oldOption.getForegroundNotification() != newOption.getForegroundNotification()) {
            return true;
        }

        if (oldOption.getHttpTimeout() != newOption.getHttpTimeout()) {
            return true;
        }

        if (oldOption.isLocationCacheEnable() != newOption.isLocationCacheEnable()){
            return true;
        }

        if (oldOption.getGnssSource() != newOption.getGnssSource()){
            return true;
        }

        return false;
    }

    /**
     * A null or empty list returns the given option untouched; otherwise the given option is
     * ignored and a new one is built. Clients that are null, have no option, or are not started
     * are skipped. If none qualify, the result is once-location, HIGH_ACCURACY, with interval 0
     * and timeout 0.
     */
    protected static HLLLocationClientOption mergeOptions(final CopyOnWriteArrayList<HLLLocationClient> hllLocationClientList,
                                                       HLLLocationClientOption locationClientOption)
    {
        if(null == hllLocationClientList || hllLocationClientList.size() <= 0){
            return locationClientOption;
        }

        ArrayList<Integer> timeIntervalList = new ArrayList<>();
        HLLLocationClientOption.LocationMode locationModeItem = null;


        // The flags combine differently: onceLocation stays true only if every active client is
        // once-only, needAddress becomes true if any client needs it, and locationCacheEnable
        // stays true only if all allow it.
        boolean onceLocation = true;
        boolean needAddress = false;

        int assistantNotifyId = 0;
        Notification assistantNotification = null;
        WebView assistantWebView = null;
        int gnssSource = 0;

        int minTimeInterval = 0;
        long httpTimeout = 0;
        boolean locationCacheEnable = true;

        Iterator<HLLLocationClient> iterator = hllLocationClientList.iterator();
        HLLLocationClient item;
        while (iterator.hasNext()) {
            item = iterator.next();


            if (null == item
                    || null == item.getClientOption()
                    || !item.getClientOption().getStartLocation()){
                continue;
            }

            HLLLocationClientOption clientOption = item.getClientOption();
            if (clientOption.isNeedAddress()){
                needAddress = true;
            }
            if (!clientOption.isOnceLocation()){
                timeIntervalList.add(clientOption.getTimeInterval());
                onceLocation = false;
            }
            gnssSource = mergeGnssSource(gnssSource,  clientOption);
            locationModeItem = mergeLocationMode(locationModeItem, clientOption);

            // The first client that supplies both a non-zero id and a notification wins, and later
            // clients cannot replace it.
            if (assistantNotifyId == 0 && null == assistantNotification
                    && clientOption.getForegroundNotificationId() != 0
                    && clientOption.getForegroundNotification() != null) {
                assistantNotifyId = clientOption.getForegroundNotificationId();
                assistantNotification = clientOption.getForegroundNotification();
            }


            // 0 means unset here. Clients with interval 0 are skipped. Once-location clients also
            // take part in this minimum.
            if (clientOption.getTimeInterval() > 0 && (minTimeInterval == 0
                    || minTimeInterval > clientOption.getTimeInterval())
            ) {
                minTimeInterval = clientOption.getTimeInterval();
            }

            // Unlike the notification, the last non-null WebView in list order wins.
            if (clientOption.getAssistantLocationWebView() != null) {
                assistantWebView = clientOption.getAssistantLocationWebView();
            }

            // Keeps the smallest positive timeout, with 0 meaning none seen yet; for example 5000
            // then 3000 gives 3000, and a client with 0 changes nothing.
            if(clientOption.getHttpTimeout() > 0){
                long curTimeout = clientOption.getHttpTimeout();
                if(httpTimeout != 0){
                    curTimeout = Math.min(httpTimeout, curTimeout);
                }
                httpTimeout = curTimeout;
            }

            if(!clientOption.isLocationCacheEnable()){
                locationCacheEnable = false;
            }
        }

        // A fresh object is returned, so the caller's original option is never mutated.
        locationClientOption = new HLLLocationClientOption();
        locationClientOption.setOnceLocation(onceLocation);
        locationClientOption.setNeedAddress(needAddress);
        locationClientOption.setForegroundNotification(assistantNotification);
        locationClientOption.setForegroundNotificationId(assistantNotifyId);
        // Also covers an active client whose own mode was null, because mergeLocationMode passes
        // that null through.
        if (locationModeItem == null) {
            locationModeItem = HLLLocationClientOption.LocationMode.HIGH_ACCURACY;
        }
        locationClientOption.setLocationMode(locationModeItem);
        locationClientOption.setGnssSource(gnssSource);
        int mergeTimeInterval = pickInterval(timeIntervalList, minTimeInterval);
        locationClientOption.setTimeInterval(mergeTimeInterval);
        locationClientOption.setAssistantLocationWebView(assistantWebView);
        locationClientOption.setLocationCacheEnable(locationCacheEnable);
        locationClientOption.setHttpTimeout(httpTimeout);
        return locationClientOption;
    }

    /**
     * HIGH_ACCURACY wins outright, and BATTERY_SAVING combined with DEVICE_SENSORS in either order
     * is also promoted to HIGH_ACCURACY. Otherwise the current value is kept, or the client's mode
     * is taken when none has been set yet. For example, BATTERY_SAVING twice stays BATTERY_SAVING.
     */
    private static HLLLocationClientOption.LocationMode mergeLocationMode(HLLLocationClientOption.LocationMode locationModeItem, HLLLocationClientOption clientOption) {
        // 一个client为高精度的话，整体就为高精度
        if(locationModeItem == HLLLocationClientOption.LocationMode.HIGH_ACCURACY
                || clientOption.getLocationMode() == HLLLocationClientOption.LocationMode.HIGH_ACCURACY) {
            return HLLLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else if(locationModeItem == HLLLocationClientOption.LocationMode.BATTERY_SAVING
                && clientOption.getLocationMode() == HLLLocationClientOption.LocationMode.DEVICE_SENSORS) {
            return HLLLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else if(locationModeItem == HLLLocationClientOption.LocationMode.DEVICE_SENSORS
                && clientOption.getLocationMode() == HLLLocationClientOption.LocationMode.BATTERY_SAVING) {
            return HLLLocationClientOption.LocationMode.HIGH_ACCURACY;
        } else {
            return locationModeItem == null ? clientOption.getLocationMode() : locationModeItem;
        }
    }

    /**
     * Because mergeOptions starts from 0, a negative GNSS source from a client never becomes the
     * merged value.
     */
    private static int mergeGnssSource(int gnssSource, HLLLocationClientOption clientOption) {
        // 取较大的gnssSource
        return clientOption.getGnssSource() > gnssSource ? clientOption.getGnssSource() : gnssSource;
    }

    /**
     * Returns the minimum when every continuous client's interval is a multiple of it, and 1000
     * otherwise. [2000, 4000] with min 2000 gives 2000, while [2000, 3000] gives 1000 because 3000
     * % 2000 = 1000. The minimum may come from a once-only client: 1500 with a continuous 2000
     * gives 1000. A min of 0 returns 0 without checking.
     */
    private static int pickInterval(ArrayList<Integer> timeIntervalList, int minTimeInterval){
        boolean isNotCommon = false;
        for(Integer timeInterval : timeIntervalList){
            if(minTimeInterval != 0 && timeInterval % minTimeInterval != 0){
                isNotCommon = true;
                break;
            }
        }
        return isNotCommon ? 1000 : minTimeInterval;
    }

}
