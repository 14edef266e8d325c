/*
 * Names the keys under which values are stored in a key-value store, all as compile-time strings.
 * Most keys are snake_case, a few are camelCase or upper case, and the mock switches carry an xl.
 * prefix. Each value is the stored key itself, so renaming a value leaves data saved under the old
 * key unread. Some keys go in pairs, such as the city version with the city list, and the
 * ride-share version with its list.
 */
package com.sydavex.base.constant

/**
 * As const members of an object, these values are inlined at compile time, so code that reads a
 * key must be rebuilt to see an edited value.
 */
object XlKvConst {

    /**
     * 城市列表版本号
     */
    const val CITY_VERSION = "city_version"

    /**
     * kv中通用的key
     */
    const val KEY_CIDTYPE = "cidType"
    /**
     * Client id key next to the cid type key above; both are camelCase, unlike the snake_case keys
     * around them.
     */
    const val KEY_CLIENTID = "clientId"
    /**
     * 车辆信息缓存Key
     */
    const val KEY_CAR_INFO_CACHE = "key_car_info_cache"

    /**
     *  地图卡片分享
     */
    const val KEY_MAP_CARD_IMG_FILE_PATH = "key_map_card_img_file_path"

    /**
     * 配置页选中的城市信息
     */
    const val KEY_SELECTED_CITY = "selected_city"
    /**
     * 记录最后一次手动设置的城市
     */
    const val KEY_LAST_SELECTED_CITY = "last_selected_city"

    /**
     * 城市配置列表
     */
    const val KEY_CITY_OPEN_LIST = "city_open_list_v3"

    /**
     * 城市版本列表
     */
    const val CITY_VERSION_LIST = "city_version_list"

    /**
     * 手机登录提交的mobsec
     */
    const val KEY_LOGIN_OBLAVEX_INFO = "login_oblavex_info"

    /**
     * 手机登录接口回来的信息
     */
    const val KEY_NATIVE_LOGIN_INFO = "native_login_info"



    /**
     * 当前订单的uuid
     */
    const val KEY_CURRENT_ORDER_UUID = "key_current_order_uuid"

    /**
     * mpaas登录接口回来的信息
     */
    const val KEY_MPAAS_LOGIN_INFO = "mpaas_login_info"

    /**
     * mpaas切换城市
     */
    const val KEY_MPAAS_CHANGE_CITY = "mpaas_change_city"

    /**
     * 定位城市
     */
    const val KEY_LOCATION_CITY = "key_location_city"

    /**
     * 定位城市model
     */
    const val KEY_LOCATION_CITY_MODEL = "key_location_city_model"


    // ------------ 订单支付相关key -----------
    const val KEY_ORDER_TOKEN_TIMEOUT = "key_order_token_timeout"

    /**
     * The pay-time and thank-fee keys share the key_order_ prefix with the token-timeout key
     * above, and the play-animation key below uses the same prefix.
     */
    const val KEY_ORDER_PAYTIME = "key_order_paytime"
    const val KEY_ORDER_THANK_FEE_TIPS = "key_order_thank_fee_tips"

    // ------------ 订单是否需要播放动画的key -----------
    const val KEY_ORDER_NEED_PLAY_ANIMATION = "key_order_need_play_animation"

    /**
     * 首次进入等待页
     */
    const val KEY_FIRST_INTO_WAITING = "FIRST_INTO_WAITING"

    /**
     * 记录出租车引导情况
     */
    const val KEY_TAXI_GOLD_GUIDANCE = "taxi_gold_guidance"

    /**
     * 拼车城市版本号
     */
    const val KEY_RIDE_SHARE_CITY_VERSION = "ride_share_city_version"

    /**
     * 拼车城市列表
     */
    const val KEY_RIDE_SHARE_CITY_OPEN_LIST = "ride_share_city_open_list"

    /**
     * 计时开始时间
     */
    const val KEY_COUNT_START_TIME = "key_count_start_time"

    /**
     * 是否展示过小红点
     */
    const val HAS_SHOWN_RED_DOT = "has_shown_red_dot"

    /**侧边栏是否展示过小红点 */
    const val HAS_SHOWN_RED_DOT_DRAWER = "has_shown_red_dot_drawer"

    /**
     * 常规版本更新小红点
     */
    const val HAS_SHOW_NORMAL_UPDATE_RED_DOT = "has_show_normal_update_red_dot"

    /**
     * 常规版本更新弹窗侧边栏
     */
    const val HAS_SHOW_NORMAL_UPDATE_TIPS_DRAWER = "has_show_normal_update_tips_drawer"

    /**
     * 日程单删除引导
     */
    const val KEY_SCHEDULE_DEL_GUIDE = "schedule_del_guide"

    /**
     * mock:隐藏环境开关
     */
    const val COMMON_MOCK_HIDE_ENV = "xl.common_mock_hide_env"

    /**
     * mock:新版确认订单开关
     */
    const val COMMON_MOCK_NEW_ORDER_CONFIRM = "xl.common_mock_new_order_confirm"

    /**
     * 使用新策略，降低app启动耗时
     */
    const val COMMON_MOCK_OPTIMIZE_STARTUP = "xl.common_mock_optimize_startup"

    /**
     * 使用新策略，降低app启动耗时
     */
    const val COMMON_MOCK_OPTIMIZE_STARTUP_FOR_MAIN_COMMON_STRATEGY = "xl.common_mock_optimize_startup_for_main_common"
    /**
     * 神策日志
     */
    const val COMMON_MOCK_SENSOR_LOG = "xl.common_mock_sensor_log"

}
