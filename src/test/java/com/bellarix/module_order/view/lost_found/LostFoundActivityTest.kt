package com.bellarix.module_order.view.lost_found

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The lost & found page opened from a finished order asks for that order's driver-phone details. */
@RunWith(RobolectricTestRunner::class)
class LostFoundActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theOrdersDriverPhoneInfoIsAskedFor() {
        backend.signIn()
        val order = backend.placeOrder()
        Robolectric.buildActivity(LostFoundActivity::class.java,
            Intent().putExtra("orderId", order)).setup()
        waitUntil("the driver-phone info") { backend.server.received("driver.phone.order.info") > 0 }
    }
}
