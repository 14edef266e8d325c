/*
 * Lets the tracking code read the order's current status, when that status changed, its
 * destination and its via points whenever needed.
 */
package com.bellelor.map.kmp.track.business.core.data

import com.bellelor.map.kmp.common.core.model.KMPLatLng

interface KMPTrackDataDelegate {

    //订单状态更新时间
    fun getStatusUpdateTime():Long

    //当前订单状态
    fun getCurrentOrderStatus(): Int?

    //订单当前设置的到达目的地
    fun getToDestination(): KMPLatLng?

    //订单当前设置的途经点
    fun getPassDestination(): List<KMPLatLng>?

}
