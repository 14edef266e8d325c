package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Change of destination in the trip: the request waits for the driver, whose answer the page picks up by polling. */
@RunWith(RobolectricTestRunner::class)
class ChangeDestinationTest {

    private val backend = BackendFixture()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theDriverAgreeingMovesTheTripToTheNewDestination() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        repeat(3) { backend.server.advance(uuid) }
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java,
            waitStarted("the page") { it.component?.className == NewOrderDetailActivity::class.java.name }).setup().get()
        val progress = page.binding().lOrderProgressLayout
        waitUntil("the trip menu") { textView(progress, "修改终点") != null }
        clickable(textView(progress, "修改终点")!!).performClick()
        waitUntil("the notice") { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.positiveBtn).performClick()
        // the fare reaches the app a moment after the stand-in priced it: the bill offers no confirm before that
        backend.server.delay("addr.change.priceCalculation", 2000)
        val search = waitStarted("the destination search") { it.component?.className?.endsWith("PoiSearchActivity") == true }
        // the rider types and taps the new destination on the search page, which hands it back
        val searchPage = Robolectric.buildActivity(PoiSearchActivity::class.java, search).setup().get()
        searchPage.findViewById<EditText>(R.id.et_poi_search).setText("深圳北站")
        waitUntil("the place found") { textView(searchPage.window.decorView, "龙华区致远中路28号") != null }
        clickable(textView(searchPage.window.decorView, "龙华区致远中路28号")!!).performClick()
        shadowOf(page).receiveResult(search, shadowOf(searchPage).resultCode, shadowOf(searchPage).resultIntent)
        // the bill opens at once and offers its confirm when the fare arrives (the page may pop up others meanwhile)
        val bill = shadowOf(app).latestPopupWindow.contentView
        waitUntil("the new fare") { backend.server.changeDestFee(uuid) > 0 }
        waitUntil("the bill") { bill.findViewById<View>(R.id.confirmText)?.isShown == true }
        bill.findViewById<View>(R.id.confirmText).performClick()
        // the request is sent and waits for the driver
        waitUntil("the request") { backend.server.received("addr.destination.change") == 1 }
        backend.server.answerDestChange(uuid, true)
        // agreed: the page fetches the order again, which now ends at the new destination
        waitUntil("the new destination") { page.vm().getOrderInfoValue()?.addrInfo?.lastOrNull()?.name == "深圳北站" }
        assertEquals(backend.server.changeDestFee(uuid), backend.server.orderFee(uuid))
    }

    private fun waitStarted(what: String, match: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        waitUntil(what) {
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull(match)
            intent != null
        }
        return intent!!
    }

    private fun textView(view: View, text: String): View? = when (view) {
        is TextView -> view.takeIf { it.isShown && it.text.toString() == text }
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { textView(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View =
        if (view.hasOnClickListeners() || view.parent !is View) view else clickable(view.parent as View)
}
