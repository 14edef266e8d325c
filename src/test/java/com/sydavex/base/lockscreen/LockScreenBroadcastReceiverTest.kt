package com.sydavex.base.lockscreen

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.view.lockscreen.LockScreenActivity
import com.bellarix.user.view.LauncherActivity
import com.sydavex.util.XlNewKv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** With a trip under way, the home's lock-screen receiver opens the trip's lock-screen page when the screen goes off. */
@RunWith(RobolectricTestRunner::class)
class LockScreenBroadcastReceiverTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun screenOffDuringATripOpensItsLockScreenPage() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        // the start-up config pass caches what the remote config holds (nothing here); the lock-screen
        // switch then stands in the cache as a fetched config leaves it
        waitUntil("the start-up config pass") { XlNewKv.getStringEnv("xl.business_on", "unset") != "unset" }
        XlNewKv.putEnv("xl.business_on", "{\"showLockScreen\":true}")
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the home to see the trip") { LockScreenGlobalManager.orderUuid() == uuid }

        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        var page: Intent? = null
        waitUntil("the lock-screen page") {
            while (page == null) {
                val next = shadowOf(app).nextStartedActivity ?: break
                if (next.component?.className == LockScreenActivity::class.java.name) page = next
            }
            page != null
        }
        assertEquals(uuid, page!!.getStringExtra("orderUuid"))
    }
}
