package com.bellarix.module_order.view.callagent.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.module_order.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Call-for-someone settings: a blocked number is saved and listed; forbidding everyone hides the list. */
@RunWith(RobolectricTestRunner::class)
class CallAgentSettingActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    /** The shown view with exactly this text. */
    private fun View.findViewWithText(text: String): View = ArrayList<View>().also {
        findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT)
    }.first { it.isShown && (it as TextView).text.toString() == text }

    @Test
    fun aBlockedNumberIsListedAndForbiddingEveryoneIsSaved() {
        backend.passPrivacyGate()
        backend.signIn()
        val app = RuntimeEnvironment.getApplication()
        XlRouterProxy.newInstance("sydavex://setting/callagent").navigation(app)
        val activity = Robolectric.buildActivity(CallAgentSettingActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        waitUntil("the block list") { backend.server.received("substitute.call.black.list") > 0 }

        activity.mBinding.addBlackListLayout.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // titled, the field hinted, the number confirmed by the button's word
        dialog.window!!.decorView.findViewWithText("添加黑名单")
        val phone = dialog.findViewById<EditText>(R.id.module_base_et_phone_no)
        assertEquals("请输入手机号", phone.hint.toString())
        phone.setText("13900002222")
        dialog.window!!.decorView.findViewWithText("确定").performClick()
        val list = activity.mBinding.blackListView
        waitUntil("the number in the list") { list.childCount == 1 }
        assertEquals("13900002222", list.getChildAt(0).findViewById<TextView>(R.id.tvPhoneNo).text.toString())

        activity.mBinding.forbidCallSwitch.isPressed = true
        activity.mBinding.forbidCallSwitch.performClick()
        waitUntil("the switch saved") { backend.server.received("substitute.call.black.save.self") > 0 }
        assertEquals(View.GONE, list.visibility)
        // a fresh page reads the switch back from the server
        val again = Robolectric.buildActivity(CallAgentSettingActivity::class.java).setup().get()
        waitUntil("the saved switch") { again.mBinding.forbidCallSwitch.isChecked }
    }

    @Test
    fun aSecondTapWhileTheFirstIsSavingLeavesTheSwitchAsTheServerHasIt() {
        backend.passPrivacyGate()
        backend.signIn()
        val activity = Robolectric.buildActivity(CallAgentSettingActivity::class.java).setup().get()
        waitUntil("the block list") { backend.server.received("substitute.call.black.list") > 0 }
        val switch = activity.mBinding.forbidCallSwitch
        switch.isPressed = true
        switch.performClick()
        // tapped back before the first answer: that tap is not sent, so the switch goes back on
        switch.performClick()
        switch.isPressed = false
        waitUntil("the switch back on") { switch.isChecked }
        assertEquals(1, backend.server.received("substitute.call.black.save.self"))
    }
}
