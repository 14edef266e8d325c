package com.bellarix.user.view.coupon

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.module_order.R
import com.bellarix.module_order.data.model.CouponModel
import com.ellenia.wp.aerial.Aerial
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CouponListDialogTest {

    private fun coupon(id: String) = CouponModel(
        packetId = "p", couponId = id, couponCode = "", packetName = "立减券", startTime = "",
        endTime = "2030-01-01", discountType = 1, discountRate = "", discountAmount = "500",
        reachFen = "0", orderTypeLimit = null
    )

    private class Answers : CouponListDialog.DialogListener {
        val calls = mutableListOf<String>()
        override fun onDismiss(dialog: Dialog) { calls.add("dismiss") }
        override fun onNegativeClick(dialog: Dialog) { calls.add("negative") }
        override fun onPositiveClick(dialog: Dialog) { calls.add("positive") }
    }

    @Test
    fun listsTheReceivedCouponsAndAcceptClosesWithOneAnswer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = Answers()
        var completed = 0
        val dialog = CouponListDialog(
            activity, CouponListDialog.Scene.HomeNewUser188, listOf(coupon("1"), coupon("2")), answers
        )
        dialog.setCompleteListener { completed++ }
        dialog.show()

        val list = dialog.findViewById<RecyclerView>(R.id.rv_couponlist)
        assertEquals(2, list.adapter!!.itemCount)
        // Two coupons: no countdown
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ll_countdown).visibility)

        dialog.findViewById<ImageView>(R.id.btnAccept).performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertFalse(dialog.isShowing)
        assertEquals(listOf("dismiss", "positive"), answers.calls.sorted())
        assertEquals(1, completed)
    }

    @Test
    fun aDoubleTapOnAcceptAnswersOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = Answers()
        var completed = 0
        val dialog = CouponListDialog(
            activity, CouponListDialog.Scene.HomeNewUser188, listOf(coupon("1"), coupon("2")), answers
        )
        dialog.setCompleteListener { completed++ }
        dialog.show()

        val accept = dialog.findViewById<ImageView>(R.id.btnAccept)
        accept.performClick()
        accept.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("dismiss", "positive"), answers.calls.sorted())
        assertEquals(1, completed)
    }

    @Test
    fun aSingleCouponCountsDownToItsEndTime() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // 1 day, 1 hour, 1 minute and 30.5 seconds ahead (a loaded machine may take some seconds to show it)
        val end = Aerial.currentTime() + 90_090_500L
        val dialog = CouponListDialog(
            activity, CouponListDialog.Scene.HomeCouponPerception, listOf(coupon("1")), Answers(), end
        )
        dialog.show()

        assertTrue(dialog.findViewById<View>(R.id.ll_countdown).visibility == View.VISIBLE)
        assertEquals("1", dialog.findViewById<TextView>(R.id.tv_countdown_day).text.toString())
        assertEquals("01", dialog.findViewById<TextView>(R.id.tv_countdown_hour).text.toString())
        assertEquals("01", dialog.findViewById<TextView>(R.id.tv_countdown_minute).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_countdown_second).text.toString().toInt() in 20..30)
    }
}
