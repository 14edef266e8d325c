package com.bellarix.module_base.splash

import android.Manifest
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.R
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.XlNewKv
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job "splash ad": a start with a splash ad cached by an earlier start shows it, counts down and then opens the home. */
@RunWith(RobolectricTestRunner::class)
class SplashAbdCViewTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aCachedAdCountsDownAndThenTheHomeOpens() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // what the earlier start left (SplashAdsManager): the located city, the ad and its image file
        val image = File(app.cacheDir, "splash.png").apply {
            outputStream().use { Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val day = 24 * 3600 * 1000L
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        LocalCommonRepository.saveLocatedCity(Stop().apply { cityId = "1001"; city = "深圳" })
        XlNewKv.putEnv("Splash_7", image.path)
        XlNewKv.putEnv("splashData", """{"adId":7,"name":"春日出行","actionType":1,"actionLink":"https://act.company-a.example/spring",
            "adsDeliveryStartdate":"${format.format(Date(System.currentTimeMillis() - day))}","adsDeliveryEnddate":"${format.format(Date(System.currentTimeMillis() + day))}"}""")
        backend.passPrivacyGate()

        // frames move the app clock only as the test waits, so the first frames before the first tick are seen
        ShadowChoreographer.setPaused(true)
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val ad = find(home.window.decorView)!!
        val countDown = ad.findViewById<TextView>(R.id.tvCountdown)
        // worded from the first frame it shows, before the first tick
        waitUntil("the skip button") { countDown.isShown }
        assertTrue(countDown.text.toString(), countDown.text.startsWith("跳过"))
        waitUntil("the count-down") { countDown.visibility == View.VISIBLE && countDown.text == "跳过1s" }
        assertTrue(ad.isShown)

        waitUntil("the home") { !ad.isShown && home.supportFragmentManager.findFragmentByTag("tag_home")?.isVisible == true }
        assertEquals("跳过0s", countDown.text.toString())
    }

    private fun find(v: View): SplashAbdCView? = when (v) {
        is SplashAbdCView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
}
