package com.bellarix.user.view.ads

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_base.splash.SplashAbdCView
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.R
import com.sydavex.util.XlNewKv
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Job "splash ad": the home fetches the located city's splash ad, caches it with its image, and the next start shows it. */
@RunWith(RobolectricTestRunner::class)
class SplashAdsFetchTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theHomeCachesTheCitysSplashAdAndTheNextStartShowsIt() {
        val app = RuntimeEnvironment.getApplication()
        val image = File(app.cacheDir, "spring.png").apply {
            outputStream().use { Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val day = 24 * 3600 * 1000L
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        val adId = backend.server.addAd(140, "春日出行", Uri.fromFile(image).toString(), "https://act.company-a.example/spring")
        backend.server.deliverAd(adId, format.format(Date(System.currentTimeMillis() - day)), format.format(Date(System.currentTimeMillis() + day)))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        backend.passPrivacyGate()

        // first start: no ad cached yet; the first fix's city gets its splash ad, image copied into the cache
        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the cached splash ad") { XlNewKv.getStringEnv("splashData", "").contains("春日出行") }
        assertArrayEquals(image.readBytes(), File(XlNewKv.getStringEnv("Splash_$adId", "")).readBytes())

        // next start shows it
        val next = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val ad = find(next.window.decorView)!!
        waitUntil("the splash ad's count-down") { ad.findViewById<TextView>(R.id.tvCountdown).isShown }
        assertEquals(adId.toString(), ad.adid)
        assertEquals("春日出行", ad.name)
    }

    private fun find(v: View): SplashAbdCView? = when (v) {
        is SplashAbdCView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
}
