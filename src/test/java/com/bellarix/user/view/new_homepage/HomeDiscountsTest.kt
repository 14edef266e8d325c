package com.bellarix.user.view.new_homepage

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.user.view.LauncherActivity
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
 * The home's end point in Shenzhen: its discount tag (the user's coupons, the city's price
 * adjustment), its signed-out prompt from the general config, and the task card.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDiscountsTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<LauncherActivity>

    // the home is closed after each test, so it does not hear the next test's events
    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    private fun openHome(signedIn: Boolean): LauncherActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        backend.passPrivacyGate()
        if (signedIn) backend.signIn(PHONE)
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = controller.get()
        waitUntil("the start point") { home.findViewById<TextView>(R.id.mbsp_tv_start_point)?.text?.toString() == "深圳北站" }
        return home
    }

    private fun LauncherActivity.endTag() = findViewById<TextView>(R.id.tagView)?.text?.toString()

    @Test
    fun theEndPointShowsTheBestCouponOfTheUser() {
        backend.server.grantCoupon(PHONE, 500)
        backend.server.grantCoupon(PHONE, 1200)
        backend.server.setCityDiscount("1001", "8.5")
        val home = openHome(signedIn = true)
        waitUntil("the coupon tag") { home.endTag() == "券最高抵12元" }
    }

    @Test
    fun signedOutTheEndPointShowsTheCityPriceAdjustment() {
        backend.server.setCityDiscount("1001", "8.5")
        val home = openHome(signedIn = false)
        waitUntil("the adjustment tag") { home.endTag() == "随机立减至高8.5折" }
    }

    @Test
    fun signedOutTheEndPointPromptComesFromTheGeneralConfig() {
        backend.server.putGeneralConfig("unlogin_price_calculation_destination_input", "登录看看去哪儿最划算")
        val home = openHome(signedIn = false)
        waitUntil("the configured prompt") {
            home.findViewById<TextView>(R.id.tv_end_point)?.text?.toString() == "登录看看去哪儿最划算"
        }
    }

    @Test
    fun theHomeShowsTheTaskPutUpThereToBeTaken() {
        backend.server.addTask("HOME_PAGE", "完成2单得红包", "7天内完成", 7, 500, 1000)
        val home = openHome(signedIn = true)
        val binding = (home.supportFragmentManager.findFragmentByTag("tag_home") as MainHomeFragment).binding<FragmentMainHomeBinding>()!!
        waitUntil("the task card") { (binding.vsTaskLayout.root as? OrderTaskLayout)?.mBinding?.tvTitle?.text?.toString() == "完成2单得红包" }
        // nobody has taken it yet
        assertEquals(View.VISIBLE, (binding.vsTaskLayout.root as OrderTaskLayout).mBinding.tvGetTask.visibility)
    }

    companion object {
        private const val PHONE = "13812345671"
    }
}
