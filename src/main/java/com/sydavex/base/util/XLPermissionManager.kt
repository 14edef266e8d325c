/*
 * Requests Android runtime permissions through SupportPermissionX and reports the outcome to a
 * caller's callback. Every public request method wraps one XLPermission in a list and delegates to
 * requestPermissions, which drops permissions that are already granted. If none remain it answers
 * at once; otherwise it configures the optional denial-cooldown window and the rationale and
 * settings dialog handlers, then starts the request. Tracking events record which rationale dialog
 * was shown and each final callback.
 */
package com.sydavex.base.util

import android.Manifest
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sydavex.base.config.userNewPermissionDialog
import com.sydavex.base.permission.ReadPhoneStatePermission
import com.sydavex.base.permission.XLPermission
import com.sydavex.base.sensor.HomeSensor
import com.sydavex.util.DevLog
import com.bellarix.permissionx.SupportPermissionX
import com.bellarix.permissionx.dialogs.showForwardToSettingsDialog
import com.bellarix.permissionx.dialogs.showRationaleDialog
import com.bellarix.permissionx.dialogs.showReminderReasonDialog
import java.util.concurrent.TimeUnit

object XLPermissionManager {

    @JvmStatic
    fun requestPermissions(
        ctx: FragmentActivity,
        permissionList: List<XLPermission>,
        callback: ((allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit)? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false,
        actionId: String? = null,
        isShowingDialog: (() -> Unit)? = null,
        foreverDenyHint: String? = null
    ) {
        // If two entries share a permission string, associate keeps the explain text of the last
        // one.
        val permissions = permissionList.map { it.permission }
        val explainMap = permissionList.associate { it.permission to it.explain }

        // Only ungranted permissions go on to the request; the order of the input list is kept.
        val realPermissionList = filterPermissions(ctx, permissions)
        if (realPermissionList.isEmpty()) {
            // The full input list is reported as granted, not the filtered one, so an already
            // granted [CAMERA] yields callback(true, [CAMERA], []) with no dialog and no tracking
            // event.
            callback?.invoke(true, permissions, emptyList())
            return
        }
        // Built only from the ungranted permissions, and used only by the old rationale dialog.
        val explainMessage = convertPermissions2Message(ctx, realPermissionList)
        val permissionX =
            SupportPermissionX.forActivity(ctx).permissions(realPermissionList)

        // The window passed is 48*60*60*1000 = 172,800,000 ms. When actionId is null, the key
        // comes from generateActionId applied to the filtered list.
        if (ignorePreviouslyDeniedPermissions) {
            // Skip asking again for 48 hours after a previous denial
            permissionX.ignorePreviouslyDeniedPermissions(
                actionId ?: generateActionId(realPermissionList),
                48 * 60 * 60 * 1000L,
                TimeUnit.MILLISECONDS,
                realPermissionList
            )
        }
        // A dialog is shown only before the request and while the activity's fragment state is not
        // yet saved. In every other case finishable() lets the flow go on without a dialog.
        permissionX.onSupportExplainRequestReason { scope, deniedList, beforeRequest, finishable ->
            if (beforeRequest && !ctx.supportFragmentManager.isStateSaved) {
                isShowingDialog?.invoke()
                // userNewPermissionDialog() is called twice, once for this log line and once for
                // the branch below.
                DevLog.logD("XLPermissionManager", "userNewPermissionDialog:${userNewPermissionDialog()}")
                if (userNewPermissionDialog()) {
                    // 新弹框
                    scope.showReminderReasonDialog(deniedList, explainMap)
                    // The module_name value tells the tracking event which dialog variant was
                    // shown, new_reason here and old_reason below.
                    HomeSensor.Builder().putParams("module_name", "new_reason")
                        .build("permission_popup").track()
                } else {
                    // Unlike the new dialog, this one also gets the combined message built from
                    // the ungranted permissions.
                    scope.showRationaleDialog(deniedList, explainMessage, explainMap)
                    HomeSensor.Builder().putParams("module_name", "old_reason")
                        .build("permission_popup").track()
                }
            } else {
                finishable()
            }
        }
        // Unlike the rationale handler, this dialog is shown only when afterRequest is false.
        // After the request, finishable() is called instead.
        permissionX.onSupportForwardToSettings { scope, deniedList, afterRequest, finishable ->
            if (afterRequest.not() && !ctx.supportFragmentManager.isStateSaved) {
                isShowingDialog?.invoke()
                // When the content view exists, the dialog is posted to run on a later pass of its
                // message queue. Without it, the dialog is shown at once inside runCatching, so an
                // exception there is swallowed.
                ctx.findViewById<View>(android.R.id.content)?.let {
                    it.post {
                        scope.showForwardToSettingsDialog(
                            deniedList,
                            foreverDenyHint
                                ?: "以下权限开启失败，并已被设置为\"不在询问\"，请在设置中允许以下权限。",
                            explainTextMapping = explainMap
                        )
                    }
                } ?: kotlin.runCatching {
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        foreverDenyHint
                            ?: "以下权限开启失败，并已被设置为\"不在询问\"，请在设置中允许以下权限。",
                        explainTextMapping = explainMap
                    )
                }

            } else {
                finishable()
            }
        }
        // The caller's callback runs before the callback tracking event is sent, and the event is
        // sent even when callback is null.
        permissionX.request { allGranted, grantedList, deniedList ->
            callback?.invoke(allGranted, grantedList, deniedList)
            HomeSensor.Builder().putParams("module_name", "callback").build("permission_popup").track()
        }
    }

