package com.sydavex.base.uri

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A deep link to a trip opens its detail page with the order's state read from the server. */
@RunWith(RobolectricTestRunner::class)
class XlUriManagerTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun anOrderLinkOpensThatOrdersDetail() {
        backend.signIn()
        val uuid = backend.placeOrder()
        val app = RuntimeEnvironment.getApplication()
        XlUriManager.openUri("xluri-u://melvavex.com/tiny/index?path=/pages/orders/index&order_id=$uuid", app)
        var started: Intent? = null
        waitUntil("the detail page") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(NewOrderDetailActivity::class.java.name, started!!.component!!.className)
        assertEquals(uuid, started!!.getStringExtra("orderUuid"))
        assertEquals("0", started!!.extras!!.get("orderStatus").toString())
    }

    @Test
    fun aWebLinkWithAPercentSignInItsQueryStillOpens() {
        val app = RuntimeEnvironment.getApplication()
        XlUriManager.openUri("https://act.company-a.example/sale?off=100%25", app)
        var started: Intent? = null
        waitUntil("the web page") { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(CommonWebViewV2Activity::class.java.name, started!!.component!!.className)
        assertEquals("https://act.company-a.example/sale?off=100%", started!!.getStringExtra("url"))
    }
}
