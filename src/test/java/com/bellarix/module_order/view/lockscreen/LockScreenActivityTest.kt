package com.bellarix.module_order.view.lockscreen

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The lock-screen page follows the trip: the drivers told while matching, the driver coming with the car (no empty compensation texts), then the ride to the destination. */
@RunWith(RobolectricTestRunner::class)
class LockScreenActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theTitleFollowsTheTrip() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        val page = Robolectric.buildActivity(LockScreenActivity::class.java,
            Intent().putExtra("orderUuid", uuid).putExtra("orderStatus", 0)).setup().get()
        val title = page.findViewById<TextView>(R.id.tvTitle)
        waitUntil("the drivers told") { title.text.startsWith("已通知") }
        val shown = { id: Int -> page.findViewById<TextView>(id).isShown }
        assertFalse(shown(R.id.tvLicensePlate))

        backend.server.advance(uuid)
        waitUntil("the driver coming") { title.text.toString() == "司机正在赶来" }
        // the car shows; the overtime compensation texts stay hidden without a compensation
        waitUntil("the car") { shown(R.id.tvLicensePlate) }
        assertFalse(listOf(R.id.tvCompensationTime, R.id.tvCompensationTime1, R.id.tvCompensationAmount).any(shown))

        backend.server.advance(uuid)
        backend.server.advance(uuid)
        waitUntil("the ride to the destination") { title.text.toString() == "正在前往目的地" }

        // Between its polls the page asks for the detail no more: an answer does not start the next request.
        val asked = backend.server.received("user.order.detail")
        repeat(25) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue(backend.server.received("user.order.detail") - asked <= 3)
    }
}
