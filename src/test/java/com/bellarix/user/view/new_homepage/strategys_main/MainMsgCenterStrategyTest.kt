package com.bellarix.user.view.new_homepage.strategys_main

import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import com.sydavex.mine.msgCenter.MsgCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The message icons of the home and the Mine tab open the message centre. */
@RunWith(RobolectricTestRunner::class)
class MainMsgCenterStrategyTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun openHome(): LauncherActivity {
        backend.signIn()
        val home = Robolectric.buildActivity(LauncherActivity::class.java).also { controller = it }.setup().get()
        // first start: agreeing to the privacy policy opens the home
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home")?.view != null }
        return home
    }

    private fun LauncherActivity.msgIcon(tag: String) =
        supportFragmentManager.findFragmentByTag(tag)!!.view!!.findViewById<View>(R.id.msgIcon)

    @Test
    fun theHomesMessageIconOpensTheMessageCentre() {
        val home = openHome()
        shadowOf(app).clearNextStartedActivities()
        home.msgIcon("tag_home").performClick()
        waitUntil("the message centre") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MsgCenterActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun withNotificationsOffTheCentreFromTheMineTabAsksToTurnThemOn() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val home = openHome()
        home.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { home.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        shadowOf(app).clearNextStartedActivities()
        home.msgIcon("tag_mine").performClick()
        waitUntil("the message centre") { shadowOf(app).peekNextStartedActivity() != null }

        val page = Robolectric.buildActivity(MsgCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val toolbar = page.findViewById<View>(com.sydavex.mine.R.id.xl_toolbar)
        assertEquals("消息中心", toolbar.findViewById<TextView>(com.sydavex.mine.R.id.tvTitle).text.toString())
        val guide = page.findViewById<View>(com.sydavex.mine.R.id.vfNotices)
        assertEquals(View.VISIBLE, guide.visibility)
        assertEquals("开启系统通知，优惠信息不错过", guide.findViewById<TextView>(com.sydavex.mine.R.id.tvMsg).text.toString())
        assertEquals("去开启", guide.findViewById<TextView>(com.sydavex.mine.R.id.tvOpen).text.toString())
    }
}
