/*
 * Holds the string keys under which dynamic map configuration values are looked up. As interface
 * fields, each is implicitly public, static and final. Only the string value reaches the
 * configuration lookup, so renaming a constant changes nothing, while changing a value points
 * callers at a different key.
 */
package com.wellaria.zenverex.mb.utils;

/**
 * 地图动态配置
 */
public interface MarsConfig {
    String MAP_SDK_SHOW_NAVI_COMMENT = "map_sdk_show_navi_comment";

    /**
     * Key prefixes vary ("hll_map_", "map_sdk_", "mars_", none), so the MARS_ or MAP_SDK_ prefix
     * of a constant does not predict its key.
     */
    String MARS_HEAT_MAP_AUTO_REFRESH_DATA_INTERVAL = "hll_map_heat_map_auto_refresh_interval";
    String MARS_TRANSPORT_MAP_ELECTROBIKE = "map_sdk_transport_enable_electrobike_route";
    String MAP_SDK_TRANSFER_FAKE_DRIVER_LOCATION_NEARBY = "map_sdk_transfer_fake_driver_location_nearby";
    String MAP_SDK_TRANSFER_FAKE_DRIVER_LOCATION_FAR = "map_sdk_transfer_fake_driver_location_far";
    String MAP_SDK_SELF_NAVI_ERROR_EFFECT_MIN = "map_sdk_self_navi_error_effect_min";
    String MAP_SDK_SELF_NAVI_CACHE_EFFECT = "map_sdk_self_navi_cache_effect";
    String MARS_MAP_EXTERNAL_NAVI_REQUEST_LINE = "external_navi_request_line";
    String MAP_SDK_SELF_LIGHT_NAVI_YAW_TIMEOUT = "map_sdk_self_light_navi_yaw_timeout";
    String MAP_SDK_NAVI_FUSION_REPORT = "map_sdk_navi_fusion_report";
    String MARS_NAVI_BUSINESS_ACTIVITY_FINISHING_NOT_INIT = "navi_business_activity_finishing_not_init";
    String MARS_MAP_SDK_TRAFFIC_V2 = "map_sdk_traffic_v2";
    String HLLNV_FIRST_CALC_TIMEOUT_INTERVAL = "hllnv_first_calc_timeout_interval";
    String MARS_MAP_SDK_SET_AVOID_AREAS = "map_sdk_set_avoid_areas";
    String MAP_SDK_NAVIBIZ_AMAPCAL_MONITOR = "map_sdk_navibiz_amapcal_monitor";
    String MARS_LINEAR_DISTANCE = "mars_self_linear_distance_switch";
    String MARS_LINEAR_DISTANCE_OPTIMIZE = "mars_self_order_distance_optimization";

    String MARS_SELF_MAP_CONFIG = "mars_self_map_config";
    // 地图基础服务
    String MARS_MAP_BASE_API = "map_base_api";

    // 地图导航规则开关 结构用String 格式为 [{"euType":0,"key":"map_self_navi_switch","status":1}]
    String MARS_MAP_NAVI_RULE = "map_navi_rule";
    String MARS_MAP_SDK_MAP_MOVE_CONFIG = "map_sdk_map_move_config";

    // 导航自研替换三方总开关
    String MARS_SELF_NAVI_SWITCH = "map_self_navi_switch";
    /**
     * The value shares no words with the constant name, so code and configuration have to be
     * matched by the string.
     */
    String MARS_MAP_SDK_MAP_SUG_BAIDU_BACKUP = "hll_map_downgrade_sug_switch";

    String MARS_MAP_SDK_NAVI_REPORT_CONFIG = "map_sdk_navi_report_config";

    String MARS_MAP_SDK_FLOATING_NAVI_ENABLE = "map_sdk_floating_navi_enable";
    String MARS_MAP_SDK_FLOATING_NAVI_ENABLE_V2 = "map_sdk_floating_navi_enable_v2";

    String MARS_PICK_ADDRESS_EXTENSION_PHONE = "phone_extension_disable";

    String MARS_MAP_NAVI_SMART_POI = "map_navi_smart_poi";

    String MARS_MAP_SDK_NAVI_ROUTE_EXCEPT_DISTANCE = "map_sdk_navi_route_except_distance";
    // 业务还原路线配置
    String MARS_MAP_SDK_RESTORE_ROUTE_CONFIG = "map_sdk_navi_business_restore_route_config";
    String MARS_MAP_IM_DRAG_REGO = "im_send_location_rego_use_self_built";
    String MARS_MAP_SDK_COERCE_HINT_CONFIG = "map_sdk_coerce_hint_config";


    String MARS_MAP_NAVI_BASE = "map_navi_base";
    String MARS_MAP_NAVI_BATCH_BASE = "map_upload_batch";
    String MARS_ASSIGNING_PAGE_WEATHER = "hllme_control_particle_enable";

    /**
     * Like several keys here, the value ends in "disable" while the constant name does not, so
     * read a setting's sense from the key, not the name.
     */
    String MARS_MAP_SDK_FINDONE_OPTIMIZE = "map_sdk_ship_findone_optimization_disable";
    // route时传所有点位
    String MARS_MAP_SDK_ROUTE_WITH_ALL_NODE = "map_sdk_passlist_disable";

    /**
     * The constant says MAC_COUNT, but the key it stands for is "map_sdk_session_max_count".
     */
    String MARS_MAP_PICK_SESSION_MAC_COUNT = "map_sdk_session_max_count";
    String MARS_TRAFFIC_REPORT = "map_sdk_traffic_order_status";

    String MARS_AMAP_UPGRADE_DELETE_TTS_ENABLED = "map_amap_upgrade_delete_tts_enabled";
    /**
     * Named as a time, but this interface fixes only the key. The unit and default belong to
     * whichever code reads it.
     */
    String MARS_HMAP_LAZY_INIT_TIME = "map_sdk_hmap_lazy_init_time";
}
