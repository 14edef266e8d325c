package com.bellarix.user.view.new_homepage.strategys_main

import android.content.DialogInterface
import android.content.pm.ShortcutManager
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.lib_common_base.webview.CommonWebViewV2Activity
import com.bellarix.user.view.LauncherActivity
import com.bellarix.user.view.external.ExternalActionHandleActivity
import com.sydavex.base.config.getCouponList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The coupon shortcut the home registers for a signed-in user, on the process's first start. */
@RunWith(RobolectricTestRunner::class)
class CouponShortcutTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = backend.stop()

    private fun openHome(): LauncherActivity {
        backend.signIn(PHONE)
        val home = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // first start: agreeing to the privacy policy opens the home
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        return home
    }

    @Test
    fun theCouponShortcutOpensTheCouponPage() {
        openHome()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitUntil("the coupon shortcut") { shortcuts.dynamicShortcuts.any { it.id == "shortcut_coupon" } }
        val entry = Robolectric.buildActivity(ExternalActionHandleActivity::class.java,
            shortcuts.dynamicShortcuts.first { it.id == "shortcut_coupon" }.intent).setup().get()
        waitUntil("the entry to close") { entry.isFinishing }
        val web = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == CommonWebViewV2Activity::class.java.name }
        assertEquals(getCouponList(), web.getStringExtra("url"))
    }

    private companion object {
        const val PHONE = "13812345670"
    }
}
