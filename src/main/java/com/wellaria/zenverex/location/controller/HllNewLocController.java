/*
 * Static registry that maps each HLLLocationClient to a ClientRequest and groups those requests
 * into one GlobalLocationClient engine per locate source. startLocation resolves the effective
 * source, reuses or rebuilds that source's engine, adds the request and starts the engine.
 * stopLocation and destroyLocation mark the request inactive and call start on the engine again,
 * and destroyLocation also drops the engine once its last request is gone. Engine work for a
 * source runs under the lock object LocationUtils returns for that source, and the engines table
 * is also read by HllLocPreciseController to build its shared option set.
 */
package com.wellaria.zenverex.location.controller;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.backup.CompositeLocationListener;
import com.wellaria.zenverex.location.backup.DefaultLocationListener;
import com.wellaria.zenverex.location.backup.LocationClientFactory;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.interfaces.LocationClient;
import com.wellaria.zenverex.location.utils.LocDetectReporter;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.location.utils.TimeConstants;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.util.Utils;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HllNewLocController {
    private static volatile boolean registered = false; //全量相关locType的监听
    /** 所有定位引擎: key=locate source */
    protected static final Hashtable<Integer, GlobalLocationClient> engines = new Hashtable<>();
    /** client到ClientRequest(封装Options, locate_source, Listener等) */
    private static final Hashtable<HLLLocationClient, ClientRequest> wrappersByClient = new Hashtable<>();
    /**
     * Added once to the composite listener on the first start, as tracked by the registered flag.
     */
    private static final DefaultLocationListener statusCallback = new DefaultLocationListener();

    //是否进入到引擎请求队列，并不代表已启动
    public static boolean isLocating(HLLLocationClient client) {
        // Destroyed clients are removed from the table, so they report false just like unknown
        // ones.
        ClientRequest wrapper = wrappersByClient.get(client);
        if (wrapper == null) return false;
        return wrapper.isActive();
    }

    public static void stopLocation(HLLLocationClient client) {
        // The request stays in the engine's queue and in wrappersByClient, so a later
        // startLocation for the same client reuses it. The engine is started again rather than
        // stopped, since other requests may share it.
        ClientRequest wrapper = wrappersByClient.get(client);
        if (wrapper == null) return;
        wrapper.setActive(false);
        int locate_source = wrapper.getClientId();
        LocationUtils.locationOfflineLog("HllNewLocController", "stopHllLocation locateSource = " + locate_source + ",clientOption = "+wrapper.getOption());
        synchronized (LocationUtils.getSynchronizedObj(locate_source)) {
            GlobalLocationClient locationEngine = engines.get(locate_source);
            if (locationEngine != null) {
                locationEngine.start();
            }
        }
    }

    public static boolean startLocation(Context context, int locateSource, HLLLocationClient client, HLLLocationClientOption option, CopyOnWriteArrayList<IHLLLocationListener> listeners) {
        // A null option or listener list is rejected before any state changes.
        if (option == null || listeners == null) {
            LocationUtils.locationOfflineLog("HllNewLocController", "startHllLocation option || listeners = null");
            return false;
        }
        if (!registered) {
            registered = true;
            CompositeLocationListener.getInstance().addListener(statusCallback);
        }
        //根据开关判断是否需要转化locate_source
        int locate_source = resolveLocateSource(locateSource, option);
        ClientRequest wrapper = getOrCreateWrapper(locate_source, client, option, listeners);
        // Only a request that was inactive gets its first-fix flag and last location time reset;
        // restarting an active request keeps them, while the dispatch time is cleared on every
        // start.
        if (!wrapper.isActive()) {
            //重新定位，标记首次定位未收到
            wrapper.setFirstLocated(false);
            wrapper.setLastLocationTime(SystemClock.elapsedRealtime());
        }
        wrapper.setLastDispatchTime(0L);

        // Listeners hear about the start before the engine is touched, outside the source lock.
        CompositeLocationListener.getInstance().onLocationStarted(wrapper);

        synchronized (LocationUtils.getSynchronizedObj(locate_source)) {
            // Reuse is decided and the engine fetched inside the same lock, so other code holding
            // that lock object cannot swap the engine between the two steps.
            boolean reuse = canReuseEngine(locate_source, option.isReuseClient());
            GlobalLocationClient engine = getOrCreateEngine(context, locate_source, reuse);
            engine.addRequest(wrapper);
            wrapper.setActive(true);
            LocationUtils.locationOfflineLog("HllNewLocController", "startHllLocation locateSource = " + locate_source + ",clientOption = " + option );
            engine.start();

        }
        return true;
    }

    private static ClientRequest getOrCreateWrapper(int locateSource, HLLLocationClient client,
                                                    HLLLocationClientOption option, CopyOnWriteArrayList<IHLLLocationListener> callbacks) {
        // The locate source passed in is used only when the request is first created; an existing
        // request has just its listeners and option replaced.
        ClientRequest wrapper = wrappersByClient.get(client);
        if (wrapper == null) {
            wrapper = new ClientRequest(locateSource, client, option, callbacks);
            wrappersByClient.put(client, wrapper);
        } else {
            wrapper.setListeners(callbacks);
            wrapper.setOption(option);
        }
        return wrapper;
    }

    //是否可以复用已存在的engine
    private static boolean canReuseEngine(int locateSource, boolean reuse) {
        // Checks run in order: the global source with the reuse switch off never reuses, a missing
        // engine or a caller asking for no reuse gives false, and an engine that is not started is
        // reused.
        if (locateSource == LocMdapAdapterUtils.getGlobalLocSource() && !LocMdapAdapterUtils.getLocNewSwitch().isReuseClient())
            return false;
        GlobalLocationClient client = engines.get(locateSource);
        if (client == null) return false;
        if (!reuse)
            return false;
        if (!client.isStarted()){
            return true;
        }
        long lastUpateTime = client.getLastRequestTime();
        // A started engine is dropped when its last request is over a minute old and no fix came
        // within the configured minutes; e.g. with 3 configured, 90 s since the request and 4 min
        // since the fix gives false and reports an exception.
        if (SystemClock.elapsedRealtime() - lastUpateTime > TimeConstants.minute && SystemClock.elapsedRealtime() - client.getLastLocationTime() >= LocMdapAdapterUtils.getLocNewSwitch().getLocationTimeNoUpdate() * TimeConstants.minute) {
            LocMonitorReport.onLocationException(locateSource);
            return false;
        }
        // Source 1 is never reused once started, so its engine gets a fresh delegate on each
        // start.
        return locateSource != 1;
    }

    //获取locateSource对应的engine，不复用时重建其定位delegate
    private static GlobalLocationClient getOrCreateEngine(Context context, int locateSource, boolean reuse) {
        //保证同locateSource engine不会反复创建和销毁
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            GlobalLocationClient engine = engines.get(locateSource);
            if (engine != null) {
                // Without reuse the same engine object and table entry are kept, but the engine is
                // stopped, destroyed and given a fresh delegate from the factory.
                if (!reuse) {
                    engine.stop();
                    engine.destroy();
                    engine.setDelegate(LocationClientFactory.createLocationDelegate(context,locateSource));
                }
                return engine;
            }
            // A new engine is put in the table before it is returned, so later lookups for the
            // source find it.
            LocationClient delegate = LocationClientFactory.createLocationDelegate(context, locateSource);
            engine = new GlobalLocationClient(context, locateSource, delegate);
            engines.put(locateSource, engine);
            return engine;
        }
    }

    public static void destroyLocation(HLLLocationClient client) {
        ClientRequest wrapper = wrappersByClient.get(client);
        // Unknown clients return at once without touching any engine.
        if (wrapper == null) return;
        int locate_source = wrapper.getClientId();
        synchronized (LocationUtils.getSynchronizedObj(locate_source)) {
            GlobalLocationClient engine = engines.get(locate_source);
            if (engine == null) return;
            if (wrapper.isActive()) {
                // 定位中先停掉定位，再从队列中移除
                wrapper.setActive(false);
                engine.start();
            }
            if (wrapper.getOption() != null) {
                LocDetectReporter.showStats(locate_source, wrapper.getOption().getLocScene());
            }
            engine.removeRequest(wrapper);
            wrappersByClient.remove(client);
            List<ClientRequest> clientList = engine.getRequests();
            LocationUtils.locationOfflineLog("HllNewLocController", "destroyHllLocation:locateSource = " + locate_source +
                    ", clientList.size = " + clientList.size() + ",client_wrapper.size=" + wrappersByClient.size());
            // The engine is destroyed and removed from the table only when no request remains at
            // all, so inactive requests left by stopLocation keep it alive.
            if (clientList.isEmpty()) {
                engine.destroy();
                engines.remove(locate_source);
                LocationUtils.locationOfflineLog("HllNewLocController", "destroyHllLocation:locateSource = " + locate_source + ", finish destroy()");
            }
        }
    }

    public static HLLLocation getLastLocationBySource(Context context, String locSource, CoordinateType coordinateType) {
        // When the business switch is hit, the provider of the global source replaces the caller's
        // locSource; a missing fix gives null rather than a converted location.
        String source = (LocMdapAdapterUtils.hitBizLocSourceSwitch() ? LocationUtils.getHllLocationProvider(LocMdapAdapterUtils.getGlobalLocSource()) : locSource);
        HLLLocation cur = LocationUtils.getLastLocation(source);
        return cur != null ? LocationUtils.convertHllLocationCoordType(coordinateType, cur) : null;
    }
    
    public static HLLLocation getLastLocation(CoordinateType coordinateType) {
        // Unlike getValidLastLocation, this neither falls back to local storage nor checks the
        // fix's age.
        HLLLocation cur = LocationUtils.getLastLocation();
        if (cur == null){
            return null;
        }
        HLLLocation loc = LocationUtils.convertHllLocationCoordType(coordinateType, cur);
        LocationUtils.locationDebugLog("HllNewLocController", "getLastLocation = " + cur.toString());
        return loc;
    }

    public static HLLLocation getValidLastLocation(CoordinateType coordinateType, int maxAge) {
        // Falls back to the locally stored fix when no in-memory one exists.
        HLLLocation cur = LocationUtils.getLastLocation();
        if (cur == null) {
            cur = LocationUtils.getLastLocationFromLocal();
        }
        if (cur != null) {
            // maxAge is in seconds, and zero or less turns the age check off; e.g. a fix received
            // 2500 ms ago is 2.5 s old, so it passes with maxAge 3 and is rejected, with a log
            // line, with maxAge 2.
            if (maxAge <= 0 || (System.currentTimeMillis() - cur.getLocReceiveTime()) / 1000.0F <= maxAge) {
                HLLLocation loc = LocationUtils.convertHllLocationCoordType(coordinateType, cur);
                LocationUtils.locationDebugLog("HllNewLocController", "validTime getLastLocation = " + loc.toString());
                return loc;
            }
            LocationUtils.locationOfflineLog("HllNewLocController", "getLastLocation 时效性不满足 = " + cur.toString());
        }
        return null;
    }

    public static boolean isSceneActive(Context context, String locScene) {
        int locateSource = LocationUtils.getMappingLocateSource(locScene);
        // Creates and registers an engine for the scene's mapped source if none exists; passing
        // reuse true means an existing engine is never rebuilt here.
        return getOrCreateEngine(context, locateSource, true).isProvider(locScene);
    }

    public static int resolveLocateSource(int locateSource, HLLLocationClientOption option) {
        boolean hitLocSourceUnified = hitLocSourceUnified(option.getLocScene());
        LocationUtils.locationOfflineLog("HllNewLocController", "startHllLocation  locScene =" + option.getLocScene()  + ",locateSource = " + locateSource + "，hitLocSourceUnified = " + hitLocSourceUnified);
        // When unified, the caller's source is replaced by the global source, so such callers
        // share one engine.
        return hitLocSourceUnified ? LocMdapAdapterUtils.getGlobalLocSource() : locateSource;
    }

    private static boolean hitLocSourceUnified(String locScene) {
        // An empty or null scene follows the business switch.
        if (TextUtils.isEmpty(locScene)) {
            return LocMdapAdapterUtils.hitBizLocSourceSwitch();
        }
        int locateSource;
        switch (locScene) {
            case "loc_upload":
                locateSource = 0;
                break;
            case "hll_navi":
                locateSource = 1;
                break;
            case "biz_global_loc":
                locateSource = 2;
                break;
            case "im_send":
                locateSource = 3;
                break;
            case "im_show":
                locateSource = 4;
                break;
            case "along_way":
                locateSource = 5;
                break;
            case "order_modify_address":
                locateSource = 6;
                break;
            case "hot_map":
                locateSource = 7;
                break;
            case "independent_route":
                locateSource = 8;
                break;
            case "transport_map":
                locateSource = 9;
                break;
            case "big_transport_map":
                locateSource = 10;
                break;
            case "hll_custom_map":
                locateSource = 11;
                break;
            case "pick_location":
                locateSource = 12;
                break;
            case "house_pick_location":
                locateSource = 13;
                break;
            case "fence_detect":
                locateSource = 14;
                break;
            case "navi_business_arrived_destination":
                locateSource = 15;
                break;
            default:
                locateSource = -1;
        }
        // Sources 0 and 1 (loc_upload, hll_navi) are always unified, 2 (biz_global_loc) follows
        // the business switch, and every other scene, including unknown ones mapped to -1, follows
        // the SDK switch; e.g. im_send maps to 3 and so depends on hitSdkLocSourceSwitch.
        switch (locateSource) {
            case 0:
            case 1: {
                return true;
            }
            case 2: {
                return LocMdapAdapterUtils.hitBizLocSourceSwitch();
            }
            default: {
                return LocMdapAdapterUtils.hitSdkLocSourceSwitch();
            }
        }
    }

    /**
     * locateSource 无法定位时需要重启引擎。
     */
    public static void restartEngine(final int locateSource) {
        // Does nothing unless the restart-on-no-update switch is on, and also returns when the
        // source has no engine.
        if (!LocMdapAdapterUtils.getLocNewSwitch().isRestartOnNoUpdate()) return;
        synchronized (LocationUtils.getSynchronizedObj(locateSource)) {
            GlobalLocationClient engine = engines.get(locateSource);
            if (engine == null) return;
            // The request list is read before the rebuild, in which getOrCreateEngine without
            // reuse stops and destroys the engine; each captured request is then added back before
            // the engine is started again.
            List<ClientRequest> requests = engine.getRequests();
            engine = getOrCreateEngine( Utils.getApplication(), locateSource, false);
            for (ClientRequest request : requests) {
                engine.addRequest(request);
            }
            engine.start();
        }
    }
}
