/*
 * Performs the one-time setup of the map SDK. It checks its arguments, initializes the user map,
 * hands the context and delegate to DelegateContext, and sets the privacy flags of the map,
 * search, location and SCTX libraries. It then starts the helper singletons, reports an init event
 * and flushes the flow counts saved in earlier runs. Order matters: DelegateContext.init must come
 * before anything that reads getBizType, and MapFlowCounter.init before the flush. After setup it
 * schedules an A/B fetch for three seconds later and, depending on the delegate's getCityId()
 * value, preloads car images or starts a single location request.
 */
package com.wellaria.zenverex.map.xlcommon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.amap.sctx.SCTXConfig;
import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.HLLLocationClient;
import com.wellaria.zenverex.location.HLLLocationClientOption;
import com.wellaria.zenverex.location.interfaces.IHLLLocationListener;
import com.wellaria.zenverex.location.utils.ConvertAmapUtils;
import com.wellaria.zenverex.location.utils.XLMapConfig;
import com.wellaria.zenverex.map.common.AnalyManager;
import com.wellaria.zenverex.map.common.util.AppUtil;
import com.wellaria.zenverex.map.xlcommon.car.CarResourceManager;
import com.wellaria.zenverex.map.xlcommon.exceptions.HLLMapException;
import com.wellaria.zenverex.map.xlcommon.interfaces.IBaseDelegate;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.FileUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.map.xlcommon.util.MapSpUtils;
import com.wellaria.zenverex.map.xlcommon.util.UtHelper;
import com.wellaria.zenverex.xlmap.base.init.MapInitOptions;
import com.wellaria.zenverex.xlmap.base.init.UserMapInitializer;
import com.wellaria.map.base.upload.MapDataUploader;

import java.util.HashMap;
import java.util.Map;

public class HllMapInitializer {

    /**
     * Set only after the main setup steps, so a call rejected for null arguments leaves it false
     * and can be retried.
     */
    private boolean initialized = false;
    private Context context;

    private HllMapInitializer() {
    }

    private static class Instance {
        static final HllMapInitializer instance = new HllMapInitializer();
    }

    public static HllMapInitializer getInstance() {
        return Instance.instance;
    }

