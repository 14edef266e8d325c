package com.bellarix.lib_common_base.webview.jsbridge

import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.wellaria.zenverex.uniweb.jsbridge.EmptyJsBridgeCallback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The H5 "handleReschedule" call loads the order and reopens the confirm page with its stops. */
@RunWith(RobolectricTestRunner::class)
class RescheduleJSBridgeTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun rescheduleReopensTheConfirmPageWithTheOrdersStops() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        var answered = false
        var error: String? = "no answer"
        RescheduleJSBridge({}, { error = it; answered = true })
            .handler("handleReschedule", JSONObject().put("orderId", uuid), EmptyJsBridgeCallback())
        waitUntil("the bridge's answer") { answered }

        assertNull(error)
        val confirm = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(NewOrderConfirmActivity::class.java.name, confirm.component!!.className)
        assertTrue(confirm.getStringExtra("fromPoi")!!.contains(BackendFixture.FROM.name!!))
        assertTrue(confirm.getStringExtra("destPoi")!!.contains(BackendFixture.DEST.name!!))
    }
}
