package com.sydavex.mine.msgCenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.im.XLImManager
import com.sydavex.mine.R
import com.therouter.TheRouter
import com.wellaria.zenverex.im.SdkInitHelper
import com.wellaria.zenverex.im.ui.activity.C2CChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.wellaria.zenverex.im.R as ImR

/** A chat's row in the message centre sums up its last message (the driver's invitation into the order's group) and opens the chat. */
@RunWith(RobolectricTestRunner::class)
class MsgCenterChatRowTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theDriversGroupInvitationIsSummedUpInItsRowAndWordedInTheChat() {
        backend.signIn()
        backend.passPrivacyGate()
        waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
        var loggedIn = false
        XLImManager.login(success = { loggedIn = true })
        waitUntil("the IM login") { loggedIn }
        val order = backend.placeOrder()
        backend.server.advance(order)
        backend.server.driverInvitesToGroup(order, backend.server.createGroup("13812345678", order, "周末拼车"))
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("sydavex://im/msgCenter").navigation(app)
        val list = Robolectric.buildActivity(MsgCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .findViewById<RecyclerView>(R.id.rvMsg)
        var row: View? = null
        waitUntil("the driver's chat row") {
            row = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<View>(R.id.tvDraft) != null }
            row != null
        }
        assertEquals("群聊邀请 司机邀请你加入群聊「周末拼车」", row!!.findViewById<TextView>(R.id.tvContent).text.toString())

        // tapping the row opens the chat with the driver, which shows the card and its button
        generateSequence(row!!.findViewById<View>(R.id.tvContent)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        var started: Intent? = null
        waitUntil("the driver's chat") { started = shadowOf(app).nextStartedActivity; started != null }
        assertEquals(C2CChatActivity::class.java.name, started!!.component!!.className)
        val chat = Robolectric.buildActivity(C2CChatActivity::class.java, started).setup().get()
        var enter: TextView? = null
        waitUntil("the card") { enter = chat.findViewById(ImR.id.bt_enter_group_chat); enter != null }
        assertEquals("进入群聊", enter!!.text.toString())
    }
}