    public void init(Context context, IBaseDelegate delegate, MapInitOptions options) {
        long initStartTime = System.currentTimeMillis();
        // Any later call returns here, even with a different delegate or different options.
        if (initialized) {
            return;
        }
        Log.d("HLL_MAP_SDK", "init Version = xluser-0.3.12.20260821190735,context = " + context + ",delegate = " + delegate);
        // A null context or delegate only prints a stack trace and returns; nothing is
        // initialized.
        if (null == context || null == delegate) {
            HLLMapException e = new HLLMapException("MapInitializer init error!!!!");
            e.printStackTrace();
            return;
        }

        //初始化用户端地图
        UserMapInitializer.getInstance().init(context, options);

        // this.context is assigned inside this call, so it already holds the application context
        // when updatePrivacy runs; its SCTX calls read the field rather than the parameter.
        DelegateContext.init(this.context = context.getApplicationContext(), delegate);
        this.updatePrivacy(this.context);

        //注册自动上报模块
        MapDataUploader.registerModules(new String[]{"navi_point_upload", "navi_route_upload", "common_address"});

        // Debug logging is on only when AppUtil.isSnapshot() is true.
        LogUtils.setDebugEnabled(AppUtil.isSnapshot());
        // 初始化设备信息
        DeviceUtils.init(this.context);

        // 初始化配置数据
        UtHelper.init(this.context);
        // Opens the preferences that reportInitSdk reads through AbTestFetcher.isAbTestHit.
        MapSpUtils.init(this.context);

        // 上报初始化sdk埋点
        reportInitSdk(this.context, initStartTime);

        //计数器初始化，并上报已有的计数
        MapFlowCounter.getInstance().init(this.context, DelegateContext.getBizType());
        MapFlowCounter.getInstance().flushFlowCounts();

        FileUtils.deleteStyleFiles(this.context);
        initialized = true;

        // 延迟3s请求AB实验
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchInitAbTests();
            }
        }, 3000);

        //司机端预加载车辆资源
        if (delegate.getCityId() == 22) {
            CarResourceManager.getInstance().loadCustomImage(null);
        }

        if (delegate.getCityId() == 21) {
            startPreLocation();
        }

        // 初始化Mars配置
        XLMapConfig.initMarsConfig();
    }

    private void updatePrivacy(Context context) {
        // 地图隐私合规
        MapsInitializer.updatePrivacyShow(context, true, true);
        MapsInitializer.updatePrivacyAgree(context, true);
        ServiceSettings.updatePrivacyShow(context, true, true);
        ServiceSettings.updatePrivacyAgree(context, true);
        // 定位隐私合规
        AMapLocationClient.updatePrivacyShow(context, true, true);
        AMapLocationClient.updatePrivacyAgree(context, true);
        // SCTX隐私合规
        SCTXConfig.updatePrivacyShow(this.context, true, true);
        SCTXConfig.updatePrivacyAgree(this.context, true);
    }


    /**
     * For example, appSource 21 sends abtest_dropoff_optimisation as "1" or "0" plus costMs;
     * values other than 21 and 22 send no event.
     */
    private void reportInitSdk(Context context, long initStartTime) {
        int appSource = DelegateContext.getBizType();
        String[] abTestNames = getAbTestNames(appSource);
        if (abTestNames == null || abTestNames.length == 0) {
            return;
        }

        Map<String, Object> params = new HashMap<>(abTestNames.length);
        for (String abTestName : abTestNames) {
            String value = AbTestFetcher.isAbTestHit(context, appSource, abTestName) ? "1" : "0";
            params.put("abtest_" + abTestName, value);
        }
        // costMs measures from the start of init up to this report, not the whole of init.
        params.put("costMs", System.currentTimeMillis() - initStartTime);
        AnalyManager.getInstance().reportEvent("base_map", String.valueOf(appSource), "init_sdk", params);
    }

    private void fetchInitAbTests() {
        String abTestParam = buildAbTestParam(DelegateContext.getBizType());
        if (TextUtils.isEmpty(abTestParam)) {
            return;
        }

        AbTestFetcher.fetchAbTests(abTestParam);
    }

    private String[] getAbTestNames(int appSource) {
        switch (appSource) {
            case 21:
                return new String[]{"dropoff_optimisation"};
            case 22:
                return new String[]{"sctx_driver_upload"};
            default:
                return null;
        }
    }

    /**
     * Joins the names with commas, for example ["a","b"] gives "a,b", the form AbTestFetcher
     * splits back into ids; returns null when appSource has no names, so no fetch runs.
     */
    private String buildAbTestParam(int appSource) {
        String[] abTestNames = getAbTestNames(appSource);
        if (abTestNames == null || abTestNames.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(abTestNames[0]);
        for (int i = 1; i < abTestNames.length; i++) {
            sb.append(",").append(abTestNames[i]);
        }
        return sb.toString();
    }

    private void startPreLocation() {
        // Returns only when both fine and coarse location are denied; either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            HLLLocationClient locationClient = new HLLLocationClient(context, 0);
            HLLLocationClientOption option = new HLLLocationClientOption();

            //高精度单次定位
            option.setLocationMode(HLLLocationClientOption.LocationMode.HIGH_ACCURACY);
            option.setNeedAddress(false);
            // Asks for one high-accuracy location without an address lookup.
            option.setOnceLocation(true);
            option.setLocScene("pre_pick_location");
            option.setForegroundNotificationId(0);

            locationClient.registerLocationListener(new IHLLLocationListener() {
                @Override
                public void onLocationChanged(HLLLocation hllLocation) {
                    LogUtils.logDebug("HllMapInitializer", "onLocationChanged hllLocation = " + hllLocation);

                    AMapLocation aMapLocation = ConvertAmapUtils.convertHllLocation(hllLocation);

                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                            // With a threshold of 0 every success pushes the count above it, so
                            // each successful location is reported at once and the counter goes
                            // back to 0.
                            MapFlowCounter.getInstance().countFlowWithLimit(
                                    "xl_location_flow",
                                    "11",
                                    "1",
                                    0
                            );
                    } else {
                        // With a null location the params stay empty, and reportFlowEvent then
                        // sends errorMsg as the text "null".
                        Map<String, Object> params = new HashMap<String, Object>(8);
                        if (aMapLocation != null) {
                            params.put("resultCode", aMapLocation.getErrorCode());
                            params.put("errorMsg", aMapLocation.getErrorInfo());
                        }
                        MapFlowCounter.getInstance().reportFlowEvent(
                                "xl_location_flow",
                                "11",
                                "1",
                                params
                        );
                    }

                }

                @Override
                public void onProviderStatusChange(String s, int i, Bundle bundle) {

                }
            });

            locationClient.setLocationClientOption(option);
            locationClient.startLocation();

        } catch (Exception e) {
            // An exception during client setup only skips the pre-location; init has already
            // completed.
            e.printStackTrace();
        }
    }
}
