package com.bellarix.permissionx.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The home's location explanation, then the way to the system settings: the app's own texts and Chinese buttons. */
@RunWith(RobolectricTestRunner::class)
class ScopeExtensionsTest {

    private val backend = BackendFixture()
    private var home: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        home?.pause()?.stop()?.destroy()
        backend.stop()
    }

    private fun shown(text: String) = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .lastOrNull { it.isShowing && shadowOf(it).message?.contains(text) == true }

    @Test
    fun theLocationExplanationShowsTheCallersTexts() {
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // the privacy policy: agree
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val explain = "获取你的当前位置，用于推荐精准上车点"
        waitUntil("the location explanation") { shown(explain) != null }
        val reason = shown(explain)!!
        assertFalse(shadowOf(reason).message.contains("android.permission"))
        assertEquals("取消", reason.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the way to the settings") { shown("定位权限已关闭") != null }
        val forward = shown("定位权限已关闭")!!
        assertEquals("定位权限已关闭\n" + FINE_LOCATION_EXPLAIN, shadowOf(forward).message.toString())
        assertEquals("去设置", forward.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    companion object {
        const val FINE_LOCATION_EXPLAIN = "获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置保障乘客安全以及活动参与资格校验"
    }
}
