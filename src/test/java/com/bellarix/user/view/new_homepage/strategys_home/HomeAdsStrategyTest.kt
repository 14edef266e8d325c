package com.bellarix.user.view.new_homepage.strategys_home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The home's floating-ball ad: the ad put up for the user's city shows, and a tap opens its page. */
@RunWith(RobolectricTestRunner::class)
class HomeAdsStrategyTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theFloatingBallAdOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "ball.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        backend.server.addAd(80, "新人礼包", image.path, "https://act.company-a.example/gift")
        // the ads are asked for the start point's city: a GPS fix in Shenzhen
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.passPrivacyGate()
        backend.signIn()
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val ball = home.findViewById<View>(R.id.ivFloatingBall)
        waitUntil("the floating ball") { ball.visibility == View.VISIBLE && ball.hasOnClickListeners() }

        ball.performClick()
        var web: Intent? = null
        waitUntil("the ad's page") {
            web = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CommonWebViewV2Activity::class.java.name }
            web != null
        }
        assertEquals("https://act.company-a.example/gift?ball_from=1", web!!.getStringExtra("url"))
    }
}
