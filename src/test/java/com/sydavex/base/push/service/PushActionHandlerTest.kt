package com.sydavex.base.push.service

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped "driver picked up" push opens the order's detail in the state the server reports. */
@RunWith(RobolectricTestRunner::class)
class PushActionHandlerTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aTappedPickupPushOpensTheOrderDetail() {
        backend.signIn()
        val uuid = backend.placeOrder()
        backend.server.advance(uuid)
        val app = RuntimeEnvironment.getApplication()
        val push = """{"title":"司机已接单","content":"司机正在赶来","data":{"action":"$PICKUP","uuid":"$uuid"}}"""
        handleOuterPush(app, Intent().putExtra("data", push))

        waitUntil("the detail page") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(NewOrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(uuid, next.getSerializableExtra("orderUuid"))
        assertEquals(1, next.getIntExtra("orderStatus", -1))
    }
}
