/*
 * Assembles the list of strategies that drive the ride-share waiting screen and hands it to
 * AbsStrategyManager through the strategy property. The list is filled once in the constructor
 * from the delegate, and an intent extra picks which express-train strategy version goes in.
 * updateOrderInfo later pushes each new order model, in insertion order, to the strategies that
 * also implement IRideShareWaitingStrategy.
 */
package com.bellarix.module_order.view.rideshare.waiting

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareFollowWxStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingBargainStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingChangeTimeStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingExpressTrainV2Strategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingExpressTrainV3Strategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingHighwayFeeStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingIntentStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingInviteDriverStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingMqttStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingPayStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingThankFeeStrategy
import com.bellarix.module_order.view.rideshare.waiting.strategy.RideShareWaitingViewStrategy

class RideShareWaitingStrategyManager(delegate: IRideShareWaitingDelegate) :
    AbsStrategyManager() {
    private val map = ArrayList<IStrategy>()

    init {
        // delegate.activity() is read during construction, so the activity and its intent must
        // already exist when the manager is created.
        val intent = delegate.activity().intent
        // A missing extra defaults to true, which means V2 is used unless the caller passes false
        // explicitly. Exactly one of V2 or V3 is ever added.
        val downgrade = intent.getBooleanExtra("downgrade", true)
        // The order of these add calls fixes the order of the list returned by strategy and the
        // order in which updateOrderInfo visits the strategies.
        map.add(RideShareWaitingIntentStrategy(delegate))
        map.add(RideShareWaitingViewStrategy(delegate))
        map.add(RideShareWaitingThankFeeStrategy(delegate))
        map.add(RideShareWaitingHighwayFeeStrategy(delegate))
        map.add(RideShareWaitingPayStrategy(delegate))
        map.add(RideShareWaitingInviteDriverStrategy(delegate))
        map.add(RideShareWaitingMqttStrategy(delegate))
        if (downgrade) {
            map.add(RideShareWaitingExpressTrainV2Strategy(delegate))
        } else {
            map.add(RideShareWaitingExpressTrainV3Strategy(delegate))
        }
        map.add(RideShareWaitingChangeTimeStrategy(delegate))
        map.add(RideShareFollowWxStrategy(delegate))
        map.add(RideShareWaitingBargainStrategy(delegate))
    }


    /**
     * This returns the same mutable list rather than a copy, so any change a caller makes to it
     * alters what updateOrderInfo reaches.
     */
    override val strategy: ArrayList<IStrategy> get(): ArrayList<IStrategy> {
        return map
    }

    /**
     * The safe cast quietly skips strategies that do not implement IRideShareWaitingStrategy, so
     * they never receive order updates.
     */
    fun updateOrderInfo(orderInfo: OrderInfoModel) {
        map.forEach {
            (it as? IRideShareWaitingStrategy)?.onOrderInfoUpdate(orderInfo)
        }
    }
}
