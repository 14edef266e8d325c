package com.bellarix.module_base.splash

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.bellarix.module_base.protocol.PrivacyPolicyHelper
import com.sydavex.util.XlNewKv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SplashImplTest {

    @Test
    fun launchStepWaitsForThePrivacyPolicy() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var launched = 0
        SplashImpl(first).checkPrivacyPolicy(first) { launched++ }

        // Unsigned: the consent dialog holds the launch step, and declining closes the splash
        val dialog = PrivacyPolicyHelper.dialog!!
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(first.isFinishing)
        assertEquals(0, launched)
        assertEquals(false, XlNewKv.getBooleanCommonFixed("xl.flag_of_privacy_policy"))

        // Signed: the next launch goes straight on
        XlNewKv.putCommon("xl.flag_of_privacy_policy", true)
        val next = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SplashImpl(next).checkPrivacyPolicy(next) { launched++ }
        assertEquals(1, launched)
    }
}
