/*
 * Builds a fixed set of five strategies for the ride-share confirm screen, each given the same
 * delegate. It exposes them to AbsStrategyManager by overriding strategy.
 */
package com.bellarix.module_order.view.rideshare

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmIntentStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmMapStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmRouterStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmSecurityStrategy
import com.bellarix.module_order.view.rideshare.strategy.RideShareOrderConfirmViewStrategy

class RideShareOrderConfirmStrategyManager(delegate: IRideShareOrderConfirmDelegate) :
    AbsStrategyManager() {
    private val map = ArrayList<IStrategy>()

    /**
     * Strategies are added in the order intent, map, view, security, router. Any code that
     * iterates the list meets them in that order.
     */
    init {
        map.add(RideShareOrderConfirmIntentStrategy(delegate))
        map.add(RideShareOrderConfirmMapStrategy(delegate))
        map.add(RideShareOrderConfirmViewStrategy(delegate))
        map.add(RideShareOrderConfirmSecurityStrategy(delegate))
        map.add(RideShareOrderConfirmRouterStrategy(delegate))
    }

    /**
     * Returns the same list on every call rather than a copy, so a caller that changes it changes
     * the manager's strategies.
     */
    override val strategy: ArrayList<IStrategy> get(): ArrayList<IStrategy> {
        return map
    }
}
