package com.sydavex.mine.serviceNotice

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.mine.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Service notices: the inbox list of one category, and one notice opened in full. */
@RunWith(RobolectricTestRunner::class)
class ServiceNoticeActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theCategorysNoticesAreListedAndATapOpensTheDetail() {
        backend.signIn()
        val id = backend.server.sendInbox("13812345678", 2, "行程已结束", "您的行程已结束，感谢使用")
        backend.server.sendInbox("13812345678", 1, "周末优惠", "满20减5")
        val page = Robolectric.buildActivity(ServiceNoticeActivity::class.java,
            Intent().putExtra(ServiceNoticeActivity.EXTRA_CATEGORY, 2)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvServiceNotice)
        waitUntil("the notice list") { list.adapter!!.itemCount == 1 }
        // the empty notice and its reload go with the empty view
        assertFalse(page.findViewById<View>(R.id.tvImNetworkErr).isShown || page.findViewById<View>(R.id.btnServiceRefresh).isShown)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ServiceNoticeDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra(ServiceNoticeDetailActivity.EXTRA_INBOX_ID))
    }

    @Test
    fun theDetailShowsTheWholeNotice() {
        backend.signIn()
        val id = backend.server.sendInbox("13812345678", 2, "行程已结束", "您的行程已结束，感谢使用，欢迎再次乘坐")
        val detail = Robolectric.buildActivity(ServiceNoticeDetailActivity::class.java,
            Intent().putExtra(ServiceNoticeDetailActivity.EXTRA_INBOX_ID, id)).setup().get()

        waitUntil("the notice text") { detail.mBinding.contentText.text.toString() == "您的行程已结束，感谢使用，欢迎再次乘坐" }
        assertEquals(1, backend.server.received("user.inbox.info"))
    }
}
