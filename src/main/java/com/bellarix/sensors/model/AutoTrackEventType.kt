package com.bellarix.sensors.model

/**
 * @Description: 所有的自动埋点事件
 */
enum class AutoTrackEventType(val value: Int) {
    //默认不开启任何自动埋点
    TYPE_NONE(0),

    // $AppStart
    APP_START(1),

    // $AppEnd
    APP_END(1 shl 1),

    // $AppClick
    APP_CLICK(1 shl 2),

    // $AppViewScreen
    APP_CLAPP_VIEW_SCREENICK(1 shl 3);
}
