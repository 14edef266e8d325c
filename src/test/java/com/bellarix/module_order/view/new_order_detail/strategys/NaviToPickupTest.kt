package com.bellarix.module_order.view.new_order_detail.strategys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Navigating to the pickup point in a map app (Navi2StartPoiStrategy, NaviToStartDialog). A class of
 * its own: the location root the app keeps for the whole process holds the first test's LocationManager,
 * and Robolectric gives every test a new one.
 */
@RunWith(RobolectricTestRunner::class)
class NaviToPickupTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun farFromThePickupTheRiderIsOfferedAMapAppRouteToIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        installAsAPhoneShowsIt("com.autonavi.minimap")
        val page = InTripMapTest.openAcceptedOrder(backend)
        val entry = page.findViewById<View>(R.id.ivNavi2Start)
        // without a fix the distance to the pickup is unknown
        assertTrue(entry.visibility != View.VISIBLE)
        // the rider stands about 800 m from the pickup point
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.550; longitude = 113.953; time = System.currentTimeMillis(); accuracy = 10f })
        waitUntil("the navigate entry") { entry.visibility == View.VISIBLE }
        // the first time it shows, its bubble says what it does
        val bubble = page.findViewById<View>(R.id.navi2StartBubble).findViewById<TextView>(R.id.tvContent)
        assertTrue(bubble.isShown)
        assertEquals("导航去上车点", bubble.text.toString())
        // and stays while the page refreshes the order, until the entry is used
        val asked = backend.server.received("user.order.detail")
        waitUntil("the order refreshed") { backend.server.received("user.order.detail") > asked + 1 }
        assertTrue(bubble.isShown)
        entry.performClick()
        val sheet = shadowOf(app).latestPopupWindow.contentView
        // only the installed map app is listed
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.tvBaiDuMap).visibility)
        sheet.findViewById<View>(R.id.tvAmap).performClick()
        val route = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals("com.autonavi.minimap", route.`package`)
        assertEquals("22.54", route.data!!.getQueryParameter("dlat"))
        assertEquals("113.953", route.data!!.getQueryParameter("dlon"))
        assertEquals("科技园", route.data!!.getQueryParameter("dname"))
    }

    /** A phone shows a targetSdk 30+ app another app only when the app's manifest names it in <queries>. */
    private fun installAsAPhoneShowsIt(packageName: String) {
        val named = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File("src/main/AndroidManifest.xml"))
            .getElementsByTagName("package").let { list -> (0 until list.length).map { (list.item(it) as Element).getAttribute("android:name") } }
        if (packageName in named) shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })
    }
}
