package com.bellarix.user.view.new_homepage

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.im.XLImManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.mine.setting.SettingActivity
import com.therouter.TheRouter
import com.wellaria.zenverex.im.HllChatHelper
import com.wellaria.zenverex.im.SdkInitHelper
import com.wellaria.zenverex.xluser.view.HomeAddressView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The home's located city (splash ad), its open-city list on the map page, and sign-out reaching the IM client. */
// the IM sign-in needs the first start of the JVM (the IM client keeps the previous start's state)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner::class)
class HomeGapsTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<LauncherActivity>

    // the home is closed after each test, so it does not hear the next test's events
    @After
    fun tearDown() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
        backend.stop()
    }

    private fun openHome(lat: Double, lng: Double): LauncherActivity {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 8f; time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix)
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = controller.get()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        return home
    }

    @Test
    fun c_theFirstFixKeepsTheLocatedCityTheSplashAdIsAskedFor() {
        backend.passPrivacyGate()
        openHome(22.5431, 114.0579)
        // SplashAdsManager asks for the splash ad of this city
        waitUntil("the located city") { LocalCommonRepository.getLocatedCity()?.cityId == "1001" }
        assertEquals("深圳", LocalCommonRepository.getLocatedCity()!!.city)
    }

    @Test
    fun b_aStartPointOutsideTheOpenCitiesIsShownAsNotOpen() {
        backend.passPrivacyGate()
        val home = openHome(39.9087, 116.3975) // Beijing, where the stand-in opens no city
        waitUntil("the not-open state") {
            home.findViewById<HomeAddressView>(R.id.homeAddressView)?.state == HomeAddressView.StartAddressState.STATE_NO_OPEN_CITY
        }
    }

    @Test
    fun a_signingOutInTheSettingsAlsoSignsOutOfIm() {
        backend.passPrivacyGate()
        backend.signIn()
        // the IM set-up runs late in this start's task graph
        waitUntil("the IM init") { HllChatHelper.get().config?.application === app && !SdkInitHelper.getInstance().checkNotInited("test") }
        var imIn = false
        var asking = false
        waitUntil("the IM login") {
            if (!asking) {
                asking = true
                XLImManager.login(success = { imIn = true }, error = { _, _, _ -> asking = false })
            }
            imIn
        }
        openHome(22.5431, 114.0579)
        TheRouter.build("sydavex://setting/home").navigation(app)
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == SettingActivity::class.java.name }
        val setting = Robolectric.buildActivity(SettingActivity::class.java, intent).setup().get()

        setting.mBinding.item1Text.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the IM logout") { !XLImManager.isLogin() }
    }
}
