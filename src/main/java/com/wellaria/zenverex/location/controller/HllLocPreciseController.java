/*
 * Decides whether the app runs in a precise location mode and, when it does, feeds the active
 * location requests of every engine into one shared backup location manager. A volatile config
 * drives the checks; it is set through setPreciseConfig or restored at construction from a disk
 * copy, and clearing or changing it refreshes each engine in HllNewLocController.engines. Each
 * refresh starts the engine's own client, collects the non-blacklisted active options from all
 * engines, merges them, and starts or restarts the shared proxy with the merged option. Scenes on
 * the blacklist are kept out of the proxy while precise mode is on.
 */
package com.wellaria.zenverex.location.controller;

import android.os.SystemClock;
import android.text.TextUtils;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.backup.BackupLocationManager;
import com.wellaria.zenverex.location.backup.CompositeLocationListener;
import com.wellaria.zenverex.location.bean.HllLocPreciseConfig;
import com.wellaria.zenverex.location.mdap.LocPreciseMdap;
import com.wellaria.zenverex.location.utils.LocMdapAdapterUtils;
import com.wellaria.zenverex.location.utils.LocMonitorReport;
import com.wellaria.zenverex.location.utils.LocationUtils;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HllLocPreciseController {

    /**
     * Eagerly built singleton; the blacklist and the disk config are read only once, in the
     * constructor, so later changes to either are not picked up here.
     */
    private static HllLocPreciseController instance = new HllLocPreciseController();
    /**
     * Loc scenes kept out of the shared proxy while precise mode is on; filled once in the
     * constructor and only read afterwards.
     */
    private final ArrayList<String> blackList = new ArrayList<>();

    /**
     * Null means precise mode is off; every type and mode check below then returns false.
     */
    private volatile HllLocPreciseConfig preciseConfig;
    /**
     * Single backup manager shared by all engines; replaced when its config no longer matches
     * preciseConfig, and stopped but kept when no option qualifies.
     */
    private volatile BackupLocationManager preciseProxy;

    public static HllLocPreciseController getInstance() {
        return instance;
    }

    private HllLocPreciseController() {
        // The remote list is copied into this controller's own list; an empty remote list leaves
        // no scene blacklisted.
        List<String> blackList = LocMdapAdapterUtils.getLocPreciseConfig().getLocSceneBlackList();
        if (!blackList.isEmpty()) {
            this.blackList.addAll(blackList);
        }
        loadManualConfig();
    }

    /** 手动切换开关开启时，根据磁盘保存的preciseConfig处理紧急场景 */
    private void loadManualConfig() {
        LocPreciseMdap locPrecise = LocMdapAdapterUtils.getLocPreciseConfig();
        // Only the manual switch enables the disk path; without it preciseConfig stays null until
        // setPreciseConfig is called.
        if (!locPrecise.isManuallySwitch()) return;
        String json = MMKVUtils.getString("MANUALLY_DISK_PRECISE_KEY");
        HllLocPreciseConfig diskPreciseConfig = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                diskPreciseConfig = GsonUtil.fromJson(json, HllLocPreciseConfig.class);
            } catch (Exception e) {
                LocationUtils.locationOfflineLog("HllLocPreciseController", "runManuallyLogic error=" + e.getMessage());
            }
        }
        LocationUtils.locationOfflineLog("HllLocPreciseController", "diskPreciseConfig=" + diskPreciseConfig);
        // An empty stored string or JSON that fails to parse both leave diskPreciseConfig null, so
        // nothing is restored.
        if (diskPreciseConfig == null) return;
        // With the emergency switch off the disk entry is overwritten with an empty string, so the
        // next start returns at the empty-JSON check, and no config is applied.
        if (!locPrecise.isEmergencySwitch()) {
            //完成上一轮紧急场景Precise处理的后续动作
            saveManualConfig("");
            LocMonitorReport.manuallyBackupPV(4);
            return;
        }
        //处理Precise紧急场景逻辑,若当前PreciseConfig和diskPreciseConfig不一致时才更新缓存
        int locSource = locPrecise.getLocSource();
        int locMode = locPrecise.getLocMode();
        int gnssSource = locPrecise.getGnssSource();
        // The rebuilt config always uses controller type 2, which getPreciseType reports as 3; the
        // disk copy is rewritten only when isSame reports a difference, but the config is applied
        // either way.
        HllLocPreciseConfig preciseConfig = new HllLocPreciseConfig(2, locSource, locMode, gnssSource);
        if (!preciseConfig.isSame(diskPreciseConfig)) {
            saveManualConfig(GsonUtil.toJson(preciseConfig));
        }
        this.preciseConfig = preciseConfig;
        LocationUtils.locationOfflineLog("HllLocPreciseController","runManuallyLogic finish="+preciseConfig);
    }

    /**
     * Checks run in priority order: controller type 2 gives 3, else high-accuracy mode with GNSS
     * source 2 gives 1, else battery-saving mode gives 2, else 0. A type-2 config in
     * battery-saving mode therefore reports 3, not 2.
     */
    public int getPreciseType() {
        if (isControllerTypeTwo()) {
            return 3;
        } else if (isHighAccuracyGnss()) {
            return 1;
        } else if (isBatterySaving()) {
            return 2;
        }
        return 0;
    }


    public boolean isBatterySaving() {
        if (preciseConfig == null) return false;
        return preciseConfig.getLocMode() == HLLLocationClientOption.LocationMode.BATTERY_SAVING;
    }

    public boolean isPreciseEnabled() {
        if (preciseConfig == null) return false;
        // Any non-zero controller type counts as enabled.
        return preciseConfig.getPreciseControllerType() != 0;
    }

    /**
     * Called for one engine at a time, but the option list spans every engine, so the proxy runs
     * on the merged needs of all non-blacklisted active requests. Returns the client's own start
     * result when the proxy is not used or is started fresh, and true when the proxy was already
     * locating.
     */
    public synchronized boolean refreshGlobalStatus(GlobalLocationClient gwrapper) {
        ArrayList<HLLLocationClientOption> options = getNonBlacklistedOptions();
        if (options.isEmpty() || preciseConfig == null) {
            if (preciseProxy != null) {
                preciseProxy.stopLocation();
            }
            return gwrapper.startLocation();
        }

        // The engine's own client is started before the proxy is touched; its result decides below
        // whether a start event is reported.
        boolean state = gwrapper.startLocation();

        // A proxy built from an older config is stopped and destroyed, so the next check builds a
        // fresh one from the current config.
        if (preciseProxy != null && !preciseProxy.getPreciseConfig().isSame(preciseConfig)) {
            LocationUtils.locationOfflineLog("HllLocPreciseController","refreshGlobalStatusProxy: NewPreciseConfig=" + GsonUtil.toJson(preciseConfig));
            releaseProxy();
        }
        if (preciseProxy == null && preciseConfig != null) {
            preciseProxy = new BackupLocationManager(Utils.getApplication(), preciseConfig);
        }
        // The engine is added to the proxy on every refresh, including refreshes made while
        // stopping or destroying a client.
        preciseProxy.addCallback(gwrapper);

        // When the client's own start returned false, the request time is stamped and listeners
        // are told the engine started, since the proxy now serves it.
        if (!state) {
            //仅处理从false到true的变化
            gwrapper.setLastRequestTime(SystemClock.elapsedRealtime());
            CompositeLocationListener.getInstance().onLocationStarted(gwrapper);
        }

        // Example: two qualifying options are merged into one option for the proxy; a proxy that
        // is already locating is restarted only when isOptionChanged reports a change for its loc
        // source.
        HLLLocationClientOption optimumOption = LocationOptionMerger.mergeOptions(options);
        if (!preciseProxy.isLocating()) {
            preciseProxy.startLocation(optimumOption);
            return state;
        }
        if (LocationOptionMerger.isOptionChanged(preciseProxy.getPreciseConfig().getLocSource(), preciseProxy.getCurrentOption(), optimumOption)) {
            preciseProxy.stopLocation();
            preciseProxy.startLocation(optimumOption);
        }
        return true;
    }



    /**
     * Refreshes every engine when the config goes from set to null, or when a non-null config
     * differs from the previous one; setting null twice causes no refresh. The refresh re-enters
     * this object's lock through refreshGlobalStatus, which Java's intrinsic locks allow.
     */
    public  synchronized void setPreciseConfig(HllLocPreciseConfig config) {
        LocationUtils.locationOfflineLog("HllLocPreciseController", "setType: = " + (config == null ?"": GsonUtil.toJson(config)) + ",preType=" + (preciseConfig == null ? "" : GsonUtil.toJson(preciseConfig)));
        HllLocPreciseConfig preConfig = preciseConfig;
        preciseConfig = config;
        // 当config从不为null置空时，刷新一次所有engine
        if (config == null && preConfig != null) {
            refreshAllEngines();
        }

        // config不为null且发生变化时，刷新所有engine
        if (config != null && ! config.isSame(preConfig)) {
            refreshAllEngines();
        }
    }





    /**
     * Always false while precise mode is off, so every scene then counts as not blacklisted; a
     * null option or null scene is never blacklisted.
     */
    public boolean isLocSceneBlacklisted(HLLLocationClientOption option) {
        if (!isPreciseEnabled()) return false;
        if (option == null || option.getLocScene() == null) return false;
        return blackList.contains(option.getLocScene());
    }

    /**
     * precise开启时，判断option是否属于blackList指定的一侧(黑名单或非黑名单)
     */
    public boolean matchesPreciseMode(boolean blackList, HLLLocationClientOption option) {
        // With precise mode off both sides return false, so an option then matches neither.
        if (!isPreciseEnabled()) {
            return false;
        }

        if (blackList && isLocSceneBlacklisted(option)) {
            return true;
        }

        return !blackList && !isLocSceneBlacklisted(option);
    }

    /**
     * Keeps only active requests whose scene is blacklisted, the opposite side from
     * getNonBlacklistedOptions; null entries and null options are skipped.
     */
    public ArrayList<HLLLocationClientOption> getValidOptions(List<ClientRequest> clientList) {
        ArrayList<HLLLocationClientOption> options = new ArrayList<>();
        for (ClientRequest wrapper : clientList) {
            if (wrapper != null && wrapper.isActive()) {
                if (wrapper.getOption() != null && isLocSceneBlacklisted(wrapper.getOption())) {
                    options.add(wrapper.getOption());
                }
            }
        }
        return options;
    }

    /**
     * Walks the shared engines table; while precise mode is off every active option is returned,
     * since no scene counts as blacklisted then.
     */
    public ArrayList<HLLLocationClientOption> getNonBlacklistedOptions() {
        ArrayList<HLLLocationClientOption> options = new ArrayList<>();
        if (HllNewLocController.engines.isEmpty()) {
            return options;
        }
        for (GlobalLocationClient engine : HllNewLocController.engines.values()) {
            for (ClientRequest wrapper : engine.getRequests()) {
                if (wrapper != null && wrapper.isActive()) {
                    if (wrapper.getOption() != null && !isLocSceneBlacklisted(wrapper.getOption())) {
                        options.add(wrapper.getOption());
                    }
                }
            }
        }
        return options;
    }

    public void refreshAllEngines() {
        if (HllNewLocController.engines.isEmpty()) return;
        // Each call recomputes the option list over all engines, so the shared proxy may be
        // restarted once per engine.
        for (GlobalLocationClient engine : HllNewLocController.engines.values()) {
            refreshGlobalStatus(engine);
        }
    }

    public boolean isHighAccuracyGnss() {
        if (preciseConfig == null) return false;
        // High accuracy needs both the HIGH_ACCURACY mode and GNSS source 2.
        return preciseConfig.getLocMode() == HLLLocationClientOption.LocationMode.HIGH_ACCURACY
                && preciseConfig.getGnssSource() == 2;
    }

    public boolean isControllerTypeTwo() {
        if (preciseConfig == null) return false;
        return preciseConfig.getPreciseControllerType() == 2;
    }

    public boolean isControllerTypeOne() {
        if (preciseConfig == null) return false;
        return preciseConfig.getPreciseControllerType() == 1;
    }

    public synchronized void stopLocationProxy(GlobalLocationClient client) {
        LocationUtils.locationOfflineLog("HllLocPreciseController", "stopLocationProxy="+client.getLocType());
        // A stop goes through the same refresh: the proxy stops only when no active
        // non-blacklisted option remains across all engines, and otherwise keeps running with a
        // re-merged option.
        refreshGlobalStatus(client);
    }

    private void releaseProxy() {
        if (preciseProxy != null) {
            preciseProxy.stopLocation();
            preciseProxy.destroy();
            // Nulled after destroy so refreshGlobalStatus builds a new proxy from the current
            // config.
            preciseProxy = null;
        }
    }

    public  static void saveManualConfig(String json) {
        try {
            MMKVUtils.putString("MANUALLY_DISK_PRECISE_KEY", json);
        } catch (Exception e) {
            // Write failures are logged and swallowed, so callers never see them.
            LocationUtils.locationOfflineLog("HllLocPreciseController", "updateDiskPreciseConfig error="+e.getMessage());
        }
    }

    public synchronized void destroyLocationProxy(GlobalLocationClient client) {
        LocationUtils.locationOfflineLog("HllLocPreciseController", "destroyLocationProxy: " + client.getLocType());
        // The refresh runs first, as it adds the client to the proxy again while other engines
        // still use it; the callback is removed after it.
        refreshGlobalStatus(client);
        if (preciseProxy != null) {
            preciseProxy.removeCallback(client);
        }

        client.release();
    }

    /**
     * With precise mode off, a location that isUseCacheLocation flags is swapped for the last
     * cached one and any other is cached; with precise mode on nothing is swapped and only
     * locations marked precise are cached.
     */
    public HLLLocation correctLocation(GlobalLocationClient gwrapper, HLLLocation cur, boolean isPrecise) {
        int locType = gwrapper.getLocType();
        if (!isPreciseEnabled()) {
            if (LocationUtils.isUseCacheLocation(locType, cur)) {
                LocationUtils.locationOfflineLog("HllLocPreciseController", "replace location = " + cur.toString());
                cur = LocationUtils.getLastLocation();
            } else {
                //没有开启precise的情况下缓存定位
                LocationUtils.cacheLocation(locType, cur);
            }
        } else {
            if (isPrecise) {
                //开启了precise，仅缓存precise定位
                LocationUtils.cacheLocation(locType, cur);
            }
        }
        return cur;
    }
}
