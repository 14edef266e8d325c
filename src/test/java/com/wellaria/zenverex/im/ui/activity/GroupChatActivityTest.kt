package com.wellaria.zenverex.im.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.im.XLImManager
import com.wellaria.zenverex.im.ImChatUtil
import com.wellaria.zenverex.im.R
import com.wellaria.zenverex.im.SdkInitHelper
import com.wellaria.zenverex.im.tuikit.base.IMlSimpleBack
import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An order's group chat opened through ImChatUtil: the group's name heads it, a typed text joins its messages, its info page opens. */
@RunWith(RobolectricTestRunner::class)
class GroupChatActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun theGroupsNameShowsATextIsSentAndItsInfoOpens() {
        backend.signIn()
        backend.passPrivacyGate()
        // the IM set-up runs late in the start's task graph
        waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
        val orderUuid = backend.placeOrder()
        val groupId = backend.server.createGroup("13812345678", orderUuid, "周末拼车")
        // the order pages sign in to IM once an order is placed; the server put the user in the order's IM group
        var loggedIn = false
        XLImManager.login(success = { loggedIn = true })
        waitUntil("the IM login") { loggedIn }
        var failure: String? = null
        ImChatUtil.toGroupChat(groupId, object : IMlSimpleBack<Any?> {
            override fun onSuccess(data: Any?) {}
            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                failure = "$errCode $errMsg"
            }
        }, null)
        val app = RuntimeEnvironment.getApplication()
        waitUntil("the group chat") { failure != null || shadowOf(app).peekNextStartedActivity() != null }
        assertNull(failure)
        val page = Robolectric.buildActivity(GroupChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val chat = page.findViewById<ChatLayout>(R.id.chat_layout)
        waitUntil("the group's name") { chat.titleBar.middleTitle.text.toString() == "周末拼车" }
        waitUntil("chatting enabled") { chat.isEnableChat }

        chat.inputLayout.editText.setText("我在小区门口")
        page.findViewById<View>(R.id.btnSend).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = chat.messageLayout.adapter
        val last = adapter.getItem(adapter.itemCount - 1)
        // the text goes out tagged with the group's order, as the chat's order card gave it; the row shows it without
        assertEquals("${orderUuid}_我在小区门口", last.extra)
        assertTrue(last.isSelf)
        val row = chat.messageLayout.findViewHolderForAdapterPosition(adapter.itemCount - 1)!!.itemView
        assertEquals("我在小区门口", row.findViewById<TextView>(R.id.msg_body_tv).text.toString())
        // sent: no spinner left on the row
        assertEquals(View.GONE, row.findViewById<View>(R.id.message_sending_pb).visibility)

        // the order's group shows the group-info icon; its page names the group
        chat.titleBar.rightIcon.performClick()
        waitUntil("the group's info") { shadowOf(app).peekNextStartedActivity() != null }
        val info = Robolectric.buildActivity(GroupInfoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("周末拼车", info.findViewById<TextView>(R.id.tv_group_name).text.toString())
    }
}
