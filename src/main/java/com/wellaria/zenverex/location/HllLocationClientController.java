/*
 * Shares one root location client per locate source among many HLLLocationClient instances.
 * startHllLocation registers a client with the source's RootLocationListener and client list, gets
 * or replaces the root client, then refreshRootClientStatus merges all clients' options and
 * starts, restarts or stops the root client to match. Fixes from the root client reach
 * RootLocationListener, which caches or substitutes them and hands each started client a
 * coordinate-converted copy, throttled by its time interval and delivered through its looper's
 * handler or the main handler. Per-source state lives in static tables and is changed under the
 * lock object LocationUtils returns for that source; destroyHllLocation tears it down when a
 * source's last client goes.
 */
package com.wellaria.zenverex.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.backup.LocationClientFactory;
import com.wellaria.zenverex.location.controller.HllLocTimer;
import com.wellaria.zenverex.location.detect.DriftPointDetectManager;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocDetectReporter;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocTimeoutMonitor;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.HandlerUtil;
import com.wellaria.zenverex.map.common.util.Utils;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

public class HllLocationClientController {
    /**
     * Passed to refreshRootClientStatus to tag which path asked for the refresh: start, stop (also
     * used after a once-only delivery) or destroy.
     */
    public static final int REFRESH_ACTION_START = 0;
    public static final int REFRESH_ACTION_STOP = 1;
    public static final int REFRESH_ACTION_DESTROY = 2;
    /**
     * Per-source tables, all keyed by locate source: the shared root client, its fan-out listener,
     * the registered clients, and when the root client was last started (elapsedRealtime ms).
     * Hashtable makes single calls thread-safe; read-then-write sequences run under the per-source
     * lock.
     */
    private static final Hashtable<Integer, LocationClient> rootClients = new Hashtable<Integer, LocationClient>();
    private static final Hashtable<Integer, RootLocationListener> rootListeners = new Hashtable<Integer, RootLocationListener>();
    private static final Hashtable<Integer, CopyOnWriteArrayList<HLLLocationClient>> clientLists = new Hashtable<>();
    private static final Hashtable<Integer, Long> lastLocateTimes = new Hashtable<>();
    private HllLocationClientController() {
    }

