package com.bellarix.permissionx.dialogs

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import com.bellarix.backend.BackendFixture
import com.bellarix.backend.BackendFixture.Companion.waitUntil
import com.bellarix.module_order.R
import com.bellarix.user.view.LauncherActivity
import com.sydavex.base.util.LocalCommonRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/** The home's location explanation, then the system's request: allowed, the home locates; refused, the way to the system settings. */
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

    /** The first start up to the system's location request that follows the explanation's 确定. */
    private fun askedForLocation(): ShadowActivity.PermissionsRequest {
        home = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // the privacy policy: agree
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val explain = "获取你的当前位置，用于推荐精准上车点"
        waitUntil("the location explanation") { shown(explain) != null }
        val reason = shown(explain)!!
        assertFalse(shadowOf(reason).message.contains("android.permission"))
        assertEquals("取消", reason.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())

        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the system's request") { shadowOf(home!!.get()).lastRequestedPermission != null }
        val request = shadowOf(home!!.get()).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
        return request
    }

    /** The user's answer to the system's request, as the system hands it back. */
    private fun answer(request: ShadowActivity.PermissionsRequest, allow: Boolean) {
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        home!!.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun allowedTheHomeLocates() {
        val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.5431; longitude = 114.0579; accuracy = 8f; time = System.currentTimeMillis()
        })
        val request = askedForLocation()
        assertNull(shown("定位权限已关闭"))

        answer(request, allow = true)
        waitUntil("the start point") { home!!.get().findViewById<TextView>(R.id.mbsp_tv_start_point)?.text?.toString() == "深圳北站" }
        assertNull(shown("定位权限已关闭"))
        // the home's fix is kept for the pages that start from it (send position, web pages)
        assertEquals(22.5431, LocalCommonRepository.lat!!, 0.01)
        assertEquals(114.0579, LocalCommonRepository.lng!!, 0.01)
    }

    @Test
    fun refusedTheWayToTheSettingsShowsTheCallersTexts() {
        answer(askedForLocation(), allow = false)
        waitUntil("the way to the settings") { shown("定位权限已关闭") != null }
        val forward = shown("定位权限已关闭")!!
        assertEquals("定位权限已关闭\n" + FINE_LOCATION_EXPLAIN, shadowOf(forward).message.toString())
        assertEquals("去设置", forward.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    }

    companion object {
        const val FINE_LOCATION_EXPLAIN = "获取你的当前位置，用于推荐精准上车点或在110报警页面获取你的实时位置保障乘客安全以及活动参与资格校验"
    }
}
