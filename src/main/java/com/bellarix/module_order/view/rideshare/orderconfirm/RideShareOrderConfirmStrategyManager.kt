/*
 * Builds the fixed set of order-confirm strategies for a ride-share screen and exposes them
 * through AbsStrategyManager's strategy list. All ten strategies get the same delegate, so they
 * share its state and callbacks rather than talking to each other directly. The list is filled
 * once in init, in add order, and that order is the order of the returned list.
 */
package com.bellarix.module_order.view.rideshare.orderconfirm

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareGeneralOrderCreateStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmCouponRefreshStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmFromStopStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmIntentStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmMapStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmPayStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmRouterStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmSecurityStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RideShareOrderConfirmViewStrategy
import com.bellarix.module_order.view.rideshare.orderconfirm.strategy.RiderShareOrderAgreementStrategy
import java.util.ArrayList

class RideShareOrderConfirmStrategyManager(delegate: IRideShareOrderConfirmDelegate) :
    AbsStrategyManager() {

    /**
     * Holds strategy instances in a list despite the name; nothing here adds or removes entries
     * after init.
     */
    private val map = arrayListOf<IStrategy>()

    /**
     * Each manager creates its own fresh strategy instances, so two managers never share strategy
     * objects.
     */
    init {
        map.add(RideShareOrderConfirmIntentStrategy(delegate))
        map.add(RideShareOrderConfirmMapStrategy(delegate))
        map.add(RideShareOrderConfirmViewStrategy(delegate))
        map.add(RideShareOrderConfirmSecurityStrategy(delegate))
        map.add(RideShareOrderConfirmRouterStrategy(delegate))
        map.add(RideShareOrderConfirmPayStrategy(delegate))
        map.add(RideShareOrderConfirmFromStopStrategy(delegate))
        map.add(RideShareGeneralOrderCreateStrategy(delegate))
        map.add(RiderShareOrderAgreementStrategy(delegate))
        map.add(RideShareOrderConfirmCouponRefreshStrategy(delegate))
    }

    /**
     * Returns the same list instance on every read, so a caller that changes it changes this
     * manager's strategies.
     */
    override val strategy: ArrayList<IStrategy> get(): ArrayList<IStrategy> {
        return map
    }
}
