/*
 * Runs the one-time setup of the user-side map SDK: it takes a MapInitOptions, installs each
 * delegate in its manager, starts MMKV storage, registers AB test business keys, loads cached AB
 * data, and subscribes to a host event so AB data is refreshed after login. A flag makes any call
 * after a completed init do nothing. The flag is set only at the end, so a call with null input,
 * or one that throws partway, leaves it unset. The elapsed time is reported through AnalyManager
 * just before the KMP initializer runs.
 */
package com.wellaria.zenverex.xlmap.base.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bellelor.kmp.common.KMPInitializer;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.ControlManager;
import com.wellaria.zenverex.map.common.HLLMapABTestManager;
import com.wellaria.zenverex.map.common.HLLMapABTestOption;
import com.wellaria.zenverex.map.common.IControlDelegate;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.common.util.LogUtils;
import com.wellaria.zenverex.map.common.util.MMKVUtils;
import com.wellaria.zenverex.map.common.util.ObjectUtil;
import com.wellaria.zenverex.map.xlcommon.event.EventCenter;
import com.wellaria.zenverex.xlmap.base.BuildConfig;
import com.wellaria.zenverex.xlmap.base.enums.BusinessType;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class UserMapInitializer {

    private static final String TAG = "UserMapInitializer";
    /**
     * Set only after every step of init has run; a call that returns early leaves it false, so a
     * later call can try again.
     */
    private boolean mInitialized = false;

    /**
     * Holder class: the JVM builds INSTANCE once, when getInstance is first called.
     */
    private static class Instance {
        static final UserMapInitializer INSTANCE = new UserMapInitializer();
    }

    private UserMapInitializer() {
    }

    public static UserMapInitializer getInstance() {
        return Instance.INSTANCE;
    }

    public void init(Context context, MapInitOptions options) {
        // Read before the guards so the reported cost covers the whole call; the value is simply
        // dropped if init returns early.
        final long reportBeginTime = System.currentTimeMillis();
        if (mInitialized) {
            return;
        }
        if (context == null || options == null) {
            return;
        }

        AppUtil.setAppVersion(BuildConfig.SDK_VERSION);
        // 初始化日志开关
        LogUtils.setDebug(AppUtil.isSnapshot());

        // 初始化日志代理
        LogManager.getInstance().setDelegate(options.getLogDelegate());

        // 初始化数据统计代理
        XLAnalyDelegate xlAnalyDelegate = new XLAnalyDelegate(options.getAnalyDelegate());
        // Must be installed before reportInit at the end, since that report goes through
        // AnalyManager.
        AnalyManager.getInstance().setDelegate(xlAnalyDelegate);

        // 初始化 Application Delegate
        BaseDelegateManager.getInstance().init((Application) context.getApplicationContext(), options.getBaseDelegate());
        // The application context is cast to Application; a context whose application context is
        // not an Application would throw ClassCastException here.
        com.wellaria.zenverex.map.common.util.Utils.setApplication((Application) context.getApplicationContext());

        // 初始化安全加解密代理
        com.wellaria.zenverex.map.common.security.SecurityManager.getInstance().setDelegate(options.getSecurityDelegate());

        // 初始化在线配置
        IControlDelegate controlDelegate = new XLControlDelegate(options.getControlDelegate());
        // The wrapper caches each config key after its first lookup, so later reads skip the host
        // delegate.
        ControlManager.getInstance().setDelegate(controlDelegate);

        // 初始化基础信息
        XLDelegateContext.initContext(options.getBaseDelegate());

        //初始化 MMKV 存储
        MMKVUtils.init();

        // 为多端注册 AB 信息
        registerABInfo();
        HLLMapABTestManager.getInstance().loadAbTestFromLocal(21);
        // 登录后（宿主的事件 11，登录为 true）按用户和城市拉取 AB 信息
        EventCenter.getInstance().register(Collections.singletonList(11), (eventType, args) -> {
            // args[0] is the login flag; only Boolean.TRUE triggers a reload, so false, null or a
            // non-Boolean value is ignored.
            if (Boolean.TRUE.equals(args[0])) {
                loadAbInfo();
            }
        });

        // 上报初始化sdk耗时
        reportInit(reportBeginTime);
        // mInitialized is set after this, so an exception anywhere above leaves the initializer
        // open to another attempt.
        KMPInitializer.Companion.initialize();
        mInitialized = true;
    }

    /**
     * Builds an AB test option from the current base delegate (city id, app source, app version,
     * user fid and API url) and asks the manager to refresh; it does nothing when no base delegate
     * is installed.
     */
    private void loadAbInfo() {
        IBaseDelegate delegate = BaseDelegateManager.getInstance().getBaseDelegate();
        if (delegate == null) {
            return;
        }
        String cityId = delegate.getCityId();
        HLLMapABTestOption option = new HLLMapABTestOption.Builder()
                .appSource(delegate.getAppSource())
                .cityId(cityId)
                .appVersion(AppUtil.getVersionName())
                .userFid(delegate.getFid())
                .hostUrl(delegate.getApiUrl())
                .build();

        HLLMapABTestManager.getInstance().updateAbtest(option);
    }

    private void registerABInfo() {
        // Only the user refresh and dropoff optimisation keys are registered here, each with the
        // value 1; blank keys are skipped.
        String[] businessKeyArray = new String[]{
                BusinessType.MAP_SCTX_USER_REFRESH, BusinessType.MAP_DROPOFF_OPTIMISATION};
        if (ObjectUtil.isEmpty(businessKeyArray)) {
            return;
        }
        for (String businessKey : businessKeyArray) {
            if (!TextUtils.isEmpty(businessKey)) {
                HLLMapABTestManager.getInstance().registerBusinessType(businessKey, 1);
            }
        }
    }

    /**
     * For example, a begin time of 1000 and a current time of 1250 report init_sdk_cost 250 under
     * event init_sdk with category base_map.
     */
    void reportInit(long beginTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("init_sdk_cost", System.currentTimeMillis() - beginTime);
        AnalyManager.getInstance().report("base_map", String.valueOf(BaseDelegateManager.getInstance().
                getReportSource()), "init_sdk", params);
    }

}
