package com.sydavex.base.util

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.sydavex.base.permission.FineLocationPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class XLPermissionManagerTest {

    @Test
    fun missingPermissionIsExplainedAndDeclinedThenHeldPermissionPassesAtOnce() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var result: Pair<Boolean, List<String>>? = null
        XLPermissionManager.requestPermissions(activity, listOf(FineLocationPermission.HomeLocation), { all, _, denied ->
            result = all to denied
        })
        shadowOf(Looper.getMainLooper()).idle()

        // The reason dialog names what the permission is used for; declining ends the request.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.contains(FineLocationPermission.HomeLocation.explain))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false to listOf(Manifest.permission.ACCESS_FINE_LOCATION), result)

        // Once granted, the callback comes at once and no dialog is shown.
        ShadowAlertDialog.reset()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        XLPermissionManager.requestPermissions(activity, listOf(FineLocationPermission.HomeLocation), { all, _, denied ->
            result = all to denied
        })
        assertEquals(true to emptyList<String>(), result)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
