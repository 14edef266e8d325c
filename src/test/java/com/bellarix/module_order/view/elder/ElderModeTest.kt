package com.bellarix.module_order.view.elder

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.backend.BackendServer
import com.bellarix.module_order.R
import com.bellarix.module_order.view.elder.elder_home.ElderLauncherActivity
import com.bellarix.module_order.view.elder.elder_waiting.ElderWaitingActivity
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailActivity
import com.sydavex.util.GsonUtil
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Elder mode: the big-text home with its unfinished-order card, the waiting page and its cancel dialog. */
@RunWith(RobolectricTestRunner::class)
class ElderModeTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var order: String

    @Before
    fun setUp() {
        TheRouter.init(app)
        backend.signIn()
        order = backend.placeOrder()
    }

    @After
    fun tearDown() = backend.stop()

    private fun nextStarted(): Intent {
        var next: Intent? = null
        waitUntil("the next page") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    private fun openWaiting() = Robolectric.buildActivity(ElderWaitingActivity::class.java,
        Intent().putExtra("orderUuid", order)).setup().get()

    @Test
    fun homeShowsTheUnfinishedOrderAndOpensItsWaitingPage() {
        val home = Robolectric.buildActivity(ElderLauncherActivity::class.java,
            Intent().putExtra(ElderLauncherActivity.KEY_START_STOP, GsonUtil.toJson(BackendFixture.FROM))).setup().get()
        waitUntil("the unfinished-order card") { home.mBinding.unFinishedOrderLayout.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.i18n_unfinish_order_status_none_older), home.mBinding.unFinishedOrderTv.text.toString())

        home.mBinding.checkUnFinishedOrderTv.performClick()
        val next = nextStarted()
        assertEquals(ElderWaitingActivity::class.java.name, next.component!!.className)
        assertEquals(order, next.getStringExtra("orderUuid"))
    }

    @Test
    fun waitingCountsTheWaitAndMovesOnOnceADriverAccepts() {
        val waiting = openWaiting()
        waitUntil("the wait clock") { waiting.mBinding.waitTimeTv.text.matches(Regex("\\d\\d:\\d\\d")) }

        backend.server.advance(order)
        val next = nextStarted()
        assertEquals(NewOrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(order, next.getStringExtra("orderUuid"))
    }

    @Test
    fun cancelDialogCancelsTheOrder() {
        val waiting = openWaiting()
        waitUntil("the wait clock") { waiting.mBinding.waitTimeTv.text.isNotEmpty() }
        waiting.mBinding.cancelOrderTv.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnCancel).performClick()

        waitUntil("the cancel") { backend.server.orderStatus(order) == BackendServer.USER_CANCELLED }
        assertEquals(NewOrderDetailActivity::class.java.name, nextStarted().component!!.className)
    }
}
