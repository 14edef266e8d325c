package com.bellarix.module_order.utils

import com.sydavex.base.constant.enums.OrderStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderStatusManagerTest {

    @Test
    fun listenerHearsOnlyItsTransitionFromMatchingToOnGoing() {
        val heard = mutableListOf<OrderStatus>()
        val listener = object : OrderStatusManager.Listener {
            override fun update(status: OrderStatus) { heard.add(status) }
            override fun preAndNextStatus() = Pair(OrderStatus.MATCHING, OrderStatus.ON_GOING)
        }
        OrderStatusManager.addListener(listener)
        try {
            OrderStatusManager.update(OrderStatus.MATCHING.value)
            OrderStatusManager.update(999)
            OrderStatusManager.update(OrderStatus.ON_GOING.value)
            OrderStatusManager.update(OrderStatus.ORDER_LOADED.value)
            assertEquals(listOf(OrderStatus.ON_GOING), heard)
            assertEquals(OrderStatus.ORDER_LOADED, OrderStatusManager.currentOrderStatus())
        } finally {
            OrderStatusManager.removeListener(listener)
        }
    }
}