    /**
     * Brings a source's root client in line with its clients. It stops the client when no client
     * wants location and otherwise starts it with the merged options. If the client is already
     * running and the merged options differ from the ones it runs with, it restarts it. It returns
     * early when the source has no root client, for example after destroyHllLocation removed it.
     */
    private static void refreshRootClientStatus(int locateSource, HLLLocationClientOption rClientOption, int action) {
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            LocationClient rootClient = rootClients.get(locateSource);
            if (null == rootClient) {
                LocationUtils.locationOfflineLog("HllLocationClientController", "refreshRootClientStatus rootClient = null");
                return;
            }

            // Checked before merging, so a source whose last started client just cleared its flag
            // stops rather than running on leftover options.
            if (isNeedStopRootClient(locateSource)) {
                stopRootClient(locateSource, rootClient);
                return;
            }

            HLLLocationClientOption newMergeOption = LocationOptions.mergeOptions(clientLists.get(locateSource), rClientOption);
            if (!rootClient.isRunning()) {
                startRootClient(locateSource, rootClient, newMergeOption);
            } else {
                HLLLocationClientOption oldRootOption = rootClient.getOption();
                boolean isChange = LocationOptions.isOptionChanged(locateSource, oldRootOption, newMergeOption);
                // Options are applied through setOption followed by start, so a change means stop
                // then start again; unchanged options leave a running client alone.
                if (isChange) {
                    stopRootClient(locateSource, rootClient);
                    startRootClient(locateSource, rootClient, newMergeOption);
                }
            }
        }
    }

    /**
     * True when the source has no clients, or every client is null, has no option, or has its
     * start flag cleared; one started client is enough to keep the root running.
     */
    private static boolean isNeedStopRootClient(int locateSource) {
        CopyOnWriteArrayList<HLLLocationClient> clientOptions = clientLists.get(locateSource);
        if (null == clientOptions || clientOptions.isEmpty()) {
            LocationUtils.locationOfflineLog("HllLocationClientController", "isNeedStopRootClient clientOptions = null");
            return true;
        }

        for (HLLLocationClient client : clientOptions) {
            if (null == client || null == client.getClientOption()) {
                continue;
            }
            if (client.getClientOption().getStartLocation()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every stop is paired with resetting the source's timeout in LocTimeoutMonitor, just as every
     * start schedules one.
     */
    private static void stopRootClient(int locateSource, LocationClient rootClient) {
        rootClient.stop();
        LocTimeoutMonitor.resetTimeout(locateSource);
    }

    private static void startRootClient(int locateSource, LocationClient rootClient, HLLLocationClientOption newMergeOption) {
        rootClient.setOption(newMergeOption);
        rootClient.start();
        LocTimeoutMonitor.scheduleTimeout(locateSource);
        // isRootNeedStart reads this start time for its 60-second staleness rule.
        lastLocateTimes.put(locateSource, SystemClock.elapsedRealtime());
    }

    /**
     * Removes one client for good. If it is still started, its flag is cleared and the root
     * refreshed first, so the merge no longer includes it. Next, stats for its scene are shown and
     * it leaves both the client list and the root listener. When it was the last client, the root
     * client is stopped and destroyed and the source's client, listener and list entries are
     * dropped, so the next start builds them anew.
     */
    public static void destroyHllLocation(HLLLocationClient clazz) {
        int locateSource = clazz.getLocationSource();
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            LocationClient rootClient = rootClients.get(locateSource);
            RootLocationListener rootListener = rootListeners.get(locateSource);
            // Nothing to undo if the source was never started or is already torn down.
            if (null == rootClient || null == rootListener) {
                LocationUtils.locationOfflineLog("HllLocationClientController", "destroyHllLocation:locateSource = " + locateSource + ", rootClient||rootListener = null");
                return;
            }

            CopyOnWriteArrayList<HLLLocationClient> clientList = clientLists.get(locateSource);
            if (null == clientList || clientList.isEmpty()) {
                LocationUtils.locationOfflineLog("HllLocationClientController", "destroyHllLocation:locateSource = " + locateSource + ", clientList = null");
                return;
            }

            HLLLocationClientOption clientOption = clazz.getClientOption();
            if (null != clientOption) {
                if (clientOption.getStartLocation()) {
                    clientOption.setStartLocation(false);
                    refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_DESTROY);
                }

                LocDetectReporter.showStats(locateSource, clientOption.getLocScene());
            }

            clientList.remove(clazz);
            rootListener.removeClient(clazz);

            LocationUtils.locationOfflineLog("HllLocationClientController", "destroyHllLocation:locateSource = " + locateSource + ", clientList.size = " + clientList.size());

            if (clientList.isEmpty()) {
                stopRootClient(locateSource, rootClient);
                destroyRootClient(locateSource, rootClient);

                clientLists.remove(locateSource);
                rootListeners.remove(locateSource);
                rootClients.remove(locateSource);
                LocationUtils.locationOfflineLog("HllLocationClientController", "destroyHllLocation:locateSource = " + locateSource + ", finish destroy()");
            }
        }
    }

    private static void destroyRootClient(int locateSource, LocationClient rootClient) {
        rootClient.destroy();
        LocTimeoutMonitor.resetTimeout(locateSource);
    }

    /**
     * Picks the cache key for the last fix. With the biz switch on, it is the provider name for
     * the global locate source. Otherwise, with the SDK switch on, it is a fixed scene name, and
     * failing both it is the caller's scene. A found fix is converted to the caller's coordinate
     * type; null comes back when none is cached.
     */
    public static HLLLocation getLastKnowLocation(Context context, String locScene, CoordinateType clientCoordinateType) {
        boolean hitSdkLoc = LocMdapAdapterUtils.hitSdkLocSourceSwitch();
        boolean hitBizLoc = LocMdapAdapterUtils.hitBizLocSourceSwitch();
        String changeScene = hitSdkLoc ? "baidu" : locScene;

        HLLLocation lastLocation =
                LocationUtils.getLastLocation(hitBizLoc ?
                        LocationUtils.getHllLocationProvider(LocMdapAdapterUtils.getGlobalLocSource()) : changeScene);
        if (lastLocation != null) {
            return LocationUtils.convertHllLocationCoordType(clientCoordinateType, lastLocation);
        }
        return lastLocation;
    }

    /**
     * Reads the in-memory last fix only, with no age check and no fallback to local storage,
     * converted to the requested coordinate type, or null.
     */
    public static HLLLocation getLastLocation(CoordinateType coordType) {
        HLLLocation lastLocation = LocationUtils.getLastLocation();
        if (lastLocation != null) {
            HLLLocation newLoc = LocationUtils.convertHllLocationCoordType(coordType, lastLocation);
            LocationUtils.locationDebugLog("HllLocationClientController", "getLastLocation = " + lastLocation.toString());
            return newLoc;
        }
        return null;
    }

    /**
     * Like getLastLocation(coordType), but falls back to the locally stored fix and can reject
     * stale ones.
     */
    public static HLLLocation getLastLocation(CoordinateType coordType, int validTime) {
        HLLLocation lastLocation = LocationUtils.getLastLocation();
        if (lastLocation == null) {
            lastLocation = LocationUtils.getLastLocationFromLocal();
        }

        if (lastLocation == null) {
            return null;
        }

        // validTime is in seconds and applies only when positive. Example: a fix received 45,000
        // ms ago gives diffTimeS 45.0, which returns null for validTime 30 and passes for
        // validTime 60. getLocReceiveTime is compared with System.currentTimeMillis, so it is read
        // as wall-clock milliseconds.
        if (validTime > 0) {
            float diffTimeS = (System.currentTimeMillis() - lastLocation.getLocReceiveTime()) / 1000f;
            if (diffTimeS > validTime) {
                LocationUtils.locationOfflineLog("HllLocationClientController", "getLastLocation 时效性不满足 = " + lastLocation.toString());
                return null;
            }
        }

        HLLLocation newLoc = LocationUtils.convertHllLocationCoordType(coordType, lastLocation);
        LocationUtils.locationDebugLog("HllLocationClientController", "validTime getLastLocation = " + newLoc.toString());

        return newLoc;
    }

    /**
     * Maps the provider name to a locate source and asks that source's root client. With reuse
     * true, an existing client is used as is; when none exists, one is created by the factory and
     * stored without being started.
     */
    public static boolean isProviderEnabled(Context pContext, String source) {
        int mappingSource = LocationUtils.getMappingLocateSource(source);
        LocationClient rootClient = getRootClient(pContext, mappingSource, true);
        return rootClient.isProviderAvailable(source);
    }

    /**
     * Acts only when the restart-on-no-update switch is on and the source still has a root client
     * and listener. getRootClient with reuse false stops and destroys the current client and
     * stores a new one. The new client gets the old option and the same root listener, then
     * starts; no timeout is scheduled and lastLocateTimes is not updated here.
     */
    public static void restartLocation(int locateSource) {
        if (!LocMdapAdapterUtils.getLocNewSwitch().isRestartOnNoUpdate()) {
            return;
        }
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            LocationClient rootClient = rootClients.get(locateSource);
            IHLLLocationListener rootListener = rootListeners.get(locateSource);
            if (null == rootClient || null == rootListener) {
                return;
            }
            // Read before getRootClient replaces the client, since the old one is destroyed there.
            HLLLocationClientOption clientOption = rootClient.getOption();
            LocationClient restartClient = getRootClient(Utils.getApplication(), locateSource, false);

            restartClient.setOption(clientOption);
            restartClient.addListener(rootListener);
            restartClient.start();
        }
    }

    /**
     * Registers a client and starts delivery for it, returning false only when the client has no
     * option. The locate source may be replaced before any lock is taken. The new value is written
     * back to the client, so later stop and destroy calls use the same source.
     */
    public static boolean startHllLocation(Context pContext, HLLLocationClient clazz) {
        HLLLocationClientOption clientOption = clazz.getClientOption();
        int locateSource = clazz.getLocationSource();
        if (clientOption == null) {
            LocationUtils.locationOfflineLog("HllLocationClientController", "startHllLocation locateSource = " + locateSource + ",clientOption == null");
            return false;
        }

        String locScene = clientOption.getLocScene();
        boolean hitLocSourceUnified = isLocSourceUnified(locScene);
        LocationUtils.locationOfflineLog("HllLocationClientController", "startHllLocation " +
                " locScene =" + locScene + ",locateSource = " + locateSource + "，hitLocSourceUnified = " + hitLocSourceUnified);
        // Unified scenes share the global locate source and so its root client.
        if (hitLocSourceUnified) {
            locateSource = LocMdapAdapterUtils.getGlobalLocSource();
            clazz.setLocationSource(locateSource);
        }

        // For this app type, the file checked by LocationUtils forces source 3, overriding the
        // unified choice above.
        if (BaseDelegateManager.getInstance().getAppType() == 22) {
            if (LocationUtils.isFileExists()) {
                locateSource = 3;
                clazz.setLocationSource(locateSource);
            }
        }

        LocDetectReporter.ensureLocScene(clientOption);

        HllLocTimer.startTimer();
        HllLocTimer.startLogTimer();

        // Start bookkeeping runs only on a fresh start; calling again for a client already started
        // keeps its original start time and reports no new start.
        if (!clientOption.getStartLocation()) {
            LocMonitorReport.onStartLocation(locScene);
        }

        if (!clientOption.getStartLocation()) {
            clientOption.setForceLocation(false);
            clientOption.setLocStartTime(SystemClock.elapsedRealtime());
        }

        // Order matters: the client joins the root listener and client list and gets its start
        // flag set before refreshRootClientStatus, so the stop check and the merge see it as
        // started.
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            RootLocationListener rootListener = getRootListener(locateSource);
            rootListener.addClient(clazz);

            // The result decides whether getRootClient keeps the current root client (true) or
            // replaces it (false).
            boolean startRoot = isRootNeedStart(locateSource, clientOption.isReuseClient());
            LocationClient rootClient = getRootClient(pContext, locateSource, startRoot);
            rootClient.addListener(rootListener);
            addLocationClient(Integer.valueOf(locateSource), clazz);

            clientOption.setStartLocation(true);
            LocationUtils.locationOfflineLog("HllLocationClientController", "startHllLocation locateSource = " + locateSource + ",clientOption = " + clientOption.toString());
            refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_START);
            return true;
        }
    }

    /**
     * The result feeds getRootClient's reuse flag. It is false, meaning build a fresh root client,
     * in four cases. One is the global source with the reuse switch off; another is when no root
     * client exists. A third is when the caller disallows reuse, and the last is a stale client,
     * which is also reported. A stopped client is reused; otherwise the result is whether the
     * source differs from 1.
     */
    private static boolean isRootNeedStart(int locateSource, boolean reuseClient) {
        boolean needStartServices = locateSource != 1;

        if (locateSource == LocMdapAdapterUtils.getGlobalLocSource() && !LocMdapAdapterUtils.getLocNewSwitch().isReuseClient()) {
            return false;
        }

        LocationClient locationClient = rootClients.get(locateSource);
        if (null == locationClient) {
            return false;
        }

        if (!reuseClient) {
            return false;
        }

        if (!locationClient.isRunning()) {
            return true;
        }

        RootLocationListener rootListener = rootListeners.get(locateSource);
        if (null == rootListener) {
            return needStartServices;
        }

        Long validLastLocateTime = lastLocateTimes.get(locateSource);
        if (null == validLastLocateTime) {
            return needStartServices;
        }

        // Staleness needs both conditions. Example: if getLocationTimeNoUpdate() returns 3, the
        // threshold is 3 * 1000 * 60 = 180,000 ms. A client started 90 s ago whose listener last
        // received a fix 200 s ago is reported and replaced.
        if (SystemClock.elapsedRealtime() - validLastLocateTime > 60 * 1000) {
            long lastReceiveTime = rootListener.getLastReceiveTime();
            if (SystemClock.elapsedRealtime() - lastReceiveTime >= LocMdapAdapterUtils.getLocNewSwitch().getLocationTimeNoUpdate() * 1000L * 60L) {
                LocMonitorReport.onLocationException(locateSource);
                return false;
            }
        }

        return needStartServices;
    }

    /**
     * Clears the start flag and start time, then refreshes, so the root client stops when no
     * client is started or restarts with the rest's merged options. The client stays registered
     * and dispatchLocation skips it until a later startHllLocation resumes it.
     */
    public static void stopHllLocation(HLLLocationClient clazz) {
        if (clazz == null || clazz.getClientOption() == null) {
            return;
        }

        int locateSource = clazz.getLocationSource();
        HLLLocationClientOption clientOption = clazz.getClientOption();
        clientOption.setStartLocation(false);
        clientOption.setLocStartTime(0);
        LocationUtils.locationOfflineLog("HllLocationClientController", "stopHllLocation locateSource = " + locateSource + ",clientOption = " + clientOption);
        refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_STOP);
    }

    /**
     * Detaches the client from the root listener only; it stays in clientLists with its start flag
     * untouched, so it still counts in the merged options.
     */
    public static void unRegisterLocationListener(HLLLocationClient pClientOption) {
        int locateSource = pClientOption.getLocationSource();
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            RootLocationListener rootListener = rootListeners.get(locateSource);
            if (null != rootListener) {
                rootListener.removeClient(pClientOption);
            }
        }
    }

    /**
     * Adds the client once per source, creating the list on first use; the put repeats each time
     * but only matters for a new list.
     */
    private static void addLocationClient(Integer locateSource, HLLLocationClient clientOption) {
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            CopyOnWriteArrayList<HLLLocationClient> clientList = clientLists.get(locateSource);
            if (clientList == null) {
                clientList = new CopyOnWriteArrayList<HLLLocationClient>();
            }
            if (!clientList.contains(clientOption)) {
                clientList.add(clientOption);
            }
            clientLists.put(locateSource, clientList);
        }
    }

    /**
     * Creates the source's listener on first request and returns that same one until
     * destroyHllLocation removes it.
     */
    private static RootLocationListener getRootListener(int locateSource) {
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            RootLocationListener rootListener = rootListeners.get(locateSource);
            if (null == rootListener) {
                rootListener = new RootLocationListener(locateSource);
                rootListeners.put(locateSource, rootListener);
            }
            return rootListener;
        }
    }

    // Returns the existing root client when reuse is allowed, otherwise tears it down and creates a new one.
    private static LocationClient getRootClient(Context context, int locateSource, boolean reuse) {
        // A replaced client is stopped then destroyed, resetting its timeout twice. The new client
        // from the factory is stored but neither started nor given a listener; callers do that
        // afterwards.
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            LocationClient rootClient = rootClients.get(locateSource);
            if (null != rootClient) {
                if (reuse) {
                    return rootClient;
                }
                stopRootClient(locateSource, rootClient);
                destroyRootClient(locateSource, rootClient);
            }
            LocationClient newClient = LocationClientFactory.createLocationDelegate(context, locateSource);
            rootClients.put(locateSource, newClient);
            return newClient;
        }
    }

    /**
     * One per locate source: receives the root client's callbacks and fans them out to registered
     * clients. For each client it keeps the elapsedRealtime of its last delivery, with 0 meaning
     * none since it was added.
     */
    public static class RootLocationListener implements IHLLLocationListener {
        public final float minDistance = 0.1f;
        private final CopyOnWriteArrayList<HLLLocationClient> clients;
        private final Hashtable<HLLLocationClient, Long> clientCallbackTimes;
        private final int locateSource;
        /**
         * Starts at construction time, so isRootNeedStart measures silence from creation until the
         * first fix arrives.
         */
        private long lastReceiveTime = SystemClock.elapsedRealtime();

        public RootLocationListener(int locateSource) {
            this.clients = new CopyOnWriteArrayList<>();
            this.clientCallbackTimes = new Hashtable<>();
            this.locateSource = locateSource;
        }

        /**
         * Each fix refreshes lastReceiveTime, resets the source timeout and feeds the drift
         * detector while HllLocTimer runs. When LocationUtils says to use the cache, the cached
         * last location replaces the fix and the fix is not cached. Otherwise the fix is cached
         * and sent.
         */
        @Override
        public void onLocationChanged(HLLLocation pLocation) {
            lastReceiveTime = SystemClock.elapsedRealtime();
            LocTimeoutMonitor.resetTimeout(locateSource);
            if (HllLocTimer.isTimerRunning()) {
                DriftPointDetectManager.getInstance().addLocation(pLocation);
            }

            HLLLocation needLocation;
            if (LocationUtils.isUseCacheLocation(locateSource, pLocation)) {
                needLocation = LocationUtils.getLastLocation();
                LocationUtils.locationOfflineLog("RootHllLocationListener", "replace location = " + pLocation.toString());
            } else {
                needLocation = pLocation;
                LocationUtils.cacheLocation(locateSource, pLocation);
            }

            // The loop walks a CopyOnWriteArrayList snapshot, so dispatchLocation can remove a
            // once-only client mid-loop without disturbing it.
            for (HLLLocationClient client : clients) {
                if (null == client) {
                    continue;
                }
                dispatchLocation(needLocation, client);
            }
        }

        /**
         * Re-adding a client resets its last callback time to 0, so its next dispatch counts as a
         * first delivery and skips the interval check.
         */
        private void addClient(HLLLocationClient client) {
            if (null == client) {
                LocationUtils.locationOfflineLog("RootHllLocationListener", "addLocationClient:locateSource = " + locateSource + ", listener = null");
                return;
            }

            if (!clients.contains(client)) {
                clients.add(client);
            }
            clientCallbackTimes.put(client, 0L);
        }

        /**
         * Removing the time entry matters: dispatchLocation returns early for a client that has
         * none.
         */
        private void removeClient(HLLLocationClient client) {
            if (null == client) {
                LocationUtils.locationOfflineLog("RootHllLocationListener", "removeLocationClient:locateSource = " + locateSource + " , client = null");
                return;
            }
            clients.remove(client);
            clientCallbackTimes.remove(client);
        }

        /**
         * Delivers one fix to one started client in its own coordinate type, or GCJ02 when it sets
         * none.
         */
        private void dispatchLocation(HLLLocation loc, HLLLocationClient client) {
            if (null == client || null == client.getClientOption()) {
                LocationUtils.locationOfflineLog("RootHllLocationListener", "dispatchListener client  or option == null ");
                return;
            }

            final HLLLocationClientOption clientOption = client.getClientOption();
            if (!clientOption.getStartLocation()) {
                return;
            }

            CoordinateType destCoordinate = clientOption.getCoordinateType() == null ? CoordinateType.GCJ02 : clientOption.getCoordinateType();
            HLLLocation newLoc = LocationUtils.convertHllLocationCoordType(destCoordinate, loc);

            String locScene = clientOption.getLocScene();
            // A once-only client is served on its first fix regardless of interval. Its flag is
            // cleared and the root refreshed before notifying, so the root client can stop if no
            // one else is started. It is then dropped from this listener but remains in
            // clientLists.
            if (clientOption.isOnceLocation()) {
                clientOption.setStartLocation(false);
                refreshRootClientStatus(locateSource, clientOption, REFRESH_ACTION_STOP);

                LocMonitorReport.onLocationCallback(locateSource, clientOption, locScene, newLoc, true, clientOption.getLocStartTime());
                LocDetectReporter.recordLocation(locateSource, locScene, newLoc);
                LocationUtils.printFirstLog(newLoc, locScene);
                notifyClientListeners(client, newLoc);

                removeClient(client);
                return;
            }

            Long lastCallbackTime = clientCallbackTimes.get(client);
            if (null == lastCallbackTime) {
                LocationUtils.locationOfflineLog("RootHllLocationListener", "dispatchListener lastCallbackTime = null ");
                return;
            }

            long diffCallBackTime = SystemClock.elapsedRealtime() - lastCallbackTime;
            // The throttle has 10% slack, so slightly early fixes still pass. Example: with a time
            // interval of 2000, a client last notified 1850 ms ago is served since 1850 >= 1800,
            // while one at 1700 ms is skipped. A time of 0 always passes.
            if (lastCallbackTime == 0 || diffCallBackTime >= (clientOption.getTimeInterval() * 0.9f)) {
                // A first delivery counts as first-locate only while the force flag is false. The
                // flag is then set true, and only a fresh startHllLocation clears it again.
                boolean isFirstLocate = lastCallbackTime == 0 && !clientOption.getForceLocation();
                LocMonitorReport.onLocationCallback(locateSource, clientOption, locScene, newLoc, isFirstLocate, clientOption.getLocStartTime());

                clientOption.setForceLocation(true);
                LocDetectReporter.recordLocation(locateSource, locScene, newLoc);
                if (lastCallbackTime == 0) {
                    LocationUtils.printFirstLog(newLoc, locScene);
                }
                notifyClientListeners(client, newLoc);
            }
        }

        /**
         * The callback time is stamped only when the client has listeners, so a client without
         * listeners keeps 0 and is treated as a first delivery each time. An option with a looper
         * gets a handler, created once and cached on the option; otherwise the main handler is
         * used.
         */
        private void notifyClientListeners(HLLLocationClient client, final HLLLocation newLoc) {
            final CopyOnWriteArrayList<IHLLLocationListener> listeners = client.getListeners();
            if (listeners.isEmpty()) {
                return;
            }

            clientCallbackTimes.put(client, SystemClock.elapsedRealtime());
            HLLLocationClientOption clientOption = client.getClientOption();
            if (clientOption != null && clientOption.getLooper() != null) {
                Handler handler = clientOption.getHandler();
                if (null == handler) {
                    handler = new Handler(clientOption.getLooper());
                    clientOption.setHandler(handler);
                }
                postLocation(handler, listeners, newLoc);
            } else {
                postLocation(HandlerUtil.getMainHandler(), listeners, newLoc);
            }
        }

        /**
         * When the handler's looper is the main looper, listeners are called directly on the
         * current thread instead of posted, even if that thread is not the main one. Any other
         * handler gets one posted runnable that calls every listener in order.
         */
        private void postLocation(Handler handler,
                                  final CopyOnWriteArrayList<IHLLLocationListener> listeners,
                                  final HLLLocation newLoc) {
            if (handler.getLooper() == HandlerUtil.getMainHandler().getLooper()) {
                for (IHLLLocationListener listener : listeners) {
                    listener.onLocationChanged(newLoc);
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IHLLLocationListener listener : listeners) {
                            listener.onLocationChanged(newLoc);
                        }
                    }
                });
            }
        }

        /**
         * Forwards status changes to every listener of every registered client, started or not.
         */
        @Override
        public void onProviderStatusChange(String provider, int status, Bundle extras) {
            for (HLLLocationClient client : clients) {
                CopyOnWriteArrayList<IHLLLocationListener> listeners = client.getListeners();
                if (listeners.isEmpty()) {
                    continue;
                }
                for (IHLLLocationListener listener : listeners) {
                    listener.onProviderStatusChange(provider, status, extras);
                }
            }
        }

        public long getLastReceiveTime() {
            return lastReceiveTime;
        }
    }

    /**
     * Decides whether a scene uses the global locate source. An empty scene follows the biz
     * switch, and "loc_upload" and "hll_navi" always do. The two biz scenes follow the biz switch,
     * and every other scene follows the SDK switch.
     */
    private static boolean isLocSourceUnified(String locScene) {
        if (TextUtils.isEmpty(locScene)) {
            return LocMdapAdapterUtils.hitBizLocSourceSwitch();
        }

        switch (locScene) {
            case "loc_upload":
            case "hll_navi":
                return true;
            case "biz_global_loc":
            case "driver_input_user_loc":
                return LocMdapAdapterUtils.hitBizLocSourceSwitch();
            default:
                return LocMdapAdapterUtils.hitSdkLocSourceSwitch();
        }
    }
}
