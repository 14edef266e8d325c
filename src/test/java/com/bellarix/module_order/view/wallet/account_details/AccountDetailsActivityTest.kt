package com.bellarix.module_order.view.wallet.account_details

import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.sydavex.base.util.fen2YuanPrice
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The wallet statement lists the money that went in and out of the wallet, newest first. */
@RunWith(RobolectricTestRunner::class)
class AccountDetailsActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theStatementListsTheTripTheWalletPaidAboveTheTopUp() {
        backend.signIn()
        backend.server.topUp("13812345678", 10000, 0)
        val order = backend.placeOrder()
        repeat(4) { backend.server.advance(order) } // to the end of the trip: the wallet pays
        val fee = backend.server.orderFee(order)

        val page = Robolectric.buildActivity(AccountDetailsActivity::class.java).setup().get()
        assertEquals("账户明细", page.mBinding.toolbar.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = page.mBinding.recyclerView
        waitUntil("the statement") { (list.adapter?.itemCount ?: 0) >= 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = { i: Int, id: Int -> list.getChildAt(i).findViewById<TextView>(id).text.toString() }
        assertEquals("行程支付", row(0, R.id.tvTitle))
        assertEquals((-fee).fen2YuanPrice(), row(0, R.id.tvAmount))
        assertEquals("充值", row(1, R.id.tvTitle))
        assertEquals("+" + 10000.fen2YuanPrice(), row(1, R.id.tvAmount))
    }
}
