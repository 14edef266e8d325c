package com.bellarix.module_order.view.new_order_detail.strategys

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class OrderDetailTitleStrategyTest {

    private val pickUp = Calendar.getInstance().apply { set(2026, 0, 5, 10, 2, 45); set(Calendar.MILLISECOND, 0) }.timeInMillis

    private fun order(now: Long, multi: Boolean = false): OrderInfoModel = Gson().fromJson(
        """{"addrInfo":[],"pickUpTime":$pickUp,"currentTime":$now${if (multi) ",\"multiCategoryInfo\":{}" else ""}}""",
        OrderInfoModel::class.java
    )

    @Test
    fun cancelIsFreeUntilThreeWholeMinutesAfterPickupThenChargeable() {
        // Accepted at 10:02:45: free cancel until 10:05 (minute start plus the 3 minute window)
        val cutoff = SimpleDateFormat("HH:mm", Locale.getDefault()).format(pickUp - 45_000 + 3 * 60_000)
        val free = buildStatusTitle(order(pickUp + 60_000))
        assertEquals("${cutoff}前可免费取消", free.toString())
        val span = free.getSpans(0, free.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.parseColor("#00CAE1"), span.foregroundColor)
        assertEquals(0, free.getSpanStart(span))

        assertEquals("司机接单超过3分钟，若取消订单可能需支付取消费", buildStatusTitle(order(pickUp + 4 * 60_000)).toString())
    }

    @Test
    fun multiCategoryOrderHighlightsInBlue() {
        val title = buildStatusTitle(order(pickUp + 4 * 60_000, multi = true))
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.parseColor("#007AFF"), span.foregroundColor)
        assertEquals("3分钟", title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString())
    }
}
