package com.sydavex.mine.schedule

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.model.OrderItemVO
import com.sydavex.mine.R
import com.therouter.TheRouter
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My trips (as the Mine tab opens it): a finished trip is listed, and batch delete removes it on the server. */
@RunWith(RobolectricTestRunner::class)
class ScheduleActivityTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun aFinishedTripIsListedAndBatchDeleted() {
        backend.signIn()
        backend.server.topUp("13812345678", 100_000, 0)
        val trip = backend.placeOrder()
        repeat(4) { backend.server.advance(trip) }
        TheRouter.init(app)
        TheRouter.build("sydavex://order/list").navigation(app)
        val page = Robolectric.buildActivity(ScheduleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun listed() = (page.mBinding.recyclerView.adapter as MultiTypeAdapter).items.any { (it as? OrderItemVO)?.orderUuid == trip }
        waitUntil("the trip") { listed() }

        page.findViewById<View>(R.id.ivRightAction).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvDel).performClick()
        page.mBinding.selectAll.performClick()
        page.mBinding.btDel.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the delete") { backend.server.received("user.order.travel.delete.batch") == 1 }
        waitUntil("the list without it") { !listed() }
    }
}
