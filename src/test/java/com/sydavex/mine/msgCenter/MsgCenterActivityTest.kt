package com.sydavex.mine.msgCenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.mine.R
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The message centre heads its list with one row per inbox category; "clear" marks them all read. */
@RunWith(RobolectricTestRunner::class)
class MsgCenterActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun inboxRowsShowUnreadUntilCleared() {
        backend.signIn()
        backend.passPrivacyGate()
        backend.server.sendInbox("13812345678", 2, "行程已结束", "您的行程已结束")
        backend.server.sendInbox("13812345678", 1, "周末优惠", "满20减5")
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("sydavex://im/msgCenter").navigation(app)
        val page = Robolectric.buildActivity(MsgCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvMsg)
        waitUntil("the inbox rows") { list.findViewHolderForAdapterPosition(1) != null }
        val notices = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("服务通知", notices.findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        assertEquals("行程已结束", notices.findViewById<android.widget.TextView>(R.id.tvContent).text.toString())
        assertEquals(View.VISIBLE, notices.findViewById<View>(R.id.tvCount).visibility)

        page.findViewById<View>(R.id.tvRightText).performClick()

        waitUntil("the rows read") { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvCount).visibility == View.GONE }
        assertEquals(1, backend.server.received("user.inbox.clear.message"))
    }
}
