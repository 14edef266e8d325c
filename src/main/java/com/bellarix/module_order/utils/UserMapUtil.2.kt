package com.bellarix.module_order.utils

/**
 * Null and unlisted codes fall through to "init", like 3, 5 and 9.
 */
fun Int?.toSourceTag() = when (this) {
    0 -> "DRAG" //拖动地图
    4 -> "SUG"  //搜索框输入地址联想
    6, 7 -> "pickup_point"  //上车点
    8 -> "rec"    //出发点推荐
    1 -> "reset"    //重新定位
    10 -> "station" // 页面内的推荐
    9, 5, 3 -> "init"
    11    -> "savedaddr"
    else -> "init"
}
