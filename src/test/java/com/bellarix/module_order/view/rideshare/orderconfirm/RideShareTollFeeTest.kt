package com.bellarix.module_order.view.rideshare.orderconfirm

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.model.LatLng
import com.bellarix.app.AppProvider
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.rideshare.waiting.RideShareWaitingActivity
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The toll-fee payer asked on the ride-share confirm page for a trip over a toll road. A class of its own:
 * after another confirm-page test in the same process the waiting page was not started.
 */
@RunWith(RobolectricTestRunner::class)
class RideShareTollFeeTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun overATollRoadTheRiderWhoPaysAllTheTollsIsNotAskedAgainWhileWaiting() {
        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        AppProvider().init()
        backend.signIn()
        backend.agreeRecording()
        backend.server.offerTollFee("1001")
        // ending in Dongguan, the trip runs over the expressway
        val dest = Stop().apply { name = "东莞西站"; address = name; cityId = "1003"; latLonGcj = LatLng(23.02, 113.75) }
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/rideShareOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(dest)))
            .navigation(app)
        val activity = Robolectric.buildActivity(RideShareOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val popups = shadowOf(app)
        // the departure the picker offers first (asked before the estimate)
        waitUntil("the time picker") { popups.latestPopupWindow?.contentView?.findViewById<View>(R.id.tabNumberGroup) != null }
        popups.latestPopupWindow.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        var options: ViewGroup? = null
        waitUntil("the toll-fee prompt") { options = popups.latestPopupWindow?.contentView?.findViewById(R.id.llTollFeeOptions); options != null }
        assertEquals("我承担全部高速费", options!!.getChildAt(0).findViewById<TextView>(R.id.tollPayTypeText).text.toString())
        // a tap on the option's words reaches the option
        var tapped: View = options!!.getChildAt(0).findViewById(R.id.tollPayTypeText)
        while (!tapped.hasOnClickListeners()) tapped = tapped.parent as View
        tapped.performClick()
        popups.latestPopupWindow.contentView.findViewById<View>(R.id.btnConfirm).performClick()
        // the confirm page names the payer chosen
        assertEquals("我承担全部高速费", activity.findViewById<TextView>(R.id.tvHighWayFee).text.toString())

        val button = activity.findViewById<View>(R.id.btnRideShareConfirm)
        waitUntil("the estimate") { button.isEnabled && activity.binding().rideShareMultiSelectCategoryView.getSelectCategoryInfo() != null }
        button.performClick()
        waitUntil("the waiting page") { shadowOf(activity).peekNextStartedActivity() != null }
        // all the rider's: the waiting page does not offer to take on the tolls (愿承担高速费)
        val page = Robolectric.buildActivity(RideShareWaitingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        waitUntil("the order on the waiting page") { page.binding().tvFromStop.text.isNotEmpty() }
        assertEquals(View.GONE, page.binding().highWayFeeView.visibility)
    }
}
