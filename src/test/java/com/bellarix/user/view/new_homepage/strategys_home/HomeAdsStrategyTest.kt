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
import com.bellarix.user.view.ads.AdsPopDialog
import com.bellarix.user.view.ads.PriorityDialogManager
import com.sydavex.util.XlNewKv
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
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
    private val app = RuntimeEnvironment.getApplication()
    private val image = File(app.cacheDir, "ad.png").apply {
        outputStream().use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    private var controller: ActivityController<LauncherActivity>? = null

    // the home is closed after each test, so it does not hear the next test's events
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
        // the popup queue is process-wide: what this home left cached is dropped, its last popup counts as closed
        PriorityDialogManager.clearCacheDialog()
        PriorityDialogManager.getCompleteListener().invoke()
    }

    /** A signed-in start with a GPS fix in Shenzhen (the ads are asked for the start point's city). */
    private fun openHome(): LauncherActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.passPrivacyGate()
        backend.signIn()
        return Robolectric.buildActivity(LauncherActivity::class.java).also { controller = it }.setup().get()
    }

    @Test
    fun thePopAdShowsOnceTheRideShareAgreementIsAnswered() {
        backend.server.addAd(10, "春节特惠", image.path, "https://act.company-a.example/spring")
        // the first-start coupon notice was seen before, so it does not hold the popup queue
        XlNewKv.putCommon("xl.flag_of_first_main_coupon", false)
        openHome()
        // the city's ride-share agreement comes first in the popup queue; agreeing releases it
        var agree: View? = null
        waitUntil("the agreement dialog") {
            agree = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById(R.id.btn_positive)
            agree != null
        }
        agree!!.performClick()
        waitUntil("the pop ad") { ShadowDialog.getShownDialogs().any { it is AdsPopDialog && it.isShowing } }
    }

    @Test
    fun theFloatingBallAdOpensItsLink() {
        backend.server.addAd(80, "新人礼包", image.path, "https://act.company-a.example/gift")
        val home = openHome()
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
