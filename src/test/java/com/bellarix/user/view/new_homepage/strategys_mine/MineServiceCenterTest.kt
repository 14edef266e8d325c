package com.bellarix.user.view.new_homepage.strategys_mine

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.config.cscHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Mine tab's 客服中心 opens the service web page under its title. */
@RunWith(RobolectricTestRunner::class)
class MineServiceCenterTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun find(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), text) } }

    @Test
    fun serviceCenterOpensItsPageWithItsTitle() {
        backend.passPrivacyGate()
        backend.signIn()
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val activity = home!!.get()
        waitUntil("the tabs") { activity.findViewById<View>(R.id.clTabMine)?.isShown == true }
        activity.findViewById<View>(R.id.clTabMine).performClick()
        waitUntil("the mine tab") { activity.supportFragmentManager.findFragmentByTag("tag_mine")?.isVisible == true }
        var item = find(activity.window.decorView, "客服中心")!!
        while (!item.hasOnClickListeners()) item = item.parent as View
        shadowOf(app).clearNextStartedActivities()
        item.performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals("客服中心", page.getStringExtra("title"))
        assertEquals(cscHome(), page.getStringExtra("url"))
    }
}
