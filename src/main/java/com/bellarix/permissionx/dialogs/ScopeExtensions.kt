package com.bellarix.permissionx.dialogs

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.bellarix.permissionx.loadPermissionLabel
import com.permissionx.guolindev.request.ExplainScope
import com.permissionx.guolindev.request.ForwardScope
import com.permissionx.guolindev.request.PermissionBuilder

/**
 * Dialogs shown from the permission callbacks. Each lists the denied permissions with their
 * explanation; the positive button goes on with the request, the negative one ends it with the
 * permissions still denied.
 */
object ScopeExtensions {

    /** The reason dialog before the request: continuing asks for the permissions. */
    @JvmStatic
    fun showReminderReasonDialog(
        scope: ExplainScope,
        deniedList: List<String>,
        explainTextMapping: Map<String, String>?
    ): IPermissionDialog = show(scope.permissionBuilder, null, deniedList, explainTextMapping, "确定") {
        scope.permissionBuilder.requestNow()
    }

    @JvmStatic
    fun showRationaleDialogAndReturn(
        scope: ExplainScope,
        deniedList: List<String>,
        message: String,
        explainTextMapping: Map<String, String>?
    ): IPermissionDialog = show(scope.permissionBuilder, message, deniedList, explainTextMapping, "确定") {
        scope.permissionBuilder.requestNow()
    }

    /** Continuing opens the app's page in the system settings. */
    @JvmStatic
    fun showForwardToSettingsDialogAndReturn(
        scope: ForwardScope,
        deniedList: List<String>,
        message: String,
        explainTextMapping: Map<String, String>? = null
    ): IPermissionDialog = show(scope.permissionBuilder, message, deniedList, explainTextMapping, "去设置") {
        val activity = scope.permissionBuilder.run { activity ?: fragment.requireActivity() }
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.packageName, null))
        )
        scope.permissionBuilder.finish()
    }

    private fun show(
        builder: PermissionBuilder,
        message: String?,
        deniedList: List<String>,
        explainTextMapping: Map<String, String>?,
        positiveText: String,
        onPositive: () -> Unit
    ): IPermissionDialog {
        val activity = builder.activity ?: builder.fragment.requireActivity()
        // One line per explanation the caller gave (a group's permissions share one); the
        // permission's label only where the caller gave none.
        val lines = deniedList.map { permission ->
            val explain = explainTextMapping?.get(permission)
            if (explain.isNullOrEmpty()) "${loadPermissionLabel(activity, permission) ?: permission}" else explain
        }.distinct()
        val text = (listOfNotNull(message) + lines).joinToString("\n")
        val dialog = AlertDialog.Builder(activity)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> onPositive() }
            .setNegativeButton("取消") { _, _ -> builder.finish() }
            .show()
        return object : IPermissionDialog {
            override fun dismiss() = dialog.dismiss()
        }
    }
}

fun ExplainScope.showReminderReasonDialog(
    deniedList: List<String>,
    explainTextMapping: Map<String, String>?
) = ScopeExtensions.showReminderReasonDialog(this, deniedList, explainTextMapping)

fun ExplainScope.showRationaleDialog(
    deniedList: List<String>,
    message: String,
    explainTextMapping: Map<String, String>?
) = ScopeExtensions.showRationaleDialogAndReturn(this, deniedList, message, explainTextMapping)

fun ForwardScope.showForwardToSettingsDialog(
    deniedList: List<String>,
    message: String,
    explainTextMapping: Map<String, String>? = null
) = ScopeExtensions.showForwardToSettingsDialogAndReturn(this, deniedList, message, explainTextMapping)
