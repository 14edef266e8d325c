package com.bellarix.module_order.view.order_confirm.strategy

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.order_confirm.NewOrderConfirmActivity
import com.sydavex.util.GsonUtil
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The confirm page's security strip: it shows the safety checks not set up and opens the security center. */
@RunWith(RobolectricTestRunner::class)
class OrderConfirmSecurityStrategyTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString().contains(text) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun theStripShowsTheOpenSafetyChecksAndOpensTheSecurityCenter() {
        backend.passPrivacyGate()
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://order/newOrderConfirm")
            .put("fromPoi", GsonUtil.toJson(BackendFixture.FROM))
            .put("destPoi", GsonUtil.toJson(listOf(BackendFixture.DEST)))
            .navigation(app)
        val activity = Robolectric.buildActivity(NewOrderConfirmActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the estimate") { activity.findViewById<View>(R.id.btnConfirm).isShown }
        // the stand-in reminds of each safety check the user has not set up
        waitUntil("the reminders") { (find(activity.mBinding.carousel, "紧急联系人") ?: find(activity.mBinding.carousel, "行程录音")) != null }
        activity.mBinding.imageViewD.performClick()
        waitUntil("the security center") { backend.server.received("safety.home.page") > 0 }
    }
}
