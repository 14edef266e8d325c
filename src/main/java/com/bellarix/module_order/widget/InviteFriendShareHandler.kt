/*
 * Passes the share entity to the owner's inviteFriend callback, if one is set, and tracks the
 * recommend event either way.
 */
package com.bellarix.module_order.widget

import com.sydavex.base.sensor.OrderSensor
import com.sydavex.share.ShareEntity

internal class InviteFriendShareHandler(private val owner: XlOrderFinishLayoutNew) :
    (ShareEntity) -> Unit {
    override fun invoke(it: ShareEntity) {
        owner.inviteFriend?.invoke(it)
        OrderSensor().orderAssessEventCollect("立即推荐", owner.orderInfo)
    }
}
