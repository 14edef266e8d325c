package com.bellarix.module_order.view.callagent.add

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.generalconfig.GeneralConfigManager
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Calling for someone from the confirm page: the passenger row opens the add page, whose passenger comes back to the row. */
@RunWith(RobolectricTestRunner::class)
class AddPassengerFromConfirmTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun thePassengerAddedFromTheConfirmPageShowsOnIt() {
        backend.server.putGeneralConfig("user_order_substitute_call_switch", true)
        // a located user in Shenzhen (the home asks for the config with the start city)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.passPrivacyGate()
        backend.signIn()
        // the home loads the operator's general config (call-for-someone on)
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the general config") { GeneralConfigManager.userOrderSubstituteCallSwitch() }
        // as PoiSearchActivity.toPriceCalc opens it
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val confirm = Robolectric.buildActivity(NewOrderConfirmActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { confirm.findViewById<View>(R.id.btnConfirm).isShown }
        val passenger = confirm.findViewById<TextView>(R.id.tvPassenger)
        assertEquals("选择乘车人", passenger.text.toString())

        (passenger.parent as View).performClick()
        val started = shadowOf(confirm).nextStartedActivityForResult
        assertEquals(AddPassengerActivity::class.java.name, started.intent.component!!.className)
        val add = Robolectric.buildActivity(AddPassengerActivity::class.java, started.intent).setup().get()
        add.mBinding.etPassengerPhone.setText("13900139000")
        add.mBinding.etPassengerName.setText("王阿姨")
        add.mBinding.btnConfirm.performClick()
        shadowOf(confirm).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertEquals("乘车人：王阿姨", passenger.text.toString())
    }
}
