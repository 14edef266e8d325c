package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the system file chooser (asking storage permission first); onSelected gets the chosen
 * files, or null when cancelled.
 */
class SystemFileChooser(
    host: Any,
    private val permissionRequestCode: Int,
    private val activityRequestCode: Int,
    private val onPermissionDenied: () -> Unit,
    private val onSelected: (Array<Uri>?) -> Unit
) {
    private val intentHost = SystemIntentHost(host)
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    private var pendingIntent: Intent? = null

    fun openFileChooser(acceptType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = if (acceptType.isBlank()) "*/*" else acceptType
        openFileChooser(intent)
    }

    fun openFileChooser(intent: Intent) {
        if (intentHost.isGranted(permissions)) {
            intentHost.startForResult(intent, activityRequestCode)
        } else {
            pendingIntent = intent
            intentHost.requestPermissions(permissions, permissionRequestCode)
        }
    }

    fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != permissionRequestCode) return
        val intent = pendingIntent ?: return
        pendingIntent = null
        if (grantResults.isAllGranted) intentHost.startForResult(intent, activityRequestCode) else onPermissionDenied()
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != activityRequestCode) return
        if (resultCode != Activity.RESULT_OK || data == null) {
            onSelected(null)
            return
        }
        val clip = data.clipData
        val uris = if (clip != null) {
            Array(clip.itemCount) { clip.getItemAt(it).uri }
        } else {
            data.data?.let { arrayOf(it) }
        }
        onSelected(uris)
    }
}
