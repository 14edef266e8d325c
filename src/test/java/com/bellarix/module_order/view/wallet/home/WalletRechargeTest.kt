package com.bellarix.module_order.view.wallet.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.base.util.fen2YuanPrice
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.therouter.TheRouter
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.ui.activity.HalfPayActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Recharging the wallet: the located city's packages, paid in the half-screen cashier, credited once the channel confirms. */
@RunWith(RobolectricTestRunner::class)
class WalletRechargeTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** What the WeChat callback page broadcasts once WeChat returns to the app. */
    private fun weChatReturns(cashier: HalfPayActivity) = LocalBroadcastManager.getInstance(cashier)
        .sendBroadcast(Intent("com.wellaria.zenverex.hllpaykit").putExtra("onpayresult", true))

    @Test
    fun theSecondPackagePaidByWeChatIsCreditedOnlyOnceTheChannelConfirms() {
        backend.server.addRechargePackage("1001", 10000, 800)
        backend.server.addRechargePackage("1001", 30000, 2500)
        // the packages are those of the city the home locates: a fix in Shenzhen
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis() })
        backend.passPrivacyGate()
        backend.signIn()
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitUntil("the located city") { LocalCommonRepository.getLocatedCity()?.cityId == "1001" }

        TheRouter.build("sydavex://order/myWallet").navigation(app)
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val packages = wallet.mBinding.rvHistory
        waitUntil("the two packages") { packages.adapter?.itemCount == 2 }
        val amounts = packages.rows().map { it.findViewById<TextView>(com.bellarix.module_order.R.id.tvAmount).text.toString() }
        assertEquals(listOf(10000.fen2YuanPrice(), 30000.fen2YuanPrice()), amounts)
        packages.rows()[1].performClick()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" }) // WeChat on the phone
        wallet.mBinding.userButton.performClick()

        var started: Intent? = null
        waitUntil("the half-screen cashier") { started = shadowOf(wallet).nextStartedActivity; started != null }
        assertEquals(HalfPayActivity::class.java.name, started!!.component!!.className)
        val cashier = Robolectric.buildActivity(HalfPayActivity::class.java, started).setup().get()
        val channels = cashier.findViewById<RecyclerView>(R.id.pay_list)
        waitUntil("the channels") { channels.rows().any { it.findViewById<TextView>(R.id.payType)?.text == "微信" } }
        channels.rows().first { it.findViewById<TextView>(R.id.payType)?.text == "微信" }.findViewById<View>(R.id.ll_paylayout).performClick()
        // the pay button names the amount in the skin the cashier sends
        val payButton = cashier.findViewById<TextView>(R.id.tv_pay)
        assertEquals("支付300元", payButton.text.toString())
        WXAPIFactory.SENT.clear()
        payButton.performClick()
        waitUntil("the request to WeChat") { WXAPIFactory.SENT.isNotEmpty() }

        // back from WeChat before the channel confirmed: nothing is credited, the cashier stays, its button as it was
        weChatReturns(cashier)
        BackendFixture.waitUntil("the query") { backend.server.received("/pay/queryPay") > 0 }
        assertFalse(cashier.isFinishing)
        waitUntil("the pay button again") { payButton.isEnabled }
        assertEquals("支付300元", payButton.text.toString())

        backend.server.channelPaid(started!!.getStringExtra("pay_token"))
        weChatReturns(cashier)
        waitUntil("the credited balance") { wallet.mBinding.tvBalance.text.toString() == 30000.fen2YuanPrice() }
    }
}
