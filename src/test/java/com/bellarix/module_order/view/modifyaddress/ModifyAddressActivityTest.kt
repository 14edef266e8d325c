package com.bellarix.module_order.view.modifyaddress

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.module_order.view.order_confirm.strategy.OrderConfirmRouterStrategy
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.util.GsonUtil
import com.wellaria.zenverex.xlmapbusiness.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Modify pickup: the confirm page's start is moved on the map page and comes back to the confirm page. */
@RunWith(RobolectricTestRunner::class)
class ModifyAddressActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aStartMovedOnTheMapGoesBackToTheConfirmPage() {
        backend.passPrivacyGate()
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val confirm = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // as the start-distance dialog's "modify start" asks the router
        confirm.strategyManager.obtainSpecific(OrderConfirmRouterStrategy::class.java)!!
            .modifyFromStop(confirm.mVM.fromStop.value!!, OrderFrom.GeneralOrder)
        val started = shadowOf(confirm).nextStartedActivityForResult
        val modify = Robolectric.buildActivity(ModifyAddressActivity::class.java, started.intent).setup().get()
        val name = modify.findViewById<TextView>(R.id.tv_confirm_poi_name)
        waitUntil("the current start") { name.text.toString() == "科技园" }

        // the user drags the map to the north station
        val (mapView, map) = findMap(modify.window.decorView)!!
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540f, 960f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 540f, 900f, 0))
        map.moveCamera(CameraUpdateFactory.newLatLng(LatLng(22.609725, 114.029113)))
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 540f, 960f, 0))
        waitUntil("the moved start") { name.text.toString() == "深圳北站" }

        modify.findViewById<View>(R.id.bt_confirm).performClick()
        assertTrue(modify.isFinishing)
        shadowOf(confirm).receiveResult(started.intent, shadowOf(modify).resultCode, shadowOf(modify).resultIntent)
        waitUntil("the confirm page's new start") { confirm.mVM.fromStop.value?.name == "深圳北站" }
        assertEquals(10011, started.requestCode)
    }

    private fun findMap(v: View): Pair<View, AMap>? = when (v) {
        is MapView -> v to v.map
        is TextureMapView -> v to v.map
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findMap(v.getChildAt(it)) }
        else -> null
    }
}
