package com.bellarix.module_order.view.new_order_detail.matching

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderLockManagerTest {

    @Test
    fun lockResultSwitchesBetweenFailedAndSuccessfulAndClears() {
        OrderLockManager.initialize()
        assertFalse(OrderLockManager.isFailed())
        assertFalse(OrderLockManager.isSuccessful())

        OrderLockManager.orderLockFail()
        assertTrue(OrderLockManager.isFailed())
        assertFalse(OrderLockManager.isSuccessful())

        OrderLockManager.orderLockSuccess()
        assertFalse(OrderLockManager.isFailed())
        assertTrue(OrderLockManager.isSuccessful())

        OrderLockManager.initialize()
        assertFalse(OrderLockManager.isSuccessful())
    }
}
