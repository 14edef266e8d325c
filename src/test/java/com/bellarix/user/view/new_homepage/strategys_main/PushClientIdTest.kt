package com.bellarix.user.view.new_homepage.strategys_main

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.igexin.sdk.PushManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The push SDK starts once a process, after the privacy policy: its client id is reported for the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class PushClientIdTest {

    private val backend = BackendFixture()
    private var controller: ActivityController<LauncherActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun thePushClientIdIsReportedForTheSignedInUser() {
        backend.signIn(PHONE)
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // first start: agreeing to the privacy policy starts the push SDK, which registers and hands its client id to the app
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the client id report") { backend.server.pushCid(PHONE).isNotEmpty() }
        assertEquals(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()), backend.server.pushCid(PHONE))
    }

    companion object {
        private const val PHONE = "13812345670"
    }
}
