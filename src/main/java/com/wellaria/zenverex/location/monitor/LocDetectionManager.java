/*
 * Gathers debug statistics for each location request, keyed by its scene id, and shows them as a
 * toast, but only while location detection is switched on. mockLocationScene gives an option a
 * random scene id when it has none. Each callback under that id then updates a shared static
 * Hashtable with counts of callbacks, invalid fixes and jumps of at least DISTANCE_THRESHOLD from
 * the provider's last location. showLocationSceneResult removes the scene's record and posts a
 * summary toast on the main thread.
 */
package com.wellaria.zenverex.location.monitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellaria.zenverex.location.HllLocationClientOption;
import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationCoordinateConverter;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.bellarix.crashfix.ShadowToast;

import java.util.Hashtable;
import java.util.UUID;

/**
 * 定位关键节点检测
 */
public class LocDetectionManager {

    /**
     * 经纬度变化超过指定距离上报
     */
    private static final int DISTANCE_THRESHOLD = 2;
    /**
     * locScene是定位何时开始一次定位发起唯一id
     */
    private static final Hashtable<String, LocationDetectionRecord> RECORD_LIST = new Hashtable<>();

    /**
     * 主线程handler
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 回调至业务层级，记录位置回调次数，定位异常数量..等信息
     *
     * @param source      定位源
     * @param locScene    locScene
     * @param hllLocation 定位结果
     */
    public static void onLocationCallback(final int source, final String locScene, final HLLLocation hllLocation) {
        // Every public entry point returns early when detection is off, so no record is created,
        // counted or shown.
        if (!LocUtils.openLocDetect()) {
            return;
        }

        if (TextUtils.isEmpty(locScene)) {
            return;
        }

        // A new record is not in the table yet; it is stored by one of the put calls below.
        LocationDetectionRecord record = RECORD_LIST.get(locScene);
        if (record == null) {
            record = new LocationDetectionRecord();
        }
        record.callbackCount++;

        // An invalid fix counts as a failure and skips the distance check, so failures never count
        // as exceptions.
        if (LocUtils.checkLonLatInvalid(hllLocation)) {
            record.failCount++;
            RECORD_LIST.put(locScene, record);
            return;
        }

        HLLLocation lastLocation = LocUtils.getLastLocation(LocUtils.getHllProvider(source));

        // The new fix is converted to the last location's coordinate type, so both points are
        // measured in one system. With no previous location the distance is 0, so a distance of
        // 2.0 counts as an exception but 1.9 or a first fix does not.
        double distance = lastLocation == null ? 0 : LocUtils.calculateLineDistance(lastLocation, LocUtils.convertHllLocationType(LocationCoordinateConverter.getCoordinateType(lastLocation.getCoordType()), hllLocation));
        if (distance >= DISTANCE_THRESHOLD) {
            record.exceptionCount++;
        }

        RECORD_LIST.put(locScene, record);
    }

    /**
     * 获取本次定位发起的 定位结果信息展示
     *
     * @param source   定位源
     * @param locScene locScene是定位何时开始一次定位发起唯一id
     */
    public static void showLocationSceneResult(final int source, final String locScene) {
        if (!LocUtils.openLocDetect()) {
            return;
        }

        if (TextUtils.isEmpty(locScene)) {
            return;
        }

        // remove both reads and clears the record, so a second call for the same scene finds
        // nothing and shows no toast.
        final LocationDetectionRecord record = RECORD_LIST.remove(locScene);
        if (record == null) {
            return;
        }

        // Posting to the main looper lets callers on any thread trigger the toast.
        MAIN_THREAD_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                ShadowToast.show(Toast.makeText(DelegateContext.getAppContext(), "locScene = " + locScene + ",定位源=" + source + ",定位回调=" + record.callbackCount + ",定位失败=" + record.failCount + ",定位异常=" + record.exceptionCount, Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * mock 开始发起定位的唯一id，如果为空
     *
     * @param option 定位参数
     */
    public static void mockLocationScene(final HllLocationClientOption option) {
        if (!LocUtils.openLocDetect()) {
            return;
        }

        // A null option is ignored, and an existing scene id is kept.
        if (option != null && TextUtils.isEmpty(option.getLocScene())) {
            option.setLocScene(UUID.randomUUID().toString());
        }
    }

    /**
     * 定位关键节点检测记录
     */
    private static class LocationDetectionRecord {
        /**
         * 定位回调次数
         */
        public int callbackCount;
        /**
         * 定位回调异常次数
         */
        public int exceptionCount;
        /**
         * 定位失败次数
         */
        public int failCount;
    }
}
