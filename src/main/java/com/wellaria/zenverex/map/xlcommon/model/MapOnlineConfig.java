/*
 * Holds the map SDK's remote configuration as Gson reads it from the map_sdk JSON. Field
 * initialisers supply the defaults for keys the JSON omits. XLControlManagerUtil builds and caches
 * one instance and sets the two service switches from separate keys after parsing. Nested sections
 * are null when absent. Most of their getters create a default section on first access and store
 * it, so those getters never return null; getPoiIdVerify can. Some getters substitute or clamp
 * values, and isRemovePrivacyId consults the app source on every call.
 */
package com.wellaria.zenverex.map.xlcommon.model;

import com.google.gson.annotations.SerializedName;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapOnlineConfig implements Serializable {

    /**
     * 位置点打点服务开关
     */
    private boolean newLocationShare;
    /**
     * 搜索服务开关
     */
    private boolean newKwSearch;

    /**
     * The JSON can replace these two upload address defaults, and the setters can replace them
     * again after parsing.
     */
    @SerializedName("map_upload_base")
    private String mMapUploadBase = "https://dloc3.map-upload.example";

    @SerializedName("map_upload_pre")
    private String mMapUploadPre = "https://dloc3-rule.map-upload.example";

    /**
     * XLControlManagerUtil sets this from im_location_switch, replacing any parsed value. It stays
     * false on a default instance.
     */
    public boolean isNewLocationShare() {
        return newLocationShare;
    }

    public void setNewLocationShare(boolean newLocationShare) {
        this.newLocationShare = newLocationShare;
    }

    /**
     * XLControlManagerUtil sets this from pickup_address_switch after parsing. It stays false on a
     * default instance.
     */
    public boolean isNewKwSearch() {
        return newKwSearch;
    }

    public void setNewKwSearch(boolean newKwSearch) {
        this.newKwSearch = newKwSearch;
    }

    //配置位置精度干扰
    @SerializedName("accuracy_interfere_time")
    private int mAccuracyInterfereTime = 3000;
    /**
     * The time, distance and accuracy values keep their defaults of 3000, 10 and 30 unless the
     * JSON or a setter changes them. No getter clamps them.
     */
    @SerializedName("accuracy_interfere_distance")
    private int mAccuracyInterfereDistance = 10;
    @SerializedName("accuracy_interfere_accuracy")
    private int mAccuracyInterfereAccuracy = 30;

    //热力图开关
    @SerializedName("heatmap_search_show")
    private boolean mHeatmapSearchShow = true;
    @SerializedName("heatmap_history_show")
    private boolean mHeatmapHistoryShow = true;

    //高德导航释放开关
    @SerializedName("amap_navi_destroy_enable")
    private boolean mAmapNaviDestroyEnable = false;

    @SerializedName("navi_position_supplement_enable")
    private boolean mNaviPositionSupplementEnable = true;

    //算路失败优化
    @SerializedName("navi_error_optimize")
    private int mNaviErrorOptimize = 1;

    //sctx算路失败次数上限
    @SerializedName("sctx_route_fail_count")
    private int failLimitCount = 5;

    /**
     * This is the raw parsed switch; isRemovePrivacyId can return false even when it is true.
     */
    @SerializedName("map_remove_privacy_id")
    private boolean isRemovePrivacyId = true;

    /**
     * Null when the key is absent; getDestroyUserPassengerConfig supplies a default instance.
     */
    @SerializedName("user_destroy_passenger_manager")
    private DestroyUserPassengerConfig destroyUserManager;

    @SerializedName("is_location_use_main_thread_looper")
    private boolean isLocationUseMainThreadLooper = true;

    //信息收集开关
    @SerializedName("collect_info_enable")
    private boolean collectInfoEnable = false;

    //打印频率
    @SerializedName("location_print_frequency")
    private int locationPrintFrequency = 10;

    @SerializedName("sctx_set_vehicle_info")
    private boolean sctxSetVehicleInfo = true;

    @SerializedName("navi_traffic_light_enable")
    private boolean naviTrafficLightEnable = true;

    @SerializedName("navi_reset_map_fix")
    private boolean mNaviResetMapFix = true;

    /**
     * From here the nested sections stay null after parsing unless the JSON contains them. Each
     * has a getter that creates defaults, except mPoiIdVerify.
     */
    @SerializedName("location_reporter")
    private LocationReport locationReport;

    @SerializedName("calculate_route_timeout_config")
    private CalculateRouteTimeConfig timeConfig;

    @SerializedName("choice_route_config")
    private ChoiceRouteConfig choiceRouteConfig;

    @SerializedName("sctx_downmode_config")
    private SctxDownModeConfig mDownModeConfig;

    @SerializedName("custom_poi_route_fix")
    private PoiIdVerify mPoiIdVerify;

    private String mHllConfigAuthFileName = "";

    public boolean isNaviPositionSupplementEnable() {
        return mNaviPositionSupplementEnable;
    }

    public boolean isNaviTrafficLightEnable() {
        return naviTrafficLightEnable;
    }

    public int getLocationPrintFrequency() {
        return locationPrintFrequency;
    }

    public String getHllConfigAuthFileName() {
        return mHllConfigAuthFileName;
    }

    public void setHllConfigAuthFileName(String hllConfigAuthFileName) {
        mHllConfigAuthFileName = hllConfigAuthFileName;
    }

    public boolean isSctxSetVehicleInfo() {
        return sctxSetVehicleInfo;
    }

    public boolean isCollectInfoEnable() {
        return collectInfoEnable;
    }

    public boolean isLocationUseMainThreadLooper() {
        return isLocationUseMainThreadLooper;
    }

    /**
     * Overrides the parsed sctx_route_fail_count with no range check.
     */
    public void setFailLimitCount(int failLimitCount) {
        this.failLimitCount = failLimitCount;
    }

    public boolean isAmapNaviDestroyEnable() {
        return mAmapNaviDestroyEnable;
    }

    public void setAmapNaviDestroyEnable(boolean amapNaviDestroyEnable) {
        mAmapNaviDestroyEnable = amapNaviDestroyEnable;
    }

    public void setHeatmapSearchShow(boolean heatmapSearchShow) {
        mHeatmapSearchShow = heatmapSearchShow;
    }

    public void setHeatmapHistoryShow(boolean heatmapHistoryShow) {
        mHeatmapHistoryShow = heatmapHistoryShow;
    }

    public boolean isHeatmapSearchShow() {
        return mHeatmapSearchShow;
    }

    public boolean isHeatmapHistoryShow() {
        return mHeatmapHistoryShow;
    }

    public void setNaviErrorOptimize(int naviErrorOptimize) {
        mNaviErrorOptimize = naviErrorOptimize;
    }

    public int getNaviErrorOptimize() {
        return mNaviErrorOptimize;
    }

    public static final class ChoiceRouteConfig implements Serializable {
        @SerializedName("user_positioning_collect_interval")
        private int userPositioningCollectInterval = 3000;
    }

    /**
     * Values pass through unchecked, unlike in CalculateRouteTimeConfig, so a zero or negative
     * interval or try limit from the JSON reaches callers unchanged. getDownModeConfig supplies
     * these defaults of 10, 5 and enabled when the section is missing.
     */
    public static class SctxDownModeConfig implements Serializable {
        @SerializedName("downmode_update_route_interval")
        private int downModeUpdateRouteInterval = 10;
        @SerializedName("downmode_try_limit")
        private int downModeTryLimit = 5;
        @SerializedName("downmode_enabled")
        private boolean downModeEnabled = true;

        public int getDownModeUpdateRouteInterval() {
            return downModeUpdateRouteInterval;
        }

        public void setDownModeUpdateRouteInterval(int downModeUpdateRouteInterval) {
            this.downModeUpdateRouteInterval = downModeUpdateRouteInterval;
        }

        public int getDownModeTryLimit() {
            return downModeTryLimit;
        }

        public void setDownModeTryLimit(int downModeTryLimit) {
            this.downModeTryLimit = downModeTryLimit;
        }

        public void setDownModeEnabled(boolean downModeEnabled) {
            this.downModeEnabled = downModeEnabled;
        }

        public boolean isDownModeEnabled() {
            return downModeEnabled;
        }
    }

    /**
     * Only the indicator interval has a SerializedName. The order interval, GPS detection flag and
     * success rate expose only getters, with defaults of 10, true and 0.95.
     */
    public static final class LocationReport implements Serializable {
        @SerializedName("lbs_indicator_report_interval")
        private int lbsIndicatorReportInterval = 1800;//最小1800
        private int orderInterval = 10;//订单状态中上传间隔

        private boolean enableOrderGpsDetect = true;//默认开启
        private float orderLocSuccessRate = 0.95f;//订单状态中的位置上传成功率

        /**
         * Enforces a floor of 1800: a parsed 600 reads as 1800, while 3600 reads as 3600. The
         * floor applies only here and not to LocMdapConfig's field under the same key.
         */
        public int getLbsIndicatorReportInterval() {
            return lbsIndicatorReportInterval <= 1800 ? 1800 : lbsIndicatorReportInterval;
        }

        public boolean isEnableOrderGpsDetect() {
            return enableOrderGpsDetect;
        }

        public float getOrderLocSuccessRate() {
            return orderLocSuccessRate;
        }

        public int getOrderInterval() {
            return orderInterval;
        }
    }

    /**
     * The two int getters substitute their default for zero or negative values, and the list
     * getter substitutes a default list, so callers never see those raw values.
     */
    public static class CalculateRouteTimeConfig implements Serializable {
        @SerializedName("cr_without_result")
        private int crWithoutResult = 35;
        @SerializedName("cr_with_network")
        private List<Integer> crWithNetwork;
        @SerializedName("cr_without_network")
        private int crWithoutNetwork = 5;

        public int getCrWithoutResult() {
            // A parsed 0 or -3 gives 35; a parsed 40 gives 40.
            return crWithoutResult <= 0 ? 35 : crWithoutResult;
        }

        public int getCrWithoutNetwork() {
            return crWithoutNetwork <= 0 ? 5 : crWithoutNetwork;
        }

        public List<Integer> getCrWithNetwork() {
            // An absent or empty list is replaced by 1, 3, 5, 7, because i runs 0, 2, 4, 6 and one
            // is added to each. The list is stored, so later calls return that same list object,
            // and a caller that changes it changes the config.
            if (CollectionUtil.isEmpty(crWithNetwork)) {
                crWithNetwork = new ArrayList<>();
                for (int i = 0; i < 7; i = i + 2) {
                    crWithNetwork.add(i + 1);
                }
            }
            return crWithNetwork;
        }
    }

    /**
     * Only removeOnStop starts true; the other four switches stay off unless the JSON turns them
     * on.
     */
    public static final class DestroyUserPassengerConfig implements Serializable {
        @SerializedName("remove_on_stop")
        private boolean removeOnStop = true;
        @SerializedName("enable_query_trace")
        private boolean enableQueryTrace = false;
        @SerializedName("enable_cancel_order")
        private boolean enableCancelOrder = false;
        @SerializedName("enable_change_driver")
        private boolean enableChangeDriver = false;
        @SerializedName("enable_async_destroy")
        private boolean enableAsyncDestroy = false;

        public boolean isRemoveOnStop() {
            return removeOnStop;
        }

        public boolean isEnableQueryTrace() {
            return enableQueryTrace;
        }

        public boolean isEnableCancelOrder() {
            return enableCancelOrder;
        }

        public boolean isEnableChangeDriver() {
            return enableChangeDriver;
        }

        public boolean isEnableAsyncDestroy() {
            return enableAsyncDestroy;
        }
    }

    /**
     * 自定义 POI 点算路时的 POI ID 校验开关
     */
    public static class PoiIdVerify implements Serializable {
        /**
         * Defaults to false. When the whole section is absent, getPoiIdVerify yields null rather
         * than a disabled instance.
         */
        @SerializedName("enable")
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }


    /**
     * Returned as parsed, default 5. No floor is applied, so a 0 from the JSON reaches callers.
     */
    public int getFailLimitCount() {
        return failLimitCount;
    }

    /**
     * Asks BaseDelegateManager for the app source on every call instead of caching it, so the
     * result can change with the reported source. In other cases it returns the parsed value,
     * which defaults to true.
     */
    public boolean isRemovePrivacyId() {
        //来源为 22 时不移除隐私 ID
        if (BaseDelegateManager.getInstance().getAppSource() == 22) {
            return false;
        }

        return isRemovePrivacyId;
    }

    public void setRemovePrivacyId(boolean removePrivacyId) {
        isRemovePrivacyId = removePrivacyId;
    }

    /**
     * If null is passed here, the next getDownModeConfig call replaces it with fresh defaults.
     */
    public void setDownModeConfig(SctxDownModeConfig downModeConfig) {
        mDownModeConfig = downModeConfig;
    }

    /**
     * The default it creates is stored, so later calls return the same instance and changes made
     * through its setters persist.
     */
    public SctxDownModeConfig getDownModeConfig() {
        if (mDownModeConfig == null) {
            mDownModeConfig = new SctxDownModeConfig();
        }
        return mDownModeConfig;
    }

    public LocationReport getLocationReport() {
        if (locationReport == null) {
            locationReport = new LocationReport();
        }
        return locationReport;
    }

    /**
     * If null is passed here, the next getLocationReport call replaces it with a fresh default.
     */
    public void setLocationReport(LocationReport locationReport) {
        this.locationReport = locationReport;
    }

    public boolean getNaviResetMap() {
        return mNaviResetMapFix;
    }

    public void setNaviResetMap(boolean enable) {
        mNaviResetMapFix = enable;
    }

    public int getAccuracyInterfereAccuracy() {
        return mAccuracyInterfereAccuracy;
    }

    public void setMapUploadPre(String mapUploadPre) {
        mMapUploadPre = mapUploadPre;
    }

    public void setAccuracyInterfereTime(int accuracyInterfereTime) {
        mAccuracyInterfereTime = accuracyInterfereTime;
    }

    public void setAccuracyInterfereAccuracy(int accuracyInterfereAccuracy) {
        mAccuracyInterfereAccuracy = accuracyInterfereAccuracy;
    }

    public void setAccuracyInterfereDistance(int accuracyInterfereDistance) {
        mAccuracyInterfereDistance = accuracyInterfereDistance;
    }

    public int getAccuracyInterfereDistance() {
        return mAccuracyInterfereDistance;
    }

    public void setMapUploadBase(String mapUploadBase) {
        mMapUploadBase = mapUploadBase;
    }

    public int getAccuracyInterfereTime() {
        return mAccuracyInterfereTime;
    }

    public String getMapUploadPre() {
        return mMapUploadPre;
    }

    public String getMapUploadBase() {
        return mMapUploadBase;
    }

    /**
     * No default is created: this returns null when custom_poi_route_fix is absent or null in the
     * JSON.
     */
    public PoiIdVerify getPoiIdVerify() {
        return mPoiIdVerify;
    }

    public void setPoiIdVerify(PoiIdVerify mPoiIdVerify) {
        this.mPoiIdVerify = mPoiIdVerify;
    }

    public DestroyUserPassengerConfig getDestroyUserPassengerConfig() {
        if (destroyUserManager == null) {
            destroyUserManager = new DestroyUserPassengerConfig();
        }
        return destroyUserManager;
    }

    public ChoiceRouteConfig getChoiceRouteConfig() {
        if (choiceRouteConfig == null) {
            choiceRouteConfig = new ChoiceRouteConfig();
        }
        return choiceRouteConfig;
    }

    /**
     * Lazily creates the defaults, so every value callers read from it has passed through the
     * substituting getters.
     */
    public CalculateRouteTimeConfig getTimeConfig() {
        if (timeConfig == null) {
            timeConfig = new CalculateRouteTimeConfig();
        }
        return timeConfig;
    }

    /**
     * Parsed from loc_mdap_config; getLocMdapConfig supplies a default instance when it is absent.
     */
    @SerializedName("loc_mdap_config")
    private LocMdapConfig locMdapConfig;

    public LocMdapConfig getLocMdapConfig() {
        if (locMdapConfig == null) {
            locMdapConfig = new LocMdapConfig();
        }
        return locMdapConfig;
    }

    /**
     * Switches and intervals (seconds) of the second location client generation. Switches are on
     * at 1; with none set, that generation keeps its own source per client and the first
     * generation's client is the one created.
     */
    public static class LocMdapConfig implements Serializable {
        /**
         * globalLocSource is returned as the raw int, default 1. Each int switch below counts only
         * when it equals exactly 1, so a parsed 2 or -1 reads as off.
         */
        @SerializedName("global_loc_source")
        private int globalLocSource = 1;
        @SerializedName("sdk_loc_source_switch")
        private int sdkLocSourceSwitch;
        @SerializedName("biz_loc_source_switch")
        private int bizLocSourceSwitch;
        @SerializedName("loc_fence_switch")
        private int fenceSwitch;
        /**
         * The fence, cache and no-update intervals default to 15, 60 and 60 and are returned as
         * parsed, with no floor.
         */
        @SerializedName("loc_fence_first_interval")
        private int locFenceFirstInterval = 15;
        @SerializedName("loc_local_cache_interval")
        private int locLocalCacheInterval = 60;
        @SerializedName("loc_time_no_update")
        private int locTimeNoUpdate = 60;
        /**
         * This uses the same JSON key as LocationReport's interval but is a separate value inside
         * this section. It defaults to 30, and its getter has no 1800 floor.
         */
        @SerializedName("lbs_indicator_report_interval")
        private int lbsIndicatorInterval = 30;
        @SerializedName("lbs_indicator_new_switch")
        private int monitorReportSwitch;
        @SerializedName("bad_radius_replace_switch")
        private int badRadiusReplaceSwitch;
        @SerializedName("loc_new_logic_switch")
        private int locNewLogicSwitch;
        /**
         * Unlike the int switches, this is a boolean and it defaults to on.
         */
        @SerializedName("tx_client_reuse")
        private boolean txClientReuse = true;

        public int getGlobalLocSource() {
            return globalLocSource;
        }

        public boolean hitSdkLocSourceSwitch() {
            return sdkLocSourceSwitch == 1;
        }

        public boolean hitBizLocSourceSwitch() {
            return bizLocSourceSwitch == 1;
        }

        public boolean hitFenceSwitch() {
            return fenceSwitch == 1;
        }

        public int getLocFenceFirstInterval() {
            return locFenceFirstInterval;
        }

        public int getLocLocalCacheInterval() {
            return locLocalCacheInterval;
        }

        public int getLocTimeNoUpdate() {
            return locTimeNoUpdate;
        }

        public int getlbsIndicatorInterval() {
            return lbsIndicatorInterval;
        }

        public boolean isNeedMonitorReport() {
            return monitorReportSwitch == 1;
        }

        public boolean hitBadRadiusReplaceSwitch() {
            return badRadiusReplaceSwitch == 1;
        }

        public boolean hitlocNewLogicSwitch() {
            return locNewLogicSwitch == 1;
        }

        public boolean isTxClientReuse() {
            return txClientReuse;
        }
    }

    /**
     * Drift-point detection config of the second location generation; defaults as the first
     * generation's HllDriftPointDetectConfig.
     */
    public static class HllDriftPointDetectConfig implements Serializable {
        /**
         * The switch defaults to 1, so getDriftPointDetectSwitch reports true unless the JSON sets
         * another value.
         */
        @SerializedName("drift_point_detect_switch")
        private int driftPointDetectSwitch = 1;
        @SerializedName("drift_point_rate_alarm")
        private float driftPointRateAlarm = 0.95f;
        @SerializedName("drift_point_speed")
        private int driftPointSpeed = 45;
        @SerializedName("loc_accuracy_limit")
        private int locAccuracyLimit = 50;
        @SerializedName("alarms_type")
        private int alarmsType = 3;
        @SerializedName("total_point_count_limit")
        private int totalPointCountLimit = 300;
        /**
         * The only field here without a SerializedName; getVersion returns its initial 1 unless
         * the field is set some other way.
         */
        private int version = 1;
        @SerializedName("drift_point_abnormal_speed")
        private int driftPointAbnormalSpeed = 1600;
        @SerializedName("drift_point_abnormal_precision")
        private int driftPointAbnormalPrecision = 500;

        public boolean getDriftPointDetectSwitch() {
            return driftPointDetectSwitch == 1;
        }

        public float getDriftPointRateAlarm() {
            return driftPointRateAlarm;
        }

        public int getDriftPointSpeed() {
            return driftPointSpeed;
        }

        public int getLocAccuracyLimit() {
            return locAccuracyLimit;
        }

        public int getAlarmsType() {
            return alarmsType;
        }

        public int getTotalPointCountLimit() {
            return totalPointCountLimit;
        }

        public int getVersion() {
            return version;
        }

        public int getDriftPointAbnormalSpeed() {
            return driftPointAbnormalSpeed;
        }

        public int getDriftPointAbnormalPrecision() {
            return driftPointAbnormalPrecision;
        }
    }
}
