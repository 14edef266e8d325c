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
    ): IPermissionDialog = show(scope.permissionBuilder, null, deniedList, explainTextMapping) {
        scope.permissionBuilder.requestNow()
    }

    @JvmStatic
    fun showRationaleDialogAndReturn(
        scope: ExplainScope,
        deniedList: List<String>,
        message: String,
        explainTextMapping: Map<String, String>?
    ): IPermissionDialog = show(scope.permissionBuilder, message, deniedList, explainTextMapping) {
        scope.permissionBuilder.requestNow()
    }

    /** Continuing opens the app's page in the system settings. */
    @JvmStatic
    fun showForwardToSettingsDialogAndReturn(
        scope: ForwardScope,
        deniedList: List<String>,
        message: String,
        explainTextMapping: Map<String, String>? = null
    ): IPermissionDialog = show(scope.permissionBuilder, message, deniedList, explainTextMapping) {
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
        onPositive: () -> Unit
    ): IPermissionDialog {
        val activity = builder.activity ?: builder.fragment.requireActivity()
        // One line per permission: its label, then the explanation the caller gave for it.
        val lines = deniedList.map { permission ->
            val label = loadPermissionLabel(activity, permission) ?: permission
            val explain = explainTextMapping?.get(permission)
            if (explain.isNullOrEmpty()) "$label" else "$label: $explain"
        }.distinct()
        val text = (listOfNotNull(message) + lines).joinToString("\n")
        val dialog = AlertDialog.Builder(activity)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> builder.finish() }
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
