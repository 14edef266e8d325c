package com.wellaria.zenverex.map.xlcommon

import android.Manifest
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.util.LocalCommonRepository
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** From a fresh install the map SDK's experiments are asked when the user signs in on the home. */
@RunWith(RobolectricTestRunner::class)
class MapAbTestSignInTest {

    private val backend = BackendFixture()
    private var controller: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun signingInAsksTheExperimentsTheStartCouldNotAsk() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.server.setAbGroup("dropoff_optimisation", "1")
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the located city") { LocalCommonRepository.getSelectedCity() != null }
        // the SDK's own ask 3 s after its start has no user yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(0, backend.server.received("/api/map/sdk"))

        backend.signIn()

        waitUntil("the stored experiment") { AbTestFetcher.getAbTestInfo("dropoff_optimisation") != null }
        assertTrue(AbTestFetcher.getAbTestInfo("dropoff_optimisation")!!.isGroupHit("dropoff_optimisation"))
    }
}
