/*
 * Groups the scene identifier strings that name where in the app a location is requested.
 * Retention CLASS keeps the annotation in class files but makes it unavailable to reflection at
 * runtime.
 */
package com.wellaria.zenverex.location.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 定位应用场景
 */
@Retention(RetentionPolicy.CLASS)
public @interface LocScene {
    // 大地图
    String BIG_TRANSPORT_MAP = "big_transport_map";

    // 运输页（小地图）
    String TRANSPORT_MAP = "transport_map";

    // 自定义地图页面
    String HLL_CUSTOM_MAP = "hll_custom_map";

    // 地址选择页面
    String PICK_LOCATION = "pick_location";

    String ALONG_WAY = "along_way";

    // 电子围栏状态检测
    String FENCE_DETECT = "fence_detect";

    // 定位上传
    String LOC_UPLOAD = "loc_upload";

    // 热力图
    String HOT_MAP = "hot_map";

    String HOUSE_PICK_LOCATION = "house_pick_location";

    String INDEPENDENT_ROUTE = "independent_route";

    // IM 聊天：发消息
    String IM_SEND = "im_send";
    // IM 聊天：收消息
    String IM_SHOW = "im_show";

    // 下单改地址
    String ORDER_MODIFY_ADDRESS = "order_modify_address";

    // 司机端
    String DRIVER_WATCHER = "driver_watcher";
    //业务层全局定位, 代表不使用上述的任何一个具体场景
    String BIZ_GLOBAL_LOC = "biz_global_loc";
}
