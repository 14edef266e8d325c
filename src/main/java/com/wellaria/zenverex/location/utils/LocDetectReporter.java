/*
 * Keeps per-scene counters of location callbacks and shows them as a toast, but only while
 * LocationUtils.openLocDetect() is on. ensureLocScene gives an option a random scene key when it
 * has none. recordLocation adds to that key's counters on each callback. showStats takes the
 * counters out of the shared map and displays them on the main thread, so the next recordLocation
 * for the same scene starts again from zero.
 */
package com.wellaria.zenverex.location.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.map.common.util.Utils;
import com.bellarix.crashfix.ShadowToast;

import java.util.Hashtable;
import java.util.UUID;

public class LocDetectReporter {

    /**
     * Keyed by scene string; an entry lives from its first recordLocation until showStats removes
     * it.
     */
    private static final Hashtable<String, LocStats> statsMap = new Hashtable<>();


    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    // 记录定位统计
    public static void recordLocation(int locSource, String locScene, HLLLocation hllLocation) {
        if (!LocationUtils.openLocDetect()) {
            return;
        }
        if (TextUtils.isEmpty(locScene)) {
            return;
        }

        LocStats stats = statsMap.get(locScene);
        stats = stats == null ? new LocStats() : stats;
        stats.callbackCount++;


        // An invalid coordinate counts only as a failure and skips the drift check below.
        if (LocationUtils.checkLonLatInvalid(hllLocation)) {
            stats.failureCount++;
            statsMap.put(locScene, stats);
            return;
        }

        String provider = LocationUtils.getHllLocationProvider(locSource);
        HLLLocation lastLocation = LocationUtils.getLastLocation(provider);
        if (lastLocation != null) {
            // The new fix is converted into the stored fix's coordinate type so both points are
            // measured in one system; with no stored fix for the provider, no exception can be
            // counted.
            HLLLocation changeHllLocation = LocationUtils.convertHllLocationCoordType(lastLocation.getCoordType(), hllLocation);
            double distance = LocationUtils.calculateLineDistance(lastLocation, changeHllLocation);
            // A gap of 2 or more, in calculateLineDistance's unit, between the provider's last fix
            // and this one counts as an exception; 1.9 does not.
            if (distance >= 2) {
                stats.exceptionCount++;
            }
        }

        statsMap.put(locScene, stats);
    }

    public static void showStats(int locSource, String locScene) {
        if (!LocationUtils.openLocDetect()) {
            return;
        }
        if (TextUtils.isEmpty(locScene)) {
            return;
        }

        // Removing rather than reading resets the scene's counters, and the removed object is the
        // one the posted toast reads later.
        LocStats stats = statsMap.remove(locScene);
        if (stats == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                final String text = "locScene = " + locScene + ",定位源=" + locSource + ",定位回调=" + stats.callbackCount + ",定位失败=" + stats.failureCount + ",定位异常=" + stats.exceptionCount;
                ShadowToast.show(Toast.makeText(Utils.getApplication(),
                        text,
                        Toast.LENGTH_SHORT));
            }
        });

    }

    public static void ensureLocScene(HLLLocationClientOption clientOption) {
        if (!LocationUtils.openLocDetect()) {
            return;
        }
        // A null option is left alone and an existing non-empty scene is kept.
        if (clientOption != null && TextUtils.isEmpty(clientOption.getLocScene())) {
            clientOption.setLocScene(UUID.randomUUID().toString());
        }
    }

    private static  class LocStats {
        public int callbackCount;
        public int failureCount;
        public int exceptionCount;
    }
}
