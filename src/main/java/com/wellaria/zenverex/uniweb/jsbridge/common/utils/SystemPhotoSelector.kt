package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import java.io.File

/**
 * Picks one image from the gallery (asking storage permission first) and copies it to the cache
 * folder; onResult gets its path, or null when cancelled.
 */
class SystemPhotoSelector(
    host: Any,
    private val permissionRequestCode: Int,
    private val activityRequestCode: Int,
    private val onPermissionDenied: () -> Unit,
    private val onError: (Throwable) -> Unit,
    private val onResult: (String?) -> Unit
) {
    private val intentHost = SystemIntentHost(host)
    private val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    fun selectFromGallery() {
        if (intentHost.isGranted(permissions)) {
            pick()
        } else {
            intentHost.requestPermissions(permissions, permissionRequestCode)
        }
    }

    private fun pick() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        intentHost.startForResult(intent, activityRequestCode)
    }

    fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != permissionRequestCode) return
        if (grantResults.isAllGranted) pick() else onPermissionDenied()
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != activityRequestCode) return
        val uri = data?.data
        if (resultCode != Activity.RESULT_OK || uri == null) {
            onResult(null)
            return
        }
        try {
            val context = intentHost.context ?: return onResult(null)
            val file = JsBridgePhotoFileProvider.createFile(context) ?: return onResult(null)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
            onResult(file.path)
        } catch (t: Throwable) {
            onError(t)
        }
    }
}
