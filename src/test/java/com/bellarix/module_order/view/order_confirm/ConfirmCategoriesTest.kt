package com.bellarix.module_order.view.order_confirm

import android.app.Activity
import android.view.View
import android.view.ViewGroup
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

/** The confirm page's car-type rows, ticked together into one order, and the trip-recording consent before it. */
@RunWith(RobolectricTestRunner::class)
class ConfirmCategoriesTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    /** Opens the page as PoiSearchActivity.toPriceCalc does and waits for the estimate. */
    private fun openPage(consent: Boolean): NewOrderConfirmActivity {
        backend.passPrivacyGate()
        backend.signIn()
        if (consent) backend.agreeRecording()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        return activity
    }

    private fun rows(activity: NewOrderConfirmActivity) =
        views(activity.binding().categoryView).filterIsInstance<IMultiCategoryView>()

    @Test
    fun eachCarTypeIsARowAndTheTickedOnesAreOrderedTogether() {
        val activity = openPage(consent = true)
        assertEquals(listOf("经济型", "舒适型", "商务型"), rows(activity).map { it.multiCategoryInfo()?.priceInfo?.title })
        val comfort = rows(activity)[1]
        (comfort as View).findViewById<View>(R.id.shadowLayout).performClick()
        assertEquals(2, activity.categoryViewManager().checkedMultiCategoryInfo.size)

        activity.findViewById<View>(R.id.btnConfirm).performClick()
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
        // two car types called at once: the higher fare is prepaid
        assertEquals(comfort.multiCategoryInfo()!!.priceInfo.realPayFee!!.toInt(),
            backend.server.orderFee(backend.server.lastOrderUuid()))
    }

    @Test
    fun withoutRecordingConsentConfirmGoesToItsAgreementPageFirst() {
        val activity = openPage(consent = false)
        activity.findViewById<View>(R.id.btnConfirm).performClick()
        // the confirm page itself was started through the app, so the agreement page is looked for among the started ones
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        waitUntil("the agreement page") {
            started = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { it.requestCode >= 0 }
            started != null
        }
        val page = started!!
        assertEquals(NewOrderConfirmActivity.REQUEST_RECORD_AUTH, page.requestCode)
        assertNull(backend.server.lastOrderUuid())

        // the agreement page answers that the user agreed (RecoderAuthorizationJsBridge)
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, null)
        waitUntil("the order") { backend.server.lastOrderUuid() != null }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
