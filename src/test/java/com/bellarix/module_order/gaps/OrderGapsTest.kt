package com.bellarix.module_order.gaps

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import com.bellarix.module_order.view.commonaddress.manage.ManageCommonAddressActivity
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A deleted common address leaves the manage list; the overtime compensation card names the promised amount. */
@RunWith(RobolectricTestRunner::class)
class OrderGapsTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun RecyclerView.address(position: Int): String? =
        findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.address)?.text?.toString()

    @Test
    fun aDeletedAddressLeavesTheManageList() {
        backend.signIn()
        backend.server.saveAddress("13812345678", 1, "家", "科技园", 22.540, 113.953)
        backend.server.saveAddress("13812345678", 2, "公司", "会展中心", 22.533, 114.055)
        backend.passPrivacyGate()
        TheRouter.build("sydavex://setting/manageCommonAddress").navigation(app)
        val page = Robolectric.buildActivity(ManageCommonAddressActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the saved addresses") { list.address(1) == "会展中心" }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.more).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete).performClick()

        waitUntil("the row gone") { list.address(0) == "会展中心" }
        assertEquals(listOf("会展中心"), backend.server.addressNames("13812345678"))
    }

    @Test
    fun theCompensationCardNamesThePromisedAmount() {
        backend.passPrivacyGate()
        backend.signIn()
        val uuid = backend.placeOrder()
        XlRouterProxy.newInstance("sydavex://order/orderDetail").put("orderUuid", uuid).navigation(app)
        var intent: Intent? = null
        waitUntil("the page to open") {
            intent = generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == NewOrderDetailActivity::class.java.name }
            intent != null
        }
        val page = Robolectric.buildActivity(NewOrderDetailActivity::class.java, intent).setup().get()
        val card = page.binding().orderMatchingLayout.findViewById<View>(R.id.overtimeCompensation)!!
        waitUntil("the compensation card") { card.isShown }
        // the stand-in promises a coupon of a tenth of the fare, in yuan
        val amount = maxOf(1, backend.server.orderFee(uuid) / 1000)
        assertEquals("${amount}元补偿券", card.findViewById<TextView>(R.id.tvCompensationInfo).text.toString())
    }
}
