package com.wellaria.zenverex.im.ui.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.sydavex.base.im.XLImManager
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.wellaria.zenverex.im.R
import com.wellaria.zenverex.im.SdkInitHelper
import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An order's group chat opened from the driver's enter-group card (each time the chat is opened): the group's name heads it, a typed text joins its messages, its info page opens and renames it. */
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
        backend.server.advance(orderUuid)
        val groupId = backend.server.createGroup("13812345678", orderUuid, "周末拼车")
        // the order pages sign in to IM once an order is placed; the server put the user in the order's IM group
        var loggedIn = false
        XLImManager.login(success = { loggedIn = true })
        waitUntil("the IM login") { loggedIn }
        backend.server.driverInvitesToGroup(orderUuid, groupId)
        var driverId: String? = null
        V2TIMManager.getConversationManager().getConversationList(0, 10, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) { driverId = result.conversationList.single().userID }
            override fun onError(code: Int, desc: String?) {}
        })
        val app = RuntimeEnvironment.getApplication()
        // the driver's chat, opened twice: its card (from the chat's history) opens the group chat each time
        var group: Intent? = null
        repeat(2) {
            val chatInfo = ChatInfo().apply { type = V2TIMConversation.V2TIM_C2C; id = driverId; chatName = "司机" }
            val driverChat = Robolectric.buildActivity(C2CChatActivity::class.java, Intent(app, C2CChatActivity::class.java)
                .putExtra("chatInfo", chatInfo).putExtra("chat_im_id", driverId)).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            driverChat.findViewById<View>(R.id.bt_enter_group_chat).performClick()
            waitUntil("the group chat") { group = shadowOf(app).nextStartedActivity; group?.component?.className == GroupChatActivity::class.java.name }
        }
        val page = Robolectric.buildActivity(GroupChatActivity::class.java, group).setup().get()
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

        // renamed there, the group's new name heads the open chat (the IM tells of the change)
        info.findViewById<View>(R.id.rl_top).performClick()
        val rename = Robolectric.buildActivity(ModifyGroupNameActivity::class.java, shadowOf(info).nextStartedActivityForResult.intent).setup().get()
        rename.findViewById<EditText>(R.id.et_name).setText("下班回家")
        rename.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil("the chat's new title") { chat.titleBar.middleTitle.text.toString() == "下班回家" }
    }
}
