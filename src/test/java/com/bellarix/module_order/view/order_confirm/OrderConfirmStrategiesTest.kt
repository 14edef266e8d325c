package com.bellarix.module_order.view.order_confirm

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.widget.multicategory.IMultiCategoryView
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The confirm page's checks before an order goes out: the city's ride-share agreement, a start far from the user. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmStrategiesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Opens the page as PoiSearchActivity.toPriceCalc does and waits for the estimate. */
    private fun openPage(): NewOrderConfirmActivity {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        return activity
    }

    @Test
    fun aRideShareOrderAsksForTheCityAgreementFirst() {
        backend.server.offerRideShare("1001")
        val activity = openPage()
        val card = views(activity.binding().categoryView).filterIsInstance<IMultiCategoryView>()
            .first { it.multiCategoryInfo()?.priceInfo?.orderFrom == "103" } as View
        card.findViewById<View>(R.id.shadowLayout).performClick()
        activity.findViewById<View>(R.id.btnConfirm).performClick()

        fun prompt() = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.btn_positive) != null }
        waitUntil("the agreement prompt") { prompt() != null }
        assertEquals(0, backend.server.received("user.category.order.create"))
        prompt()!!.findViewById<View>(R.id.btn_positive).performClick()
        waitUntil("the order") { backend.server.received("user.category.order.create") > 0 }
        assertEquals(1, backend.server.received("user.agreement.sign"))
    }

    @Test
    fun aStartFarFromTheUserIsConfirmedBeforeOrdering() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // the user stands some 5 km from the start
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.58; longitude = 113.99; time = System.currentTimeMillis() })
        val activity = openPage()
        waitUntil("the user's fix on the map") { activity.binding().mapView.myLocation != null }

        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the start-point check") { popupText("位置无误，确认叫车") != null }
        assertNull(backend.server.lastOrderUuid())
        popupText("位置无误，确认叫车")!!.performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
    }

    private fun popupText(text: String): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }
        ?.contentView?.let { views(it).firstOrNull { v -> v is TextView && v.text.toString() == text } }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
