/*
 * Reacts to login and logout by refreshing A/B test configuration in a way chosen by the host's
 * app source, then forwards the new state to every registered listener. The single instance is
 * reached through getInstance, while the listener list and the local-load flag are static and
 * shared across the process. Callers feed state changes into onLoginStatusChange. loadAbInfo
 * collects the city, app version, user and host values from the current delegate and hands them to
 * the A/B test manager.
 */
package com.wellaria.zenverex.mb.login;

import android.text.TextUtils;

import com.wellaria.zenverex.location.controller.HllLocTimer;
import com.wellaria.zenverex.map.common.HLLMapABTestManager;
import com.wellaria.zenverex.map.common.HLLMapABTestOption;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.util.AppUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class LoginStatusChangeManager {

    public static final String TAG = "LoginStatusCM";
    /**
     * Copy-on-write list, so dispatch iterates over a snapshot and a listener added during
     * notification does not disturb the loop in progress.
     */
    public static CopyOnWriteArrayList<ILoginState> registerList = new CopyOnWriteArrayList<>();
    /**
     * Set after the local A/B data has been loaded for source 4 or 5. Nothing in this class resets
     * it, so later logins skip the local load.
     */
    public static boolean loadAbTestFromLocal = false;

    public static LoginStatusChangeManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Null listeners and already-registered listeners are ignored, so registering the same object
     * twice still gives one callback per change.
     */
    public void addOnLoginStateChangeListener(ILoginState listener) {
        if (listener != null && registerList != null && !registerList.contains(listener)) {
            registerList.add(listener);
        }
    }

    /**
     * Source-specific work runs first, then listeners are notified on the caller's thread. For
     * sources 4 and 5 that work runs on a new thread, so listeners may be called before the A/B
     * update finishes. A null delegate or an unlisted source goes straight to listener dispatch.
     */
    public void onLoginStatusChange(boolean isLogin) {
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
        if (delegate != null) {
            if (delegate.getAppSource() == 1) {
                // For source 1, logout stops the location timer and login refreshes the A/B data.
                if (!isLogin) {
                    HllLocTimer.stopTimer();
                } else {
                    loadAbInfo();
                }
                LogManager.getInstance().writeLog(TAG, "isLogin = " + isLogin);
            } else if (delegate.getAppSource() == 4) {
                // On logout this thread does no work; only the log line below is written.
                new Thread(() -> {
                    if (isLogin) {
                        if (!loadAbTestFromLocal) {
                            HLLMapABTestManager.getInstance().loadAbTestFromLocal(4);
                            loadAbTestFromLocal = true;
                        }
                        loadAbInfo();
                    }
                }).start();
                LogManager.getInstance().printLog(TAG, "isLogin = " + isLogin);
            } else if (delegate.getAppSource() == 5) {
                new Thread(() -> {
                    if (isLogin) {
                        if (!loadAbTestFromLocal) {
                            HLLMapABTestManager.getInstance().loadAbTestFromLocal(5);
                            loadAbTestFromLocal = true;
                        }
                        loadAbInfo();
                    }
                }).start();
                LogManager.getInstance().printLog(TAG, "isLogin = " + isLogin);
            } else if (delegate.getAppSource() == 22 || delegate.getAppSource() == 21) {
                // Sources 21 and 22 refresh A/B data on login only, with no local load and no log
                // line.
                if (isLogin) {
                    loadAbInfo();
                }
            }
        }
        if (registerList != null) {
            for (ILoginState listener : registerList) {
                if (listener != null) {
                    listener.onLoginStatusChanged(isLogin);
                }
            }
        }
    }

    private LoginStatusChangeManager() {

    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, relying on
     * JVM class initialisation for thread safety.
     */
    private static class InstanceHolder {
        private static LoginStatusChangeManager instance = new LoginStatusChangeManager();
    }

    /**
     * Returns silently when there is no delegate. Example: with source 4, city A and
     * register_city_id B, the option uses B. With an empty register_city_id it falls back to A.
     */
    private void loadAbInfo() {
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getDelegate();
        if (delegate == null) {
            return;
        }
        String cityId = delegate.getCityId();
        String cityIdTemp = delegate.getExtensionParams("register_city_id", String.class, null);
        if (delegate.getAppSource() == 4) {
            // appSource 为 4 时优先使用用户注册城市
            if (!TextUtils.isEmpty(cityIdTemp)) {
                cityId = cityIdTemp;
            }
        }
        HLLMapABTestOption option = new HLLMapABTestOption
                .Builder()
                .appSource(delegate.getAppSource())
                .cityId(cityId)
                .appVersion(AppUtil.getVersionName())
                .userFid(delegate.getFid())
                .hostUrl(delegate.getApiUrl())
                .build();
        HLLMapABTestManager.getInstance().updateAbtest(option);
    }

}
