package com.melvavex.neurous

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NeuronsManagerTest {

    private val jumps = ArrayList<String>()

    private fun initWith(enabledAction: String) {
        NeuronsManager.init(object : INeuronsCallback {
            override fun trackEvent(eventName: String, params: Map<String, Any>) {}
            override fun handleJump(context: Context, jumpPath: String) {
                jumps.add(jumpPath)
            }
            override fun isActionEnabled(action: String) = action == enabledAction
        })
    }

    private val card = """{"action":"popUp","data":"{\"title\":\"Trip\",\"content\":\"Rate it\",""" +
        """\"leftButtonText\":\"Later\",\"rightButtonText\":\"Go\",\"rightButtonPath\":\"sydavex://rate\"}"}"""

    @Test
    fun popUpCardShowsDialogAndItsRightButtonJumpsThroughTheCallback() {
        initWith("popUp")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        NeuronsManager.show(activity, card)
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("sydavex://rate"), jumps)
    }

    @Test
    fun actionTheCallbackDoesNotEnableShowsNothing() {
        initWith("vibrate")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        NeuronsManager.show(activity, card)
        ShadowLooper.idleMainLooper()

        assertNull(ShadowDialog.getLatestDialog())
    }
}
