package com.sydavex.base.push.service

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.user.view.LauncherActivity
import com.igexin.sdk.message.GTTransmitMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** What the push SDK hands its service reaches the home's push receiver; pass-through pushes are receipted; a log push uploads the log. */
@RunWith(RobolectricTestRunner::class)
class XLGTIntentServiceTest {

    private val backend = BackendFixture()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: XLGTIntentService
    private lateinit var controller: ActivityController<LauncherActivity>

    @Before
    fun openHome() {
        backend.signIn()
        // first start: agreeing to the privacy policy opens the home, which listens for the push service
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val home = controller.get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the home tab") { home.supportFragmentManager.findFragmentByTag("tag_home") != null }
        service = Robolectric.buildService(XLGTIntentService::class.java).create().get()
    }

    // the home is closed after each test: one left open hears the next test's sign-in (MainStrategiesTest)
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        backend.stop()
    }

    @Test
    fun theClientIdTheSdkAssignsIsKept() {
        service.onReceiveClientId(app, "gt-cid-9")
        ShadowLooper.idleMainLooper()
        assertEquals("gt-cid-9", getGtKey())
    }

    @Test
    fun aPassThroughPushIsReceiptedToThePushHost() {
        val push = """{"title":"活动","content":"周末出行","data":{"action":"noop","pushTransData":""" +
            """{"traceId":"tr-7","pushChannel":1,"bizReceiptTopic":"user_push","sendTime":"1700000000000"}}}"""
        service.onReceiveMessageData(app, GTTransmitMessage("m-1", "task-1", push.toByteArray()))
        ShadowLooper.idleMainLooper()
        waitUntil("the receipt") { backend.server.pushReceipts().isNotEmpty() }
        assertEquals(listOf("tr-7:1"), backend.server.pushReceipts())
    }

    @Test
    fun aPassThroughPushIsBroadcastToThisAppOnly() {
        val push = """{"title":"活动","content":"周末出行","data":{"action":"noop"}}"""
        service.onReceiveMessageData(app, GTTransmitMessage("m-3", "task-3", push.toByteArray()))
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last().`package`)
    }

    @Test
    fun anOfflineLogPushUploadsTheAppsLog() {
        val push = """{"data":{"action":"bfe_offline_log","pushTransData":""" +
            """{"traceId":"tr-8","pushChannel":2,"action":"bfe_offline_log","sendTime":"1700000000000"}}}"""
        service.onReceiveMessageData(app, GTTransmitMessage("m-2", "task-2", push.toByteArray()))
        ShadowLooper.idleMainLooper()
        // the app asks the logger for a task, pulls it, uploads its log and reports the result
        waitUntil("the task's result") { backend.server.logResults().isNotEmpty() }
        val result = backend.server.logResults()[0].getAsJsonArray("logResultDtos")[0].asJsonObject
        assertEquals("App", result["logType"].asString)
        assertEquals(true, result["success"].asBoolean)
    }
}
