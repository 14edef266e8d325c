package com.sydavex.mine.setting

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bellarix.account.user.XLAccountManager
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings' confirmed logout ends the session on the server, and the home then forgets the user. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val backend = BackendFixture()

    @After
    fun tearDown() = backend.stop()

    @Test
    fun confirmedLogoutEndsTheSessionAndClosesTheSettings() {
        backend.signIn()
        // first start: agreeing to the privacy policy opens the home
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        val app = RuntimeEnvironment.getApplication()
        TheRouter.build("sydavex://setting/home").navigation(app)
        val setting = Robolectric.buildActivity(SettingActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        setting.mBinding.item1Text.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the logout") { setting.isFinishing }
        assertEquals(1, backend.server.received("user.login.logout"))
        waitUntil("the session cleared") { XLAccountManager.getInstance().loadSession() == null }
        assertFalse(XLAccountManager.getInstance().isLoggedIn())
    }
}
