package com.bellarix.module_order.view.new_order_detail

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.lockscreen.LockScreenActivity
import com.sydavex.base.util.EvaluateTagManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the order screens show from the server: the driver's car, the pickup ETA, the pickup guide, the rating tags. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailServerContentTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // the app keeps the rating tags it was given for the whole process
        EvaluateTagManager.userEvaluateTag = null
        backend.stop()
    }

    @Test
    fun theLockScreenShowsTheCarOfTheOrdersDriver() {
        val uuid = order()
        backend.server.advance(uuid)
        val page = Robolectric.buildActivity(LockScreenActivity::class.java,
            Intent().putExtra("orderUuid", uuid).putExtra("orderStatus", 1)).setup().get()
        // the fleet's car of the driver the dispatch stand-in sent
        val car = mapOf("8001" to listOf("粤B12345", "白色·比亚迪秦"), "8002" to listOf("粤B23456", "黑色·丰田卡罗拉"))
        waitUntil("the car") { page.findViewById<TextView>(R.id.tvLicensePlate).text.isNotEmpty() }
        val driver = page.mVM.getOrderInfoValue()!!.driverId
        assertEquals(car[driver], listOf(page.findViewById<TextView>(R.id.tvLicensePlate).text.toString(),
            page.findViewById<TextView>(R.id.tvCarBrand).text.toString()))
    }

    @Test
    fun theDriverComingCardShowsTheCarOfTheOrdersDriver() {
        val uuid = order()
        backend.server.advance(uuid)
        val page = openDetail(uuid)
        val card = page.findViewById<View>(R.id.lOrderProgressLayout)
        val plate = card.findViewById<TextView>(R.id.tvLicensePlate)
        waitUntil("the car on the progress card") { plate.isShown && plate.text.isNotEmpty() }
        val car = mapOf("8001" to listOf("粤B12345", "白色·比亚迪秦"), "8002" to listOf("粤B23456", "黑色·丰田卡罗拉"))
        assertEquals(car[page.vm().orderInfoValue!!.driverId], listOf(
            card.findViewById<TextView>(R.id.tvLicensePlatePrefix).text.toString() + plate.text,
            card.findViewById<TextView>(R.id.tvColorAndBrand).text.toString()))
    }

    @Test
    fun theEtaShownGetsTheMinutesOfTheEtaRule() {
        online()
        // 10 more minutes for any pickup up to 100 km and 600 minutes away
        backend.server.addEtaAdjustRule(10, 0, 0, 100_000, 0, 600)
        val uuid = order()
        backend.server.advance(uuid)
        val page = openDetail(uuid)
        backend.server.setDriverPosition(uuid, 22.548, 113.960)
        val map = amapOf(page.window.decorView)!!
        // the stand-in's 193 s along the streets to the pickup, plus 600 s
        waitUntil("the car's ETA") {
            val car = map.mapScreenMarkers.firstOrNull { it.isInfoWindowShown }
            val window = car?.let { map.infoWindowAdapter?.getInfoWindow(it) }
            window != null && views(window).any { it is TextView && it.visibility == View.VISIBLE && it.text.toString().endsWith("，14分钟") }
        }
    }

    @Test
    fun theMatchingPageGuidesToThePickupPoint() {
        backend.server.setPoiGuide("科技园", "https://guide.example/kejiyuan")
        val page = openDetail(order())
        waitUntil("the pickup guide") { views(page.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "科技园上车" } }
        // its button says it opens the guide
        assertTrue(views(page.window.decorView).any { it is TextView && it.isShown && it.text.toString() == "查看" })
    }

    @Test
    fun theRatingSheetShowsTheServersStarTexts() {
        backend.server.setRatingTags(3, listOf("很差", "较差", "一般", "不错", "超赞"),
            List(5) { listOf("准时") })
        backend.server.topUp("13812345678", 100_000, 0)
        val uuid = order()
        repeat(4) { backend.server.advance(uuid) }
        val page = openDetail(uuid)
        var star: View? = null
        waitUntil("the finish card's stars") {
            star = views(page.window.decorView).firstOrNull { it.id == R.id.ll_rating && it is ViewGroup && it.childCount == 5 }
                ?.let { (it as ViewGroup).getChildAt(4) }?.takeIf { it.hasOnClickListeners() }
            star != null
        }
        star!!.performClick()
        waitUntil("the rating sheet") {
            shadowOf(app).latestPopupWindow?.contentView?.findViewById<TextView>(R.id.tvEvaluateText)?.text?.toString() == "超赞"
        }
    }

    private fun order(): String {
        backend.passPrivacyGate()
        backend.signIn()
        return backend.placeOrder()
    }

    private fun openDetail(uuid: String): NewOrderDetailActivity {
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent!!).setup().get()
    }

    /** The device is online (the map track's network layer asks before each request). */
    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
    }

    private fun amapOf(v: View): AMap? = when (v) {
        is TextureMapView -> v.map
        is com.amap.api.maps.MapView -> v.map
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { amapOf(v.getChildAt(it)) }
        else -> null
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
}
