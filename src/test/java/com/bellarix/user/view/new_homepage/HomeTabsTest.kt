package com.bellarix.user.view.new_homepage

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.databinding.FragmentMainMineBinding
import com.bellarix.lib_common_base.model.EpInfoModel
import com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity
import com.bellarix.module_order.view.elder.elder_home.ElderLauncherActivity
import com.bellarix.widget.button.user.XlUserButton
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.config.welfareInfo
import com.sydavex.base.constant.enums.OrderFrom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The home screen of a signed-in user on a later start (policy agreed before) with a GPS fix in
 * Shenzhen: start point and its refresh, business tabs, security entry, the welfare and mine tabs.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private lateinit var controller: ActivityController<LauncherActivity>

    // the home is closed after each test: one left open hears the next test's sign-in on the
    // process-wide event bus, and a late "not signed in" answer to it signs the next test's user out
    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 8f
        time = System.currentTimeMillis()
    }

    private fun openHome(before: () -> Unit = {}): LauncherActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.5431, 114.0579))
        backend.passPrivacyGate()
        backend.signIn(PHONE)
        before()
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = controller.get()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        return home
    }

    private fun LauncherActivity.homeTab() = supportFragmentManager.findFragmentByTag("tag_home") as MainHomeFragment

    private fun LauncherActivity.startPoint() = findViewById<TextView>(R.id.mbsp_tv_start_point)?.text?.toString()

    @Test
    fun aGpsFixBecomesTheStartPointInItsCity() {
        val home = openHome()
        waitUntil("the start point") { home.startPoint() == "深圳北站" }
        assertEquals("1001", home.homeTab().mShareVm!!.startPoiCityId.value)
    }

    @Test
    fun theStartPointFollowsTheUserBackToTheApp() {
        val home = openHome()
        waitUntil("the start point") { home.startPoint() == "深圳北站" }
        // away from the app, the user travels to the bay; back in it, the first fix moves the start point
        controller.pause().stop()
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.5100, 113.9480))
        controller.start().resume()
        waitUntil("the new start point") { home.startPoint() == "深圳湾公园" }
    }

    @Test
    fun aFingerDragOnTheMapMovesTheStartPointToThePlaceUnderThePin() {
        // a fix on the bay's side of the line halfway to the north station
        val home = openHome { shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.56025, 113.98550)) }
        waitUntil("the start point") { home.startPoint() == "深圳湾公园" }
        // the finger takes a spot 300 m on towards the station (GCJ-02) and drags it to the pin
        val mapView = home.findViewById<MapView>(R.id.map)
        val map = mapView.map
        val spot = map.projection.toScreenLocation(LatLng(22.559568, 113.992104))
        val pin = map.projection.toScreenLocation(map.cameraPosition.target)
        val t = SystemClock.uptimeMillis()
        for (i in 0..6) {
            val f = minOf(i, 5) / 5f
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, action, spot.x + (pin.x - spot.x) * f, spot.y + (pin.y - spot.y) * f, 0))
        }
        waitUntil("the start point under the pin") { home.startPoint() == "深圳北站" }
        assertEquals(22.559568, map.cameraPosition.target.latitude, 0.00002)
        assertEquals(113.992104, map.cameraPosition.target.longitude, 0.00002)
        // the start is the user's own drag (tag 0), not a located one the home would move back to the fix
        assertEquals(0, home.homeTab().mShareVm!!.startPoi.value!!.srcTag)
    }

    @Test
    fun theRideShareTabSwitchesTheBusinessAndChecksItsAgreement() {
        val home = openHome()
        waitUntil("the start point") { home.startPoint() == "深圳北站" }
        val asked = backend.server.received("user.agreement.sign.query.v2")

        home.findViewById<android.view.ViewGroup>(R.id.orderTypeTab2).getChildAt(0).performClick()
        assertEquals(OrderFrom.RideShareOrder, home.homeTab().mShareVm!!.currentOrderFrom.value)
        waitUntil("the agreement check") { backend.server.received("user.agreement.sign.query.v2") > asked }
        // the ride-share agreement asks to be agreed to; agreeing signs it
        var agree: XlUserButton? = null
        waitUntil("the agreement dialog") {
            agree = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.findViewById(R.id.btn_positive)
            agree != null
        }
        assertEquals("同意", agree!!.getText().text.toString())
        agree!!.performClick()
        waitUntil("the agreement signed") { backend.server.received("user.agreement.sign") > 0 }
    }

    @Test
    fun theCitysDefaultBusinessIsSelectedWithItsBusinessLines() {
        backend.server.setDefaultBusiness("1001", OrderFrom.RideShareOrder.type)
        backend.server.addBusinessLine("1001", OrderFrom.RideShareOrder.type, "oldman_call", "老人打车", "")
        val home = openHome()
        waitUntil("ride share selected first") { home.homeTab().mShareVm!!.currentOrderFrom.value == OrderFrom.RideShareOrder }
        // the ride-share business's strip comes with it
        val binding = home.homeTab().binding<FragmentMainHomeBinding>()!!
        waitUntil("the business line") { binding.vsBusinessLine.root?.let { texts(it).contains("老人打车") } == true }
    }

    @Test
    fun theSecurityLogoOpensTheSecurityCenter() {
        val home = openHome()
        home.findViewById<View>(R.id.ivSecurityLogo).performClick()
        waitUntil("the security center") { home.homeTab().childFragmentManager.findFragmentByTag("SECURITY1") != null }
        waitUntil("its page data") { backend.server.received("safety.home.page") > 0 }
    }

    @Test
    fun theWelfareTabShowsTheWelfarePage() {
        val home = openHome()
        home.findViewById<View>(R.id.clTabWeb).performClick()
        waitUntil("the welfare tab") { home.supportFragmentManager.findFragmentByTag("tag_web")?.isVisible == true }
        val tab = home.supportFragmentManager.findFragmentByTag("tag_web") as MainWebFragment
        waitUntil("the welfare page") {
            tab.view?.let { findWebView(it) }?.let { shadowOf(it).lastLoadedUrl?.startsWith(welfareInfo()!!) } == true
        }
        // the page, not its error layout, and the bar's words
        assertEquals(View.GONE, tab.view!!.findViewById<View>(R.id.clNotNetWork).visibility)
        assertEquals(listOf("首页", "福利", "我的"), listOf(R.id.tvHomeText, R.id.tvWebText, R.id.tvMineText).map { home.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theCompanyLineLetsAUserOfTwoCompaniesPickOne() {
        backend.server.addBusinessLine("1001", OrderFrom.GeneralOrder.type, "ep_call", "企业用车", "")
        backend.server.joinCompany(PHONE, "ep1", "深南科技")
        backend.server.joinCompany(PHONE, "ep2", "前海物流")
        val home = openHome()
        val binding = home.homeTab().binding<FragmentMainHomeBinding>()!!
        waitUntil("the company line and the user's companies") {
            binding.vsBusinessLine.root?.let { texts(it).contains("企业用车") } == true && home.homeTab().mVm.userEpInfoModel.value != null
        }
        binding.vsBusinessLine.root!!.performClick()

        val picker = shadowOf(app).latestPopupWindow
        val rows = picker.contentView.findViewById<RecyclerView>(R.id.dataList)
        assertEquals(listOf("深南科技", "前海物流"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        rows.getChildAt(1).performClick()
        val company = shadowOf(app).nextStartedActivity
        assertEquals(CompanyOrderHomeActivity::class.java.name, company.component?.className)
        assertEquals("ep2", (company.getSerializableExtra("key_select_ep_info") as EpInfoModel).epId)
    }

    @Test
    fun theElderLineOpensTheElderHomeAtTheStartPoint() {
        backend.server.addBusinessLine("1001", OrderFrom.GeneralOrder.type, "oldman_call", "老人打车", "")
        val home = openHome()
        val binding = home.homeTab().binding<FragmentMainHomeBinding>()!!
        waitUntil("the elder line at the start point") {
            binding.vsBusinessLine.root?.let { texts(it).contains("老人打车") } == true && home.startPoint() == "深圳北站"
        }
        binding.vsBusinessLine.root!!.performClick()

        val elder = shadowOf(app).nextStartedActivity
        assertEquals(ElderLauncherActivity::class.java.name, elder.component?.className)
        assertEquals(true, elder.getStringExtra("start_stop")?.contains("深圳北站"))
    }

    @Test
    fun theMineTabShowsTheUserAndTheirRideGold() {
        backend.server.topUp(PHONE, 0, 1250)
        val home = openHome()
        home.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { home.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        val mine = (home.supportFragmentManager.findFragmentByTag("tag_mine") as MainMineFragment).binding<FragmentMainMineBinding>()!!
        assertEquals("138****5670", mine.textView2.text.toString())
        waitUntil("the ride gold entry") { mine.mineEntryItem2.visibility == View.VISIBLE && texts(mine.mineEntryItem2).any { it.contains("12.5") } }
    }

    @Test
    fun theCitysBottomTabsReplaceTheBuiltInBar() {
        val page = "https://user-h5.ride.example/index/spec/festival"
        backend.server.addBottomTab("1001", "index", "出发", "", "", "")
        backend.server.addBottomTab("1001", "give", "节日礼", page, "", "")
        backend.server.addBottomTab("1001", "me", "个人", "", "", "")
        val home = openHome()
        waitUntil("the configured bar") {
            listOf(R.id.tvHomeText, R.id.tvWebText, R.id.tvMineText).map { home.findViewById<TextView>(it).text.toString() } ==
                listOf("出发", "节日礼", "个人")
        }
        // the give tab opens the operator's page instead of the welfare page
        home.findViewById<View>(R.id.clTabWeb).performClick()
        waitUntil("the give tab") { home.supportFragmentManager.findFragmentByTag("tag_web")?.isVisible == true }
        val tab = home.supportFragmentManager.findFragmentByTag("tag_web") as MainWebFragment
        waitUntil("the operator's page") {
            tab.view?.let { findWebView(it) }?.let { shadowOf(it).lastLoadedUrl?.startsWith(page) } == true
        }
    }

    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        private const val PHONE = "13812345670"
    }
}
