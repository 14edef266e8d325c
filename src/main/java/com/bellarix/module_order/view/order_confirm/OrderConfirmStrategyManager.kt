/*
 * Builds the fixed set of strategies for the order confirm screen and exposes them to
 * AbsStrategyManager through the overridden strategy property. Each strategy is built once, in the
 * constructor, from the same delegate, so they all act on one shared confirm context. The list is
 * filled before any caller can read it, and nothing in this class adds or removes entries
 * afterwards.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.strategy.AbsStrategyManager
import com.sydavex.base.strategy.IStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderAgreementStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmCouponRefreshStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmFromStopStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmIntentStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmMapStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmMqttStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmPassengerStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmPayStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRecommendStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRouterStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmSecurityStrategy
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmViewStrategy

class OrderConfirmStrategyManager(delegate: IOrderConfirmDelegate) : AbsStrategyManager() {
    /**
     * Backing list that holds the strategies; despite its name it is an ArrayList, not a map.
     */
    private val map = ArrayList<IStrategy>()

    /**
     * Returns the same mutable list on every read, not a copy, so changes made through it show up
     * for every later reader.
     */
    override val strategy: ArrayList<IStrategy> get(): ArrayList<IStrategy> = map

    /**
     * Entries keep this insertion order, so anything that walks the list sees the map strategy
     * first and coupon refresh last.
     */
    init {
        map.add(OrderConfirmMapStrategy(delegate))
        map.add(OrderConfirmPassengerStrategy(delegate))
        map.add(OrderConfirmIntentStrategy(delegate))
        map.add(OrderConfirmViewStrategy(delegate))
        map.add(OrderConfirmPayStrategy(delegate))
        map.add(OrderConfirmSecurityStrategy(delegate))
        map.add(OrderConfirmMqttStrategy(delegate))
        map.add(OrderConfirmRouterStrategy(delegate))
        map.add(OrderConfirmFromStopStrategy(delegate))
        map.add(OrderAgreementStrategy(delegate))
        map.add(OrderConfirmRecommendStrategy(delegate))
        map.add(OrderConfirmCouponRefreshStrategy(delegate))
    }

}
