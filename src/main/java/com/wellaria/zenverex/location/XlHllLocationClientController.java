/*
 * Shares one root location client per integer location source among any number of
 * HllLocationClient requests. startHllLocation resolves the source, gets or creates that source's
 * RootHllLocationListener and root client, and binds the request. refreshRootClientStatus then
 * merges the bound options and starts, restarts or stops the root client. Root callbacks enter
 * RootHllLocationListener.onLocationChanged, which caches or replaces the point and hands it to
 * each registered client, throttled per client and delivered on the client's looper or the main
 * thread. Four static Hashtables keyed by source hold the shared state, changed under the
 * per-source lock from LocUtils.getSynchronizedObj, and destroyHllLocation tears a source down
 * when its last client leaves.
 */
package com.wellaria.zenverex.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.collect.model.HLLLocation;
import com.wellaria.zenverex.location.detect.HllDriftPointDetectManager;
import com.wellaria.zenverex.location.interfaces.IHllLocationClient;
import com.wellaria.zenverex.location.interfaces.IHllLocationListener;
import com.wellaria.zenverex.location.monitor.LocDetectionManager;
import com.wellaria.zenverex.location.monitor.LocMonitorReport;
import com.wellaria.zenverex.location.monitor.LocTimeoutMonitor;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.location.utils.LocationMdapConfig;
import com.wellaria.zenverex.location.utils.LogManagerUtils;
import com.wellaria.zenverex.map.xlcommon.model.CoordinateType;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

public class XlHllLocationClientController {

    /**
     * Message what codes for the main-looper handler; each timer posts one of them delayed, and
     * hasMessages checks on the same code keep at most one of each pending.
     */
    private static final int PRINT_LOG_INTERVAL = 1936;
    private static final int INDICATOR_REPORT = 1929;

    private static final String TAG = "XlHllLocationClientController";

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private XlHllLocationClientController() {}

    /**
     * One root client per source: filled by getRootHllLocationClient, replaced there when the
     * cached one is not reused, and removed only when destroyHllLocation drops the last client of
     * that source.
     */
    private static final Hashtable<Integer, IHllLocationClient> SOURCE_CLIENT_MAP = new Hashtable<>();
    //记录每个RootClient与之对应的监听，一个rootClient只注册一次监听
    private static final Hashtable<Integer, RootHllLocationListener> SOURCE_LISTENER_MAP =
            new Hashtable<>();
    //当前发起定位请求的clientList集合
    private static final Hashtable<Integer, CopyOnWriteArrayList<HllLocationClient>>
            CLIENTS_MAP = new Hashtable<>();
    //记录当前每个rootClient上次发起定位的时间
    private static final Hashtable<Integer, Long> SOURCE_GLOBAL_TIME_MAP = new Hashtable<>();

    /**
     * Each case does its work and then re-posts its own message, so both timers repeat until
     * stopTimer removes the pending messages.
     */
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case INDICATOR_REPORT:
                    LocMonitorReport.reportLocIndicator();
                    // Re-arming after the report makes the indicator report recur every configured
                    // interval; the guard in startTimer prevents a second pending copy.
                    startTimer();
                    break;
                case PRINT_LOG_INTERVAL:
                    LogManagerUtils.getInstance().printLog();
                    startLogTimer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed to refreshRootClientStatus; only REFRESH_ACTION_START changes its behaviour there, by
     * reporting whether a running root client may be refreshed. STOP and DESTROY take the same
     * path.
     */
    public static final int REFRESH_ACTION_START = 0;
    public static final int REFRESH_ACTION_STOP = 1;
    public static final int REFRESH_ACTION_DESTROY = 2;

