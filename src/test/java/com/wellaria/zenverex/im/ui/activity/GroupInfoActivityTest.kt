package com.wellaria.zenverex.im.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.wellaria.zenverex.im.R
import com.wellaria.zenverex.im.bean.GroupInfoActivityData
import com.wellaria.zenverex.im.bean.remotebean.response.GroupChatInfo
import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.wellaria.zenverex.im.SdkInitHelper

/** An order's group chat: its info page (the owner may rename) and the rename page. */
@RunWith(RobolectricTestRunner::class)
class GroupInfoActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    private fun groupData(groupId: String, name: String) = GroupInfoActivityData().apply {
        groupChatInfo = GroupChatInfo().apply {
            this.groupId = groupId
            groupName = name
            members = mutableListOf(GroupMemberBean().apply { userId = "a1"; memberRole = 0 })
        }
        userID = "a1"
        orderId = "order-1"
        bizType = "la_u"
    }

    @Test
    fun theOwnerTapsTheNameToRenameTheGroup() {
        backend.signIn()
        backend.passPrivacyGate()
        // the IM set-up runs late in the start's task graph
        waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
        val info = Robolectric.buildActivity(GroupInfoActivity::class.java,
            Intent().putExtra("GroupInfoActivityData", groupData("G1", "周末拼车"))).setup().get()
        assertEquals("周末拼车", info.findViewById<TextView>(R.id.tv_group_name).text.toString())

        info.findViewById<View>(R.id.rl_top).performClick()

        val rename = shadowOf(info).nextStartedActivityForResult
        assertEquals(ModifyGroupNameActivity::class.java.name, rename.intent.component!!.className)
        val sent = rename.intent.getSerializableExtra("GroupInfoActivityData") as GroupInfoActivityData
        assertEquals("G1", sent.groupChatInfo.groupId)
    }

    @Test
    fun theNewNameReachesTheServerAndGoesBack() {
        backend.signIn()
        backend.passPrivacyGate()
        // the IM set-up runs late in the start's task graph
        waitUntil("the IM init") { !SdkInitHelper.getInstance().checkNotInited("test") }
        val groupId = backend.server.createGroup("13812345678", "order-1", "周末拼车")
        val rename = Robolectric.buildActivity(ModifyGroupNameActivity::class.java,
            Intent().putExtra("GroupInfoActivityData", groupData(groupId, "周末拼车"))).setup().get()

        // a blank name cannot be confirmed
        rename.findViewById<EditText>(R.id.et_name).setText("  ")
        assertEquals(false, rename.findViewById<TextView>(R.id.tv_confirm).isEnabled)
        rename.findViewById<EditText>(R.id.et_name).setText(" 下班回家 ")
        rename.findViewById<TextView>(R.id.tv_confirm).performClick()

        waitUntil("the rename") { rename.isFinishing }
        assertEquals("下班回家", backend.server.groupName(groupId))
        assertEquals(Activity.RESULT_OK, shadowOf(rename).resultCode)
        assertEquals("下班回家", shadowOf(rename).resultIntent.getStringExtra("group_name"))
    }
}
