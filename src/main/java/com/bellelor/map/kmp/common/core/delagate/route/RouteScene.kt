/*
 * Each scene carries a string name declared as var, so reassigning it changes that constant
 * everywhere.
 */
package com.bellelor.map.kmp.common.core.delagate.route

/**
 * 业务场景
 */
enum class RouteScene constructor(var sceneName: String){
    MOVE_CAR_SCENE("moveCar"),//移车
    TRANSFORM_ORDER("transformOrder"),//转单
    REMAINING_ROUTE("remainingRoute"),//剩余路线
    TRACK_ROUTE("trackRoute");//轨迹叠加
}
