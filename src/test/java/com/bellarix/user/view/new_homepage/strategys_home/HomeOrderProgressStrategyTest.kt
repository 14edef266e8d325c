package com.bellarix.user.view.new_homepage.strategys_home

import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.FragmentMainHomeBinding
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.new_homepage.MainHomeFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home's order-in-progress card: a matching order shows on it and a tap opens the order. */
@RunWith(RobolectricTestRunner::class)
class HomeOrderProgressStrategyTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aMatchingOrderShowsOnTheCardAndATapOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        val tab = home.supportFragmentManager.findFragmentByTag("tag_home") as MainHomeFragment
        val card = tab.binding<FragmentMainHomeBinding>()!!.vsUnfinishOrder
        waitUntil("the card") { card.root?.findViewById<TextView>(R.id.tvTitle)?.text == "极速匹配车辆中" }

        card.root!!.performClick()
        waitUntil("the order page") {
            generateSequence { shadowOf(app).nextStartedActivity }
                .any { it.component?.className == NewOrderDetailActivity::class.java.name && it.getStringExtra("orderUuid") == uuid }
        }
    }
}
