package com.sydavex.third_lbs.location

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The fix the home locates with is the locator's last WGS-84 fix, which request signing and payments read. */
@RunWith(RobolectricTestRunner::class)
class HomeFixLocatorTest {

    private val backend = BackendFixture()
    private var controller: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun theHomesFixIsKeptAsTheLastWgs84Fix() {
        val app = RuntimeEnvironment.getApplication()
        backend.passPrivacyGate()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })

        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the locator's last fix") { LbsManager.locator.getLastWGS84Location() != null }

        val last = LbsManager.locator.getLastWGS84Location()!!
        assertEquals(22.5431, last.first, 1e-4)
        assertEquals(114.0579, last.second, 1e-4)
        assertTrue(LbsManager.locator.getLastLocationTime() > 0)
    }
}