    /**
     * 启动定位
     *
     * @param context      上下文信息
     * @param hllLocationClient client
     */
    public static boolean startHllLocation(Context context, HllLocationClient hllLocationClient) {
        // Returns false only when the client has no option; every other path returns true, whether
        // or not the root client ends up started or restarted.
        HllLocationClientOption clientOption = hllLocationClient.getClientOption();
        int locateSource = hllLocationClient.getLocSource();
        if (clientOption == null) {
            LogUtils.logInfo(TAG, "startHllLocation locateSource = " + locateSource +
                    ",clientOption == null", true);
            return false;
        }

        String locScene = clientOption.getLocScene();
        // When the scene hits the unified strategy, the source is replaced by the configured
        // global source and written back to the client, so later stop and destroy calls use the
        // same map key.
        boolean forceUnified = hitLocSourceUnified(locScene);
        LogUtils.logInfo(TAG, "startHllLocation  locScene =" + locScene+",locateSource = " + locateSource
                +"，hitLocSourceUnified = " + forceUnified, true);

        //全局切换定位源
        if (forceUnified) {
            locateSource = LocationMdapConfig.getLocValue().getGlobalLocSource();
            hllLocationClient.setLocationSource(locateSource);
        }

        // Runs after the unified switch, so when LocUtils.isFileExists is true, source 3 overrides
        // even the global source; the field is assigned directly rather than through
        // setLocationSource.
        if (LocUtils.isFileExists(context)) {
            locateSource = 3;
            hllLocationClient.mLocationSource = 3;
        }

        // Called on every start, before the timers are armed.
        LocDetectionManager.mockLocationScene(clientOption);

        //用于定位异常监控上报
        startTimer();
        //定时打印定位日志
        startLogTimer();

        // Skipped when the option is already started, so a repeated start keeps the original start
        // time and hasCallback flag, and first-callback metrics are measured from the first start.
        if (!clientOption.getStartLocation()) {
            //开始定位，上报开始定位事件
            LocMonitorReport.onStartLocation(locScene);
            //某次定位开始后，新一轮开始定位，重置hasCallback
            clientOption.setHasCallback(false);
            //对定位开始时间做标记
            clientOption.setLocStartTime(SystemClock.elapsedRealtime());
        }
        //多线程同步锁，防止异常
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            //获取同一个source对应的实际监听
            RootHllLocationListener rootListener = getRootListener(locateSource);
            //添加当前的监听到rootListener集合
            rootListener.addLocationClient(hllLocationClient);

            // The reuse decision and any replacement happen inside the same per-source lock, so
            // another thread cannot swap the root client between the check and the use.
            IHllLocationClient rootClient = getRootHllLocationClient(context, locateSource,
                    isUsedCacheClient(locateSource));
            //注册回调
            rootClient.registerLocationListener(rootListener);
            //List集合 绑定 相应的Client
            bindClient(locateSource, hllLocationClient);
            // The flag must be set before the refresh, or isNeedStopRootClient would see no active
            // client and stop the root client that was just obtained.
            clientOption.setStartLocation(true);
            LogUtils.logInfo(TAG, "startHllLocation locateSource = " + locateSource + ",clientOption = " +
                    clientOption.toString(), true);
            //根据实际情况判断是否需要重新Start 或者不处理
            refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_START);
        }
        return true;
    }

    /**
     * 是否使用缓存rootClient
     * @param locateSource
     * @return
     */
    private static boolean isUsedCacheClient(int locateSource) {
        // Source 1 defaults to not reusing, but the early returns below override that default. A
        // global source without reuse enabled gets a new client; no cached client also means a new
        // one; a cached client that is not started is reused even for source 1. A missing listener
        // or start time falls back to the default.
        boolean usedCache = true;
        if (locateSource == 1) {
            usedCache = false;
        }

        if (locateSource == LocationMdapConfig.getLocValue().getGlobalLocSource() &&
                !LocationMdapConfig.getLocValue().isTxClientReuse()) {
            //对统一切换的全局定位源如果不复用，则获取最新的client
            return false;
        }

        IHllLocationClient rootClient = SOURCE_CLIENT_MAP.get(locateSource);
        if (rootClient == null) {
            return false;
        }

        //若当前rootClient没有发起定位，可以直接使用缓存
        if (!rootClient.isStarted()) {
            return true;
        }

        RootHllLocationListener rootListener = SOURCE_LISTENER_MAP.get(locateSource);
        if (rootListener == null) {
            return usedCache;
        }

        Long globalTime = SOURCE_GLOBAL_TIME_MAP.get(locateSource);
        if (globalTime == null) {
            return usedCache;
        }

        // Only once more than 60 s have passed since the root client last started is silence
        // treated as a failure.
        boolean isInterval60S = (SystemClock.elapsedRealtime() - globalTime) > 60 * 1000;
        if (isInterval60S) {
            //超过60s后，若rootClient连续无回调，重新创建一个新的rootClient
            long lastCallTime = rootListener.getLastCallbackTime();
            // Example: started 90 s ago, last callback 40 s ago, configured no-update time 30 s;
            // 40000 >= 30000, so an exception is reported and a fresh root client is created.
            boolean isOverNoUpdateTime = (SystemClock.elapsedRealtime() - lastCallTime) >=
                    LocationMdapConfig.getLocValue().getLocTimeNoUpdate() * 1000L;
            if (isOverNoUpdateTime) {
                LocMonitorReport.onLocationException(locateSource);
                return false;
            }
        }
        return usedCache;
    }


    /**
     * Idempotent: a call while a report is pending does nothing. The configured interval is in
     * seconds, and 1000L makes the product a long.
     */
    public static void startTimer() {
        if (!MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT)) {
            LogUtils.logInfo(TAG, "location start timer", true);
            MAIN_THREAD_HANDLER.sendEmptyMessageDelayed(INDICATOR_REPORT,
                    LocationMdapConfig.getLocValue().getlbsIndicatorInterval() * 1000L);
        }
    }

    public static void startLogTimer() {
        if (!MAIN_THREAD_HANDLER.hasMessages(PRINT_LOG_INTERVAL)) {
            LogUtils.logInfo(TAG, "log start timer", true);
            //10分钟
            MAIN_THREAD_HANDLER.sendEmptyMessageDelayed(PRINT_LOG_INTERVAL,
                    10 * 60 * 1000);
        }
    }

    /**
     * Removing both pending messages ends the self-re-arming chains in the handler. Report and
     * drift-detection state are also reset, so the next start begins from empty counters.
     */
    public static void stopTimer() {
        if (MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT)) {
            LogUtils.logInfo(TAG, "location stop timer", true);
            MAIN_THREAD_HANDLER.removeMessages(INDICATOR_REPORT);
        }
        if (MAIN_THREAD_HANDLER.hasMessages(PRINT_LOG_INTERVAL)) {
            LogUtils.logInfo(TAG, "log stop timer", true);
            MAIN_THREAD_HANDLER.removeMessages(PRINT_LOG_INTERVAL);
        }
        //停止定位时，对上报数据重置
        LocMonitorReport.reset();
        HllDriftPointDetectManager.getInstance().reset();
    }


    /**
     * 刷新rootClient 实际定位状态
     * @param locateSource
     * @param clientOption
     * @param refresh_action
     */
    private static void refreshRootClientStatus(int locateSource,
                                                HllLocationClientOption clientOption,
                                                int refresh_action) {
        //多线程同步锁,避免多线程并发操作异常
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            // The callers already hold this source's monitor, and Java monitors are reentrant, so
            // nesting the lock here does not block. If no root client is cached, there is nothing
            // to refresh.
            IHllLocationClient rootClient = SOURCE_CLIENT_MAP.get(locateSource);
            if (rootClient == null) {
                LogUtils.logInfo(TAG, "refreshRootClientStatus rootClient = null", true);
                return;
            }

            //假如clientList里所有的HllLocationClient都关闭了定位，则rootClient停止定位
            if (isNeedStopRootClient(locateSource)) {
                rootClientStopLocation(locateSource, rootClient);
                return;
            }

            // The merge uses every bound client plus the option that triggered the refresh; the
            // result is what the root client will run with.
            CopyOnWriteArrayList<HllLocationClient> clientList = CLIENTS_MAP.get(locateSource);
            //合并多个option
            HllLocationClientOption mergeOptions = HllMergeOptionHelper.getMergeOption(
                    clientList, clientOption);

            //假如rootClient没启动
            if (!rootClient.isStarted()) {
                // A root client that is not running is simply started with the merged option, with
                // no comparison against its old option.
                rootClientStartLocation(locateSource, rootClient, mergeOptions);
                return;
            }
            //假如rootClient已经启动，则做判断是否需要重新设置option并启动定位
            boolean isRefreshOption = HllMergeOptionHelper.isRefreshOption(locateSource,
                    rootClient.getClientOption(), mergeOptions);

            // Only a start request reports the possible refresh, so stop and destroy refreshes
            // leave that metric unchanged.
            if (refresh_action == REFRESH_ACTION_START) {
                LocMonitorReport.onLocClientMaybeRefresh(isRefreshOption);
            }

            // A change in option is applied by stopping and then starting. This also restarts the
            // timeout monitor and the recorded start time. When nothing changed, the running root
            // client is left as it is.
            if (isRefreshOption) {
                //需要更新option参数时，重新先停止定位，再启动定位
                rootClientStopLocation(locateSource, rootClient);
                rootClientStartLocation(locateSource, rootClient, mergeOptions);
                return;
            }
        }
    }

    /**
     * 真实调用定位sdk去启动定位的地方 #！！！
     * @param locateSource
     * @param rootClient
     * @param clientOption
     */
    private static void rootClientStartLocation(int locateSource, IHllLocationClient rootClient,
                                        HllLocationClientOption clientOption) {
        // The option must be set before startLocation so the SDK starts with the merged values.
        // The timeout monitor uses the option's interval, and the recorded time feeds the 60 s
        // check in isUsedCacheClient.
        rootClient.setLocationClientOption(clientOption);
        rootClient.startLocation();
        LocTimeoutMonitor.startMonitor(locateSource, clientOption.getTimeInterval());
        //记录rootClient发起定位的时间
        SOURCE_GLOBAL_TIME_MAP.put(locateSource, SystemClock.elapsedRealtime());
    }

    /**
     * 停止rootClient定位
     *
     * @param locateSource 定位源
     */
    private static void rootClientStopLocation(int locateSource, IHllLocationClient rootClient) {
        // The client stays in SOURCE_CLIENT_MAP after stopping, so a later start can reuse it.
        rootClient.stopLocation();
        //取消定位超时监控
        LocTimeoutMonitor.cancelMonitor(locateSource);
    }

    /**
     * 销毁rootClient定位
     * @param locateSource
     * @param rootClient
     */
    private static void rootClientDestroyLocation(int locateSource, IHllLocationClient rootClient) {
        // Only destroys the client and cancels monitoring; callers remove the map entry themselves
        // when needed.
        rootClient.destroy();
        //取消定位超时监控
        LocTimeoutMonitor.cancelMonitor(locateSource);
    }


    /**
     * 是否命中统一定位源策略
     *
     * @param locScene 业务场景
     * @return 是否命中统一定位
     */
    private static boolean hitLocSourceUnified(String locScene) {
        // "loc_upload" always hits. "biz_global_loc" follows the biz switch. Every other non-empty
        // scene, the listed ones included, falls through to the SDK switch. A null or empty scene
        // uses the biz switch.
        if (!TextUtils.isEmpty(locScene)) {
            switch (locScene) {
                case "loc_upload":
                    return true;
                case "biz_global_loc":
                    return LocationMdapConfig.getLocValue().hitBizLocSourceSwitch();
                case "im_send":
                case "im_show":
                case "hot_map":
                case "pick_location":
                case "fence_detect":
                default:
                    return LocationMdapConfig.getLocValue().hitSdkLocSourceSwitch();
            }
        }
        return LocationMdapConfig.getLocValue().hitBizLocSourceSwitch();
    }


    /**
     * 用于获取监听locationSource对应的rootHllLocationListener
     *
     * @param locateSource 定位源
     */
    private static RootHllLocationListener getRootListener(int locateSource) {
        // Lazily creates one listener per source; it lives until destroyHllLocation removes it
        // with the last client of that source.
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            RootHllLocationListener rootHllLocationListener =
                    SOURCE_LISTENER_MAP.get(locateSource);
            if (rootHllLocationListener == null) {
                //创建对应的监听
                rootHllLocationListener = new RootHllLocationListener(locateSource);
                SOURCE_LISTENER_MAP.put(locateSource, rootHllLocationListener);
            }
            return rootHllLocationListener;
        }
    }

    /**
     * client与locationSource绑定，便于根据locationSource查询指定client
     *
     * @param locateSource 定位源
     * @param client       定位bindClient
     */
    private static void bindClient(Integer locateSource, HllLocationClient client) {
        // The contains check keeps a client from being listed twice across repeated starts. A
        // stopped client stays in the list; only destroyHllLocation removes it.
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            CopyOnWriteArrayList<HllLocationClient> list = CLIENTS_MAP.get(locateSource);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
            if (!list.contains(client)) {
                list.add(client);
            }
            CLIENTS_MAP.put(locateSource, list);
        }
    }

    /**
     * 获取指定locationSource的原始client
     *
     * @param context        上下文参数
     * @param locateSource   定位源
     * @param isUsedCacheClient 是否复用旧的client
     */
    private static IHllLocationClient getRootHllLocationClient(Context context,
                                                               int locateSource, boolean isUsedCacheClient) {
        // When the cached client is not reused, it is stopped and destroyed before its replacement
        // is created and stored. The returned client has no listener until the caller registers
        // one.
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            IHllLocationClient iHllLocationClient = SOURCE_CLIENT_MAP.get(locateSource);
            if (iHllLocationClient != null) {
                if (isUsedCacheClient) {
                    return iHllLocationClient;
                } else {
                    rootClientStopLocation(locateSource, iHllLocationClient);
                    rootClientDestroyLocation(locateSource, iHllLocationClient);
                }
            }

            iHllLocationClient = HllLocationClientFactory.createHllLocationClient(context,
                    locateSource);
            SOURCE_CLIENT_MAP.put(locateSource, iHllLocationClient);
            return iHllLocationClient;
        }
    }

    /**
     * @param hllLocationClient 停止定位
     */
    public static void stopHllLocation(HllLocationClient hllLocationClient) {
        // The source is read from the field, which startHllLocation may have overwritten, so the
        // stop targets the same root client as the start.
        if (hllLocationClient == null || hllLocationClient.mClientOption == null) {
            return;
        }
        int locationSource = hllLocationClient.mLocationSource;
        LogUtils.logInfo(TAG, "stopHllLocation locateSource = " + locationSource, true);
        HllLocationClientOption clientOption = hllLocationClient.getClientOption();
        // Clearing the flag is what the refresh acts on. The client stays bound and registered, so
        // a later start reuses its entries, and the root client stops only if no other client of
        // the source is started.
        clientOption.setStartLocation(false);
        clientOption.setLocStartTime(0);
        //client停止定位时会根据状态决定是否刷新
        refreshRootClientStatus(locationSource, clientOption, REFRESH_ACTION_STOP);
    }

    /**
     * 当前对应的clientList关闭定位,或者close.最终isStartLocation可能都为false
     * 当clientOption 都是 false的话，当前LocationSource的rootClient也需要关闭定位
     */
    private static boolean isNeedStopRootClient(int locateSource) {
        // Null clients and clients without an option are skipped and never count as active.
        // Example: three bound clients with one started gives false, so the root client keeps
        // running.
        CopyOnWriteArrayList<HllLocationClient> clients = CLIENTS_MAP.get(locateSource);
        if (clients == null || clients.isEmpty()) {
            LogUtils.logInfo(TAG, "isNeedStopRootClient clientOptions = null", true);
            return true;
        }
        boolean isNeedStopRootClient = true;
        for (HllLocationClient client : clients) {
            if (client == null || client.mClientOption == null) {
                continue;
            }
            if (client.getClientOption().getStartLocation()) {
                //存在一个clientStartLocation 为true ，rootClient就不会stop
                isNeedStopRootClient = false;
                break;
            }
        }
        return isNeedStopRootClient;
    }

    /**
     * 释放定位资源，取消监听,可能立即停止定位调用！！！！
     */
    public static void destroyHllLocation(HllLocationClient hllLocationClient) {
        // Returns without changes if the source has no root client, no listener, or an empty
        // client list.
        int locateSource = hllLocationClient.mLocationSource;

        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            IHllLocationClient rootClient = SOURCE_CLIENT_MAP.get(locateSource);
            RootHllLocationListener rootListener = SOURCE_LISTENER_MAP.get(locateSource);

            if (rootClient == null || rootListener == null) {
                LogUtils.logInfo(TAG, "destroyHllLocation:locateSource = " + locateSource +
                        ", rootClient||rootListener = null", true);
                return;
            }

            CopyOnWriteArrayList<HllLocationClient> clientList = CLIENTS_MAP.get(locateSource);
            if (clientList == null || clientList.isEmpty()) {
                LogUtils.logInfo(TAG, "destroyHllLocation:locateSource = " + locateSource +
                        ", clientList = null", true);
                return;
            }

            HllLocationClientOption clientOption = hllLocationClient.getClientOption();
            //client释放时，同时停止定位
            if (clientOption != null && clientOption.getStartLocation()) {
                clientOption.setStartLocation(false);
                refreshRootClientStatus(locateSource, clientOption,
                        REFRESH_ACTION_DESTROY);
            }

            //输出该场景的定位结果
            if (clientOption != null) {
                LocDetectionManager.showLocationSceneResult(locateSource, clientOption.getLocScene());
            }

            //把当前client从clientList移除
            clientList.remove(hllLocationClient);
            //把当前client 从listener移除
            rootListener.removeLocationClient(hllLocationClient);

            LogUtils.logInfo(TAG, "destroyHllLocation:locateSource = " + locateSource +
                    ", clientList.size = " + clientList.size(), true);

            // When the last client leaves, the root client is stopped and destroyed and the
            // source's client-list, listener and root-client entries are dropped, so the next
            // start rebuilds everything.
            if (clientList.isEmpty()) {
                //完全移除
                rootClientStopLocation(locateSource, rootClient);
                rootClientDestroyLocation(locateSource, rootClient);

                CLIENTS_MAP.remove(locateSource);
                SOURCE_LISTENER_MAP.remove(locateSource);
                SOURCE_CLIENT_MAP.remove(locateSource);

                LogUtils.logInfo(TAG, "destroyHllLocation:locateSource = " + locateSource +
                        ", finish destroy()", true);
            }

        }
    }

    /**
     * 只移除监听器，不停止定位
     */
    public static void unRegisterLocationListener(HllLocationClient client) {
        // The source comes from getLocSource() here. The client stays in CLIENTS_MAP with its
        // started flag, so it still counts as active and the root client keeps running; it only
        // stops receiving callbacks.
        int locateSource = client.getLocSource();
        synchronized (LocUtils.getSynchronizedObj(locateSource)) {
            RootHllLocationListener rootListener = SOURCE_LISTENER_MAP.get(locateSource);
            if (rootListener != null) {
                rootListener.removeLocationClient(client);
            }
        }
    }

    /**
     * 获取缓存的位置信息
     *
     * @param provider       定位提供方
     * @param coordinateType 坐标类型
     * @return 缓存的定位信息
     */
    public static HLLLocation getLastKnowLocation(Context context, String provider,
                                                  CoordinateType coordinateType) {
        // The biz switch is applied after the SDK switch, so when both are on, the global source's
        // provider wins over the fixed provider name. In either case the caller's provider
        // argument is replaced.
        boolean isUnified = LocationMdapConfig.getLocValue().hitSdkLocSourceSwitch();
        boolean isBizUnified = LocationMdapConfig.getLocValue().hitBizLocSourceSwitch();

        //SDK业务策略统一定位源，直接读取gaode缓存
        if (isUnified) {
            provider = "gaode";
        }

        //全局切换定位源
        if (isBizUnified) {
            provider = LocUtils.getHllProvider(LocationMdapConfig.getLocValue().getGlobalLocSource());
        }

        HLLLocation lastLocation = LocUtils.getLastLocation(provider);
        if (lastLocation != null) {
            // Coordinate conversion only runs on a non-null cached location.
            lastLocation = LocUtils.convertHllLocationType(coordinateType, lastLocation);
        }
        LogUtils.logInfo(TAG, "getLastKnowLocation provider = " + provider + ",coordinateType = " + coordinateType +
                ",lastLocation = " + ((lastLocation == null) ? "null" : lastLocation.toString()), false);

        return lastLocation;
    }

    public static HLLLocation getLastLocation(CoordinateType coordinateType, int validSeconds) {
        // Tries the in-memory location first, then the local store. The cache-hit report is sent
        // whatever the result.
        HLLLocation hllLocation = LocUtils.getLastLocation();
        if (hllLocation == null) {
            hllLocation = LocUtils.getLastLocationFromLocal();
        }
        //用于统计是否命中缓存
        boolean isCacheLoc = LocUtils.compareMemoryAndLocalCache();
        LocMonitorReport.onCallGetCacheLocMethod(isCacheLoc);

        if (hllLocation != null) {
            // A validSeconds of zero or less disables the freshness check. The age uses wall-clock
            // time against the receive time. Example: received 12.5 s ago with validSeconds 10
            // gives 12.5 > 10, so null is returned.
            if (validSeconds > 0) {
                float intervalS = (System.currentTimeMillis() - hllLocation.getLocReceiveTime()) / 1000f;
                //时效性验证不满足
                if (!(intervalS <= validSeconds)) {
                    LogUtils.logInfo(TAG, "getLastLocation 时效性不满足 = " + hllLocation.toString(), true);
                    return null;
                }
            }
            hllLocation = LocUtils.convertHllLocationType(coordinateType, hllLocation);
            LogUtils.logInfo(TAG, "validTime getLastLocation = " + hllLocation.toString(), true);
            return hllLocation;
        }
        return null;
    }

    public static HLLLocation getLastLocation(CoordinateType coordinateType) {
        // Reads only the in-memory location, with no local fallback and no cache report; the log
        // shows the location before conversion.
        HLLLocation lastLocation = LocUtils.getLastLocation();
        if (lastLocation != null) {
            HLLLocation location = LocUtils.convertHllLocationType(coordinateType, lastLocation);
            LogUtils.logInfo(TAG, "getLastLocation = " + lastLocation.toString(), true);
            return location;
        }
        return null;
    }

    public static boolean isProviderEnabled(Context context, int locateSource, String provider) {
        // Passes true for reuse, so an existing root client is queried as is. If none exists, one
        // is created and cached without a listener and without being started.
        boolean isProviderEnabled = getRootHllLocationClient(context, locateSource, true).
                isProviderEnabled(provider);
        LogUtils.logInfo(TAG, "isProviderEnabled locateSource = " + locateSource + ",provider = " + provider
                + ",enabled = " + isProviderEnabled, true);
        return isProviderEnabled;
    }

    /**
     * 本类中所有定位sdk的设值操作，都应该同步锁，避免多线程异常！！！
     */
    public static class RootHllLocationListener implements IHllLocationListener {

        private static final String TAG = "RootHllLocationListener";

        public final float OFFSET_TIME = 0.1f;
        private final int locateSource;

        /**
         * Set at construction, so the no-update check in isUsedCacheClient counts from the
         * listener's creation until the first callback arrives.
         */
        private long lastCallbackTime = SystemClock.elapsedRealtime();

        /**
         * Clients that receive dispatched points, in registration order.
         */
        private final CopyOnWriteArrayList<HllLocationClient> listenerClients;
        /**
         * Last delivery time per client in elapsedRealtime ms; 0 means nothing has been delivered
         * since the client was last added.
         */
        private final Hashtable<HllLocationClient, Long> clientTimeMap;

        public RootHllLocationListener(int locateSource) {
            this.listenerClients = new CopyOnWriteArrayList<>();
            this.clientTimeMap = new Hashtable<>();
            this.locateSource = locateSource;
        }

        /**
         * Each add resets the time to 0, so after a restart the next callback is dispatched at
         * once and treated as that client's first.
         */
        private void addLocationClient(HllLocationClient locationClient) {
            if (locationClient == null) {
                LogUtils.logInfo(TAG, "addLocationClient:locateSource = "
                        + locateSource + ", listener = null", true);
                return;
            }
            if (!listenerClients.contains(locationClient)) {
                listenerClients.add(locationClient);
            }
            //赋初始上次定位时间为0
            clientTimeMap.put(locationClient, 0L);
        }

        private void removeLocationClient(HllLocationClient locationClient) {
            if (locationClient == null) {
                LogUtils.logInfo(TAG, "removeLocationClient:locateSource = "
                        + locateSource + " , client = null", true);
                return;
            }
            // Both structures are cleared together; a client left in the list without a time entry
            // would be skipped by dispatchListener.
            listenerClients.remove(locationClient);
            clientTimeMap.remove(locationClient);
        }

        /**
         * 仅仅在Source_Listener回调定位
         *
         * @param location 定位信息
         */
        @Override
        public void onLocationChanged(HLLLocation location) {
            //记录最后一次回调时间
            lastCallbackTime = SystemClock.elapsedRealtime();
            //底层sdk回调，取消超时监控
            LocTimeoutMonitor.cancelMonitor(locateSource);

            //增加飘移点处理逻辑
            if (MAIN_THREAD_HANDLER.hasMessages(INDICATOR_REPORT)) {
                // Drift points are only collected while an indicator report is pending, that is,
                // between startTimer and stopTimer. The callback time and timeout cancellation
                // above happen for every callback, replaced or not.
                HllDriftPointDetectManager.getInstance().addLocationPoint(location);
            }

            boolean replaceSwitch = LocationMdapConfig.getLocValue().hitBadRadiusReplaceSwitch();
            // When the switch is on and LocUtils judges the new point unusable, the cached last
            // location is dispatched instead and the new one is not cached. Otherwise the new
            // point is cached before dispatch.
            if (replaceSwitch && LocUtils.isUseCacheLocation(locateSource, location)) {
                LogUtils.logInfo(TAG, "replace location = " + location.toString(), true);
                HLLLocation cacheLocation = LocUtils.getLastLocation();
                location = cacheLocation;
            } else {
                LocUtils.xlCacheLocation(locateSource, location);
            }
            //!！开始派遣当前定位结果到监听者
            for (HllLocationClient client : listenerClients) {
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a once-client removing
                // itself during dispatch does not disturb the loop.
                if (client == null) {
                    continue;
                }
                dispatchListener(location, client);
            }
        }

        /**
         * 真实执行定位结果派遣的地方，发送结果到对应的client!!
         *
         * @param location 定位结果
         * @param client   发起这次定位请求的client，最终结果需要返回
         */
        private void dispatchListener(HLLLocation location, HllLocationClient client) {
            // Clients without an option or not started are skipped. Started clients are split into
            // once mode and periodic mode.
            if (client == null || client.getClientOption() == null) {
                LogUtils.logInfo(TAG, "dispatchListener client  or option == null ", false);
                return;
            }
            //多个定位监听回调的情况下，client获取到的option
            HllLocationClientOption clientOption = client.getClientOption();
            if (!clientOption.getStartLocation()) {
                LogUtils.logInfo(TAG, "dispatchListener HllLocationClientOption.isStartLocation = false" +
                        clientOption.toString(), true);
                return;
            }

            //转换为client需要的坐标类型，默认GCJ02
            HLLLocation clientLocation = LocUtils.convertHllLocationType(clientOption.getCoordinateType() == null ?
                    CoordinateType.GCJ02 : clientOption.getCoordinateType(), location);


            // The point is converted to the client's coordinate type, defaulting to GCJ02, before
            // either branch, so metrics, detection and listeners all see the converted point.
            String scene = clientOption.getLocScene();

            //如果当前clientOption 是单次定位，在定位回调后，直接设置isStartLocation = false即可！！
            if (clientOption.isOnceLocation()) {
                //修改isStartLocation后重新触发刷新策略
                clientOption.setStartLocation(false);

                //此处会根据当前clientOption重新刷新rootClient !!!!!
                refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_STOP);

                //上报单次定位回调
                LocMonitorReport.onLocationCallback(locateSource, clientOption,
                        scene, clientLocation, true);
                // In once mode the flag is cleared and the root client refreshed before the result
                // is delivered, so the root client may already be stopped when listeners run. A
                // once callback is always reported as the first callback.
                LocDetectionManager.onLocationCallback(locateSource, scene, clientLocation);
                //第一次定位打印
                LocUtils.printFirstLog(clientLocation, scene);
                //callback到client
                callbackToTargetThread(client, clientLocation);
                //单次定位，移除监听，防止内存泄露
                removeLocationClient(client);
                // Removing the client after delivery also drops the time entry that
                // callbackToTargetThread just wrote, so the client gets no further points unless
                // it starts again.
                return;
            }

            //判断当前client在locationSource里上次分发结果时间
            Long lastCallbackTime = clientTimeMap.get(client);
            // A client in the list but missing from the time map is not dispatched to.
            if (lastCallbackTime == null) {
                LogUtils.logInfo(TAG, "dispatchListener lastCallbackTime = null ", true);
                return;
            }

            //计算时间差，决定当前是否需要分发当前location 给当前client
            long intervalTime = SystemClock.elapsedRealtime() - lastCallbackTime;
            // A 10% tolerance on the interval, compared in elapsedRealtime ms. Example: with an
            // interval of 2000, the threshold is 1800; a point 1850 ms after the last delivery is
            // sent, and one 1700 ms after is dropped.
            if (lastCallbackTime == 0 || intervalTime >= clientOption.getTimeInterval() * 0.9f) {
                //开始定位后第一次定位回调
                boolean isFirstLocCallback = lastCallbackTime == 0 && !clientOption.isHasCallback();
                LocMonitorReport.onLocationCallback(locateSource, clientOption, scene,
                        clientLocation, isFirstLocCallback);
                clientOption.setHasCallback(true);
                LocDetectionManager.onLocationCallback(locateSource, scene, clientLocation);
                //打印第一次定位耗时
                if (lastCallbackTime == 0) {
                    LocUtils.printFirstLog(clientLocation, scene);
                }
                //开始分发
                callbackToTargetThread(client, clientLocation);
            }
        }

        private boolean filterSystemLocation(HLLLocation location, HllLocationClientOption clientOption) {
            if (locateSource == 2) {
                String provider = location.getProvider();

                if ("network".equals(provider) &&
                        clientOption.getLocationMode() == HllLocationClientOption.LocationMode.DEVICE_SENSORS) {
                    LogUtils.logInfo(TAG, "filterSystemLocation location is net,but only need gps", false);
                    return true;
                }

                if ("network".equals(provider) &&
                        clientOption.getLocationMode() == HllLocationClientOption.LocationMode.HIGH_ACCURACY) {
                    LogUtils.logInfo(TAG, "filterSystemLocation location is net,but only need high accuracy", false);
                    return true;
                }

                if ("gps".equals(provider) &&
                        clientOption.getLocationMode() == HllLocationClientOption.LocationMode.BATTERY_SAVING) {
                    LogUtils.logInfo(TAG, "filterSystemLocation location is gps,but only need net", false);
                    return true;
                }
            }
            return false;
        }

        /**
         * callback到client，区分主线程回调和子线程回调
         *
         * @param client   当前定位请求的client
         * @param location 回调数据
         */
        private void callbackToTargetThread(HllLocationClient client, HLLLocation location) {
            // With no listeners, the delivery time is not recorded, so the client's time stays 0
            // and every later callback passes the throttle.
            CopyOnWriteArrayList<IHllLocationListener> listeners = client.getLocationListener();
            if (listeners.isEmpty()) {
                return;
            }
            //赋初始此次分发location时间
            clientTimeMap.put(client, SystemClock.elapsedRealtime());

            //准备回调到业务方，主线程 or 子线程
            HllLocationClientOption clientOption = client.getClientOption();
            // Clients without a looper are served through the main-looper handler.
            if (clientOption == null || clientOption.getLooper() == null) {
                callbackLocation(MAIN_THREAD_HANDLER, listeners, location);
                return;
            }

            // The handler for the client's looper is created once and kept on the option, so later
            // deliveries reuse it.
            Handler handler = clientOption.getHandler();
            if (handler == null) {
                //按client指定的looper创建handler并缓存
                handler = new Handler(clientOption.getLooper());
                clientOption.setHandler(handler);
            }
            callbackLocation(handler, listeners, location);
        }

        private void callbackLocation(Handler handler, CopyOnWriteArrayList<IHllLocationListener>
                listeners, HLLLocation location) {
            // Compares loopers rather than the current thread. For the main looper, listeners are
            // invoked directly on the thread that delivered the root callback; any other looper
            // gets a posted Runnable.
            if (handler.getLooper() == MAIN_THREAD_HANDLER.getLooper()) {
                for (IHllLocationListener listener : listeners) {
                    listener.onLocationChanged(location);
                }
            } else {
                // The posted Runnable iterates the client's listener list when it runs, so
                // listeners added or removed before then are reflected.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IHllLocationListener listener : listeners) {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        }


        @Override
        public void onProviderStatusChange(String provider, int status, Bundle extras) {
            // Status changes go to every listener of every registered client on the calling
            // thread, with no started-flag check and no throttling.
            for (HllLocationClient client : listenerClients) {
                CopyOnWriteArrayList<IHllLocationListener> listeners = client.getLocationListener();
                if (listeners.isEmpty()) {
                    continue;
                }
                for (IHllLocationListener listener : listeners) {
                    listener.onProviderStatusChange(provider, status, extras);
                }
            }
        }


        /**
         * Builds a diagnostic string from the static maps without taking the source lock. The
         * client-list count is reported only when a root client exists for the source; otherwise
         * it shows 0.
         */
        public static String getClientStatus(int locationSource) {
            //rootClient数量
            String clientStatus = "总共rootClients数量 = " + SOURCE_CLIENT_MAP.size();
            //rootListener数量
            String listenerStatus = ",总共rootListeners数量 = " + SOURCE_LISTENER_MAP.size();

            IHllLocationClient rootClient = SOURCE_CLIENT_MAP.get(locationSource);
            String clientListStatus;
            if (rootClient != null) {
                CopyOnWriteArrayList<HllLocationClient> clientList = CLIENTS_MAP.get(locationSource);
                clientListStatus = ",当前ClientList集合数量 = " + (clientList == null ? "null" : clientList.size());
            } else {
                clientListStatus = ",当前ClientList集合数量 = " + 0;
            }

            RootHllLocationListener rootListener = SOURCE_LISTENER_MAP.get(locationSource);
            String rootListenerClients;
            String rootListenerCallbackTimes;
            if (rootListener == null) {
                rootListenerClients = ",当前root监听对应Client数量 = " + 0;
                rootListenerCallbackTimes = ",当前root监听对应发送时间数量 = " + 0;
            } else {
                rootListenerClients = ",当前root监听对应Client数量 = " + rootListener.listenerClients.size();
                rootListenerCallbackTimes = ",当前root监听对应发送时间数量 = " + rootListener.clientTimeMap.size();
            }
            return clientStatus + listenerStatus + clientListStatus + rootListenerClients + rootListenerCallbackTimes;
        }

        /**
         * 用于确认当前会话真实有在开启状态的rootClient最后一次回调时间
         */
        public long getLastCallbackTime() {
            // Read by isUsedCacheClient to decide whether a running root client has gone silent
            // long enough to be replaced.
            return lastCallbackTime;
        }
    }
}
