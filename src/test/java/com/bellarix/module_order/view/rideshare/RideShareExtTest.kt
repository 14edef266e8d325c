package com.bellarix.module_order.view.rideshare

import com.sydavex.base.constant.enums.OrderSourcePage
import com.sydavex.base.constant.enums.UseCarType
import org.junit.Assert.assertEquals
import org.junit.Test

/** The reserve-time text of a ride-share order. */
class RideShareExtTest {

    @Test
    fun anOnDemandOrderWithoutReserveTimesLeavesAsSoonAsPossible() {
        assertEquals("尽快出发", formatTime(null, null, null, null, UseCarType.CAR_ON_DEMAND))
        assertEquals("尽快出发", formatTime(OrderSourcePage.HAILING_VALUATION, null, null, null, null))
    }
}
