package com.bellarix.module_order.view.order_confirm

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.modifyaddress.ModifyAddressActivity
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start-point distance check: with the phone 19.7 km from the start, 确认叫车 asks first; its 修改起点 opens the modify-pickup page. */
@RunWith(RobolectricTestRunner::class)
class FromStopConfirmTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: NewOrderConfirmActivity

    @After
    fun tearDown() = backend.stop()

    /** The phone 0.18° (19.7 km on the map) north of the start (as the home hands it on, with its city), then 确认叫车. */
    private fun confirmFarFromTheStart(): PopupWindow {
        backend.passPrivacyGate()
        backend.signIn()
        backend.agreeRecording()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.720; longitude = 113.953; time = System.currentTimeMillis() })
        val from = GsonUtil.fromJson(GsonUtil.toJson(BackendFixture.FROM), com.wellaria.zenverex.xlmap.common.model.Stop::class.java)!!
            .apply { city = "深圳" }
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(from))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        page = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val confirm = page.findViewById<View>(R.id.btnConfirm)
        waitUntil("the estimate") { confirm.isShown }
        confirm.performClick()
        waitUntil("the distance check") { shadowOf(app).latestPopupWindow?.isShowing == true }
        val check = shadowOf(app).latestPopupWindow
        assertEquals("起点距你19.7公里，请确认当前位置哦", check.contentView.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(0, backend.server.received("user.category.order.create"))
        return check
    }

    @Test
    fun theUserConfirmsAFarStartBeforeTheOrderGoesOut() {
        confirmFarFromTheStart().contentView.findViewById<View>(R.id.positiveBtn).performClick()
        waitUntil("the order") { backend.server.received("user.category.order.create") == 1 }
    }

    @Test
    fun modifyStartOpensThePickupPageOnTheStart() {
        val check = confirmFarFromTheStart()
        check.contentView.findViewById<View>(R.id.clStopInfo).performClick()
        val started = shadowOf(page).nextStartedActivityForResult
        val modify = Robolectric.buildActivity(ModifyAddressActivity::class.java, started.intent).setup().get()
        val name = modify.findViewById<TextView>(R.id.tv_confirm_poi_name)
        waitUntil("the start on the map") { name.text.toString() == BackendFixture.FROM.name }
        assertEquals("深圳", modify.findViewById<TextView>(R.id.tv_city).text.toString())
        val button = modify.findViewById<TextView>(R.id.bt_confirm)
        assertEquals("确认上车点", button.text.toString())

        button.performClick()
        shadowOf(page).receiveResult(started.intent, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        waitUntil("the check to close") { !check.isShowing }
        assertEquals(BackendFixture.FROM.name, page.mVM.fromStop.value?.name)
    }
}
