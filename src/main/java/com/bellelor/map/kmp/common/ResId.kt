/*
 * Defines integer keys that name image and traffic resources for map drawing: car and track
 * markers, traffic speed levels, waiting circles, and relay, carpool and end-of-trip points. The
 * values run from 1 to 21 with 11 unassigned, so every key is distinct.
 */
package com.bellelor.map.kmp.common

object ResId {
    const val MOVE_CAR_IMAGE = 1
    const val TRACK_CAR_IMAGE = 2
    const val TRACK_CAR_FROM_IMAGE = 3
    const val TRACK_CAR_PASS_IMAGE = 4
    const val TRACK_CAR_END_IMAGE = 5
    const val TRAFFIC_UNKNOWN = 6
    const val TRAFFIC_FAST = 7
    const val TRAFFIC_SLOW = 8
    const val TRAFFIC_JAM = 9
    const val TRAFFIC_HEAVY_JAM = 10

    //等候圈
    const val XL_TRACK_WAIT_CIRCLE = 12

    //接力单、散拼单起点点
    const val XL_TRACK_RELAY = 13

    //拼车单起点、途经点、终点点
    const val TRACK_CARPOOL_IMAGE = 14

    //结束行程、第二起点停靠点
    const val COMPLETE_ORDER_PASS_IMAGE1 = 15

    //结束行程、第三起点停靠点
    const val COMPLETE_ORDER_PASS_IMAGE2 = 16

    //结束行程
    const val COMPLETE_ORDER_TRAFFIC = 17

    //高铁单等候点
    const val XL_TRACK_WAIT = 18

    //用户自定义起终点
    const val USER_BLUE_POINT = 19

    //拼车煽动点
    const val XL_TRACK_CARPOOL_PENDING_AIRLINE = 20

    const val TRACK_CAR_END_IMAGE_WITH_PAY = 21
}
