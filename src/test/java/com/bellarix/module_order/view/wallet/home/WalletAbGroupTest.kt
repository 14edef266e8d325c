package com.bellarix.module_order.view.wallet.home

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.user.view.LauncherActivity
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wallet's top block follows the home start's A/B group for give_amt_expire. */
@RunWith(RobolectricTestRunner::class)
class WalletAbGroupTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aUserInTheGiveAmountExpiryTestGroupSeesTheEntryBlockInsteadOfTheBalance() {
        backend.server.setAbGroup("give_amt_expire", "test")
        // the home asks for its A/B groups once it has a start city: a GPS fix in Shenzhen
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.passPrivacyGate()
        backend.signIn()
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the home's A/B groups") { AbTestCommonManager.hitGiveAmtExpire() }

        TheRouter.build("sydavex://order/myWallet").navigation(app)
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, wallet.mBinding.clEntry.visibility)
        assertEquals(View.GONE, wallet.mBinding.clBalance.visibility)
        home.pause().stop().destroy()
    }
}
