package com.bellarix.module_order.view.elder.elder_orderconfirm

import android.content.Intent
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The elder confirm page shows the trip it was opened with and checks the city before pricing. */
@RunWith(RobolectricTestRunner::class)
class ElderOrderConfirmActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theTripIsShownAndTheCityChecked() {
        backend.signIn()
        val intent = Intent().putExtra("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .putExtra("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
        val activity = Robolectric.buildActivity(ElderOrderConfirmActivity::class.java, intent).setup().get()
        assertEquals(BackendFixture.FROM.name, activity.mBinding.startAddrInfoTv.text.toString())
        assertEquals(BackendFixture.DEST.name, activity.mBinding.endAddrInfoTv.text.toString())
        waitUntil("the city check") { backend.server.received("user.order.auth.check") > 0 }
    }
}