    /**
     * 定位拉起权限
     * */
    @JvmStatic
    fun requestLauncherPermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        isShowingDialog: () -> Unit
    ) {
        // The permission here is fixed, and the denial cooldown is always on. No actionId is
        // passed, so the cooldown key is generated.
        val permissions = listOf(ReadPhoneStatePermission.LocationAssistance)
        requestPermissions(ctx, permissions, callback, true, isShowingDialog = isShowingDialog)
    }

    /**
     * This is the only request method besides requestLauncherPermission that forwards
     * isShowingDialog, and the only one that sets its own default forever-deny hint.
     */
    @JvmStatic
    fun requestLocationPermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false,
        foreverDenyHint: String? = "定位权限已关闭",
        isShowingDialog: (() -> Unit)? = null
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId,
            isShowingDialog,
            foreverDenyHint
        )
    }

    /**
     * This method and the four after it share the same shape. They forward neither isShowingDialog
     * nor a hint, so the default settings text is used.
     */
    @JvmStatic
    fun requestCameraPermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false,
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId,
        )
    }

    @JvmStatic
    fun requestStoragePermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId
        )
    }

    @JvmStatic
    fun requestRecordPermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId,
        )
    }

    @JvmStatic
    fun requestContactPermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId,
        )
    }

    @JvmStatic
    fun requestPhoneStatePermission(
        ctx: FragmentActivity,
        callback: (allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) -> Unit,
        xlPermission: XLPermission,
        actionId: String? = null,
        ignorePreviouslyDeniedPermissions: Boolean = false
    ) {
        val permissions = listOf(xlPermission)
        requestPermissions(
            ctx,
            permissions,
            callback,
            ignorePreviouslyDeniedPermissions,
            actionId,
        )
    }

    /**
     * Returns the permissions that are not granted yet. An empty input gives an empty result, and
     * requestPermissions treats an empty result as all granted.
     */
    @JvmStatic
    fun filterPermissions(ctx: Context, permissions: List<String>): List<String> {
        return permissions.filterNot { SupportPermissionX.hasPermission(ctx, it) }
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean {
        // This is a single check with no dialog and no request.
        return SupportPermissionX.hasPermission(context, permission)
    }

    fun isLocationPermissionGranted(context: Context): Boolean {
        // Only fine location is checked, so a device with just coarse location granted returns
        // false.
        return SupportPermissionX.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
