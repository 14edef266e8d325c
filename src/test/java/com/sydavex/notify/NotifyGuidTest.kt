package com.sydavex.notify

import android.app.NotificationManager
import android.content.DialogInterface
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** With notifications off, the guide asks once per interval and leads to the app's notification settings. */
@RunWith(RobolectricTestRunner::class)
class NotifyGuidTest {

    @Test
    fun theGuideOpensTheNotificationSettingsAndWaitsOutItsInterval() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val taps = ArrayList<String>()
        val callBack = object : NotifyCallBack {
            override fun onButtonClick(buton: String) {
                taps.add(buton)
            }
        }

        assertTrue(NotifyGuid.judgeShowNotifyDialog(activity, 24, "开启通知", "及时收到行程消息", callBack))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        val settings = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(activity.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        assertEquals(listOf("notify_yes"), taps)
        // asked again only after 24 hours
        assertFalse(NotifyGuid.judgeShowNotifyDialog(activity, 24, "开启通知", "及时收到行程消息", callBack))
    }
}
