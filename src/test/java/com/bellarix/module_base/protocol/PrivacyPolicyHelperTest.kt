package com.bellarix.module_base.protocol

import android.app.Activity
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyHelperTest {

    @Test
    fun consentDialogAnswersOnceAndKeepsOneOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        PrivacyPolicyHelper.handle(activity) { answers.add(it) }
        val dialog = PrivacyPolicyHelper.dialog!!
        assertTrue(dialog.isShowing)

        // A second prompt while the first is on screen is dropped
        PrivacyPolicyHelper.handle(activity) { answers.add(!it) }
        assertTrue(PrivacyPolicyHelper.dialog === dialog)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(true), answers)
    }
}
