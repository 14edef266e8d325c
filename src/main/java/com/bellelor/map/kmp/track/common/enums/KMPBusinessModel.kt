/*
 * Six business models: three ride-hailing variants (exclusive, multi-waypoint, relay) and three
 * carpool variants (exclusive, multi-waypoint, shared seat).
 */
package com.bellelor.map.kmp.track.common.enums

enum class KMPBusinessModel {
    /**
     * 打车-单独运力
     */
    RIDE_HAILING_EXCLUSIVE,

    /**
     * 打车-多途径点
     */
    RIDE_HAILING_MULTI_WAYPOINT,

    /**
     * 打车-转单
     */
    RIDE_HAILING_RELAY,

    /**
     * 拼车-单独运力
     */
    CARPOOL_EXCLUSIVE,

    /**
     * 拼车-多途径点
     */
    CARPOOL_MULTI_WAYPOINT,

    /**
     * 拼车-共享座位
     */
    CARPOOL_SHARED_SEAT
}
