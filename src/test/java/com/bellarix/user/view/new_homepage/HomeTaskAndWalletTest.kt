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
import com.bellarix.module_order.databinding.FragmentMainMineBinding
import com.bellarix.module_order.widget.OrderTaskLayout
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.util.LocalCommonRepository
import com.wellaria.zenverex.xlmap.common.model.Stop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A signed-in user in Shenzhen takes the home's task card; the mine tab's wallet shows the recharge gift. */
@RunWith(RobolectricTestRunner::class)
class HomeTaskAndWalletTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<LauncherActivity>

    // the home is closed after each test, so it does not hear the next test's events
    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    private fun openHome(): LauncherActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        backend.passPrivacyGate()
        backend.signIn(PHONE)
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = controller.get()
        waitUntil("the start point") { home.findViewById<TextView>(R.id.mbsp_tv_start_point)?.text?.toString() == "深圳北站" }
        return home
    }

    @Test
    fun takingTheHomeTaskStartsItsCountdown() {
        backend.server.addTask("HOME_PAGE", "完成2单得红包", "7天内完成", 7, 500, 1000)
        val home = openHome()
        val binding = (home.supportFragmentManager.findFragmentByTag("tag_home") as MainHomeFragment).binding<FragmentMainHomeBinding>()!!
        waitUntil("the task card") { (binding.vsTaskLayout.root as? OrderTaskLayout)?.mBinding?.tvTitle?.text?.toString() == "完成2单得红包" }
        val card = (binding.vsTaskLayout.root as OrderTaskLayout).mBinding
        card.tvGetTask.performClick()
        // taken: the card, asked again, counts down the task's days instead of offering it
        waitUntil("the countdown") { card.tvGetTask.visibility == View.GONE && card.llDay.visibility == View.VISIBLE }
        assertEquals("7", card.tvDay.text.toString())
    }

    @Test
    fun theMineWalletShowsTheLargestRechargeGiftOfTheCity() {
        backend.server.addRechargePackage("1001", 10000, 800)
        backend.server.addRechargePackage("1001", 30000, 2500)
        backend.server.addRechargePackage("1002", 50000, 6000)
        LocalCommonRepository.saveLocatedCity(Stop().apply { cityId = "1001"; city = "深圳" })
        val home = openHome()
        home.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { home.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        val mine = (home.supportFragmentManager.findFragmentByTag("tag_mine") as MainMineFragment).binding<FragmentMainMineBinding>()!!
        waitUntil("the wallet's gift tag") { mine.businessItem4.mBinding.tag.text.toString() == "赠25元" }
    }

    companion object {
        private const val PHONE = "13812345672"
    }
}
