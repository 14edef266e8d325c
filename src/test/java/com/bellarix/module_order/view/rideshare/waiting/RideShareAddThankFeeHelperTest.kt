package com.bellarix.module_order.view.rideshare.waiting

import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.google.gson.Gson
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RideShareAddThankFeeHelperTest {

    private val gson = Gson()

    private fun helper(order: String, fee: String): RideShareAddThankFeeHelper = RideShareAddThankFeeHelper().apply {
        initialize("u1", gson.fromJson(fee, OrderServiceFeeAmountBean::class.java))
        onOrderInfoUpdate(gson.fromJson(order, OrderInfoModel::class.java))
    }

    @Test
    fun thankFeeCapCountsTheTipAlreadyPaid() {
        // 5.00 already paid on the pre-bill of type 5, cap 10.00
        val paid = helper(
            """{"addrInfo":[],"bill_detail":{"user_pre_bill_items":[{"billType":"3","paidPriceFen":"900"},{"billType":"5","paidPriceFen":"500"}]}}""",
            """{"serviceFeeMaximum":1000,"serviceFeeAmountList":["100","300"]}"""
        )
        assertFalse(paid.isServiceFeeMaximumReached(500))
        assertTrue(paid.isServiceFeeMaximumReached(500, equal = true))
        assertTrue(paid.isServiceFeeMaximumReached(600))
        assertArrayEquals(arrayOf("100", "300"), paid.feeList())

        // An aggregation order reads the tip from payAmountInfo instead
        val aggregation = helper(
            """{"addrInfo":[],"isHitAggregationABTest":true,"requestBasicNo":"r1","payAmountInfo":{"totalTipAmountFen":800}}""",
            """{"serviceFeeMaximum":1000}"""
        )
        assertTrue(aggregation.isServiceFeeMaximumReached(300))
        assertFalse(aggregation.isServiceFeeMaximumReached(200))
        assertArrayEquals(arrayOf("200", "500", "800", "1000"), aggregation.feeList())
    }
}
