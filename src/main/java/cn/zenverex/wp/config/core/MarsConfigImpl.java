/*
 * Central entry point for the config SDK: one lazily created instance holds the environment and
 * the data manager, which init builds only once, and it routes value reads, channel and base-URL
 * changes and refreshes to the data manager. Change listeners are stored per app id, and the map
 * is read and written only inside tasks posted through ThreadPoolUtil.postRunUIThread. Refreshes
 * come from a 30-second fixed-rate task and from the MarsAutoRefresh callback, and both pass
 * through the same gate based on the server-supplied loop time.
 */
package cn.zenverex.wp.config.core;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenverex.wp.config.Logger;
import cn.zenverex.wp.config.MarsConfig;
import cn.zenverex.wp.config.utils.ThreadPoolUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatFlagsException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MarsConfigImpl {

    /**
     * Created on first use inside the synchronized getInstance, so concurrent first calls share
     * one instance.
     */
    private static MarsConfigImpl mInstance;

    /**
     * Static, so initData and initAutoRefresh run at most once per process, however many times
     * init is called.
     */
    private final static AtomicBoolean isInitialized = new AtomicBoolean(false);

    private MarsAutoRefresh autoRefresh = null;

    private MarsConfigEnv marsConfigEnv;

    private MarsDataManager marsDataManager;

    /**
     * Holds at most one listener per app id.
     */
    private final HashMap<String, MarsConfig.INotifyConfigChangeListener> mapConfigChangeListeners = new HashMap<>(1);

    public static synchronized MarsConfigImpl getInstance() {
        if (mInstance == null) {
            mInstance = new MarsConfigImpl();
        }
        return mInstance;
    }

    /**
     * Throws when the builder is null or its context is not an Application. The listener is
     * registered before the once-only guard, so a later init call can still add a listener for a
     * new app id even though data setup is skipped.
     */
    public void init(MarsConfig.Builder builder) throws IllegalFormatFlagsException {
        if (builder == null) {
            throw new IllegalFormatFlagsException("builder is null");
        }
        if (!(builder.getAppContext() instanceof Application)) {
            throw new IllegalFormatFlagsException("need Application context");
        }

        Logger.setMarsConfigLog(builder.getIMarsConfigLog());

        Logger.log(System.currentTimeMillis() + " init");
        registerConfigChangeListener(builder.getAppId(), builder.getINotifyListener());

        if (isInitialized.compareAndSet(false, true)) {
            initData(builder);
            initAutoRefresh();
        }
        Logger.log(System.currentTimeMillis() + " init end");
    }

    /**
     * Must run after initData, because it reads the context from the environment that initData
     * creates.
     */
    private void initAutoRefresh() {
        autoRefresh = new MarsAutoRefresh((Application) getMarsConfigEnv().getContext());
        autoRefresh.setCallback(this::doRefreshConfigIfCan);
        // Ticks every 30000 ms after a first delay of 30000 ms; each tick loads data only if the
        // gate in doRefreshConfigIfCan allows it.
        ThreadPoolUtil.scheduleAtFixedRate(this::doRefreshConfigIfCan, 30000L, 30000L);
    }

    private void initData(MarsConfig.Builder builder) {
        Logger.d(System.currentTimeMillis() + " initData");
        if (marsConfigEnv == null) {
            marsConfigEnv = new MarsConfigEnv(builder);
        }
        if (marsDataManager == null) {
            marsDataManager = new MarsDataManager();
            marsDataManager.init(builder);
        }

        Logger.d(System.currentTimeMillis() + " initData end");
    }

    public boolean isInitialized() {
        return isInitialized.get();
    }

    public static boolean isInit() {
        return isInitialized.get();
    }

    public MarsConfigEnv getMarsConfigEnv() {
        return marsConfigEnv;
    }

    public MarsDataManager getMarsDataManager() {
        return marsDataManager;
    }

    /**
     * Returns null until init has created the data manager.
     */
    public <T> T getValue(String key, Class<T> tClass) {
        return getMarsDataManager() != null ? getMarsDataManager().getValue(key, tClass) : null;
    }


    /**
     * Ignores an empty app id or a null listener. The first listener registered for an app id is
     * kept, and later ones are dropped until that id is unregistered.
     */
    public void registerConfigChangeListener(final String appId, final MarsConfig.INotifyConfigChangeListener listener) {
        if (TextUtils.isEmpty(appId) || listener == null) {
            return;
        }
        ThreadPoolUtil.postRunUIThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(System.currentTimeMillis() + " registerConfigChangeListener");
                if (!mapConfigChangeListeners.containsKey(appId)) {
                    mapConfigChangeListeners.put(appId, listener);
                }
            }
        });
    }


    public void unRegisterConfigChangeListener(final String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        ThreadPoolUtil.postRunUIThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(System.currentTimeMillis() + " unRegisterConfigChangeListener");
                mapConfigChangeListeners.remove(appId);
            }
        });
    }

    /**
     * The listener receives changedKeys only if one is registered for appId when the posted task
     * runs; otherwise the change is dropped.
     */
    public void notifyMarsConfigChange(final String appId, final HashSet<String> changedKeys) {
        Logger.d("notifyMarsConfigChange appId:" + appId);
        ThreadPoolUtil.postRunUIThread(new Runnable() {
            @Override
            public void run() {
                if (mapConfigChangeListeners.size() > 0 && mapConfigChangeListeners.containsKey(appId) && mapConfigChangeListeners.get(appId) != null) {
                    mapConfigChangeListeners.get(appId).onConfigChanged(changedKeys);
                }
            }
        });
    }


    public void addSelfDefinedCondition(HashMap<String, String> mapConditions) {
        getMarsDataManager().addSelfDefinedCondition(mapConditions);
    }

    /**
     * Does nothing when the environment is missing or the channel is unchanged; otherwise it
     * stores the new channel and reloads local config and then network config.
     */
    public void updateChannel(String channel) {
        if (getMarsConfigEnv() == null || getMarsConfigEnv().getChannel().equals(channel)) {
            Logger.d("updateChannel return");
            return;
        }
        Logger.d("updateChannel channel:" + channel);
        getMarsConfigEnv().setChannel(channel);

        if (getMarsDataManager() != null) {
            getMarsDataManager().updateMarsData();
        }
    }

    /**
     * Follows the same early-return rule and the same reload order as updateChannel, here keyed on
     * the base URL.
     */
    public void updateBaseUrl(String baseUrl) {
        if (getMarsConfigEnv() == null || getMarsConfigEnv().getBaseUrl().equals(baseUrl)) {
            Logger.d("updateBaseUrl return");
            return;
        }
        Logger.d("updateBaseUrl baseUrl:" + baseUrl);
        getMarsConfigEnv().setBaseUrl(baseUrl);

        if (getMarsDataManager() != null) {
            getMarsDataManager().updateMarsData();
        }
    }


    /**
     * Set from SystemClock.elapsedRealtime; it is read and written by both the scheduled task and
     * the auto-refresh callback.
     */
    private volatile long lastMarsAutoRefresh = 0L;

    /**
     * Loads only when auto refresh is enabled and the loop time, in seconds, has passed since the
     * last load. With a loop time of 60, the threshold is 60000 ms, so with 30-second ticks only
     * every second tick loads. Because the field starts at 0, the first tick passes once the
     * device has been up longer than the loop time.
     */
    private void doRefreshConfigIfCan() {
        if (getMarsConfigEnv() != null && getMarsConfigEnv().isAutoRefresh() &&
                (SystemClock.elapsedRealtime() - lastMarsAutoRefresh >= getMarsConfigEnv().getSdkLoopTime() * 1000L)) {

            lastMarsAutoRefresh = SystemClock.elapsedRealtime();
            doRefreshConfig();
        } else {
            Logger.d("doRefreshConfigIfCan return");
        }
    }

    /**
     * Skips the loop-time gate and goes straight to the network load.
     */
    public void doRefreshConfig() {
        getMarsDataManager().loadNetConfig();
    }
}
