package com.bellarix.module_order.dialog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.company_order.confirm.CompanyOrderConfirmActivity
import com.bellarix.module_order.view.company_order.home.CompanyOrderHomeActivity
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.poi_search.PoiSearchActivity
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A trip to another served city, found in the search: the confirm's toll tip opens the charge reminder (general and company). */
@RunWith(RobolectricTestRunner::class)
class ChargeReminderTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun <T : Activity> follow(page: Class<T>): T {
        var next: Intent? = null
        waitUntil(page.simpleName) {
            next = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == page.name }
            next != null
        }
        return Robolectric.buildActivity(page, next).setup().get()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun shown(root: View, text: String): View? = views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    /** Types 广州 in the search opened from Shenzhen and taps 广州南站, marked as another city. */
    private fun pickGuangzhou(search: PoiSearchActivity) {
        search.findViewById<EditText>(R.id.et_poi_search).setText("广州")
        val root = search.window.decorView
        waitUntil("the place in Guangzhou") { shown(root, "广州南站") != null }
        val row = generateSequence(shown(root, "广州南站")) { it.parent as? View }.first { it.id == R.id.mbsp_item_barrier }
        assertTrue(row.findViewById<View>(R.id.item_poi_across).isShown)
        row.performClick()
    }

    /** The toll tip on the confirm opens the reminder popup. */
    private fun tapTollTip(page: Activity) {
        val tip = GeneralConfigManager.tollFeeEvaluateRemind()
        waitUntil("the toll tip") { shown(page.window.decorView, tip) != null }
        (shown(page.window.decorView, tip)!!.parent as View).performClick()
        waitUntil("the charge reminder") {
            shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.let { shown(it.contentView, "费用提醒") } != null
        }
    }

    @Test
    fun theConfirmPageRemindsOfTollsOnATripToAnotherCity() {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        // as the home's destination box opens the search
        XlRouterProxy.newInstance("sydavex://order/poiSearch")
            .put(PoiSearchActivity.KEY_START_POI, GsonUtil.toJson(BackendFixture.FROM).replace("\"city\":\"\"", "\"city\":\"深圳\""))
            .put(PoiSearchActivity.KEY_FROM, 1)
            .navigation(app)
        pickGuangzhou(follow(PoiSearchActivity::class.java))
        tapTollTip(follow(NewOrderConfirmActivity::class.java))
    }

    @Test
    fun theCompanyConfirmRemindsOfTollsOnATripToAnotherCity() {
        backend.passPrivacyGate()
        backend.server.joinCompany("13812345678", "e1", "星河科技")
        backend.server.addCompanyRule("e1", "出差", "商务", 10, true)
        backend.signIn()
        backend.agreeRecording()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; time = System.currentTimeMillis() })

        val home = Robolectric.buildActivity(CompanyOrderHomeActivity::class.java, Intent().putExtra("epId", "e1")).setup().get()
        waitUntil("the located start") { home.mBinding.tvAddress.text.toString() == "深圳北站" }
        waitUntil("the rules") { backend.server.received("ep.user.rule.list") > 0 }
        home.mBinding.tvAddress.performClick()
        pickGuangzhou(follow(PoiSearchActivity::class.java))
        tapTollTip(follow(CompanyOrderConfirmActivity::class.java))
    }
}
