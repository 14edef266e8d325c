package com.wellaria.zenverex.uniweb.jsbridge.common.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Takes a photo or a video with the system camera into a given file, asking camera permission
 * first. onResult gets the file, or null when cancelled.
 */
class SystemCameraTakePhoto(
    host: Any,
    private val permissionRequestCode: Int,
    private val authority: String,
    private val activityRequestCode: Int,
    private val onPermissionDenied: () -> Unit,
    private val onResult: (File?) -> Unit
) {
    private val intentHost = SystemIntentHost(host)
    private var pendingIntent: Intent? = null
    private var outputFile: File? = null

    fun startImageCapture(file: File) {
        start(file, Intent(MediaStore.ACTION_IMAGE_CAPTURE))
    }

    fun startVideoCapture(file: File, highQuality: Boolean, durationLimit: Int?, sizeLimit: Int?) {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, if (highQuality) 1 else 0)
        durationLimit?.let { intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, it) }
        sizeLimit?.let { intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, it.toLong()) }
        start(file, intent)
    }

    private fun start(file: File, intent: Intent) {
        outputFile = file
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("content://$authority/${file.name}"))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        val permissions = arrayOf(Manifest.permission.CAMERA)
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
        if (grantResults.isAllGranted) {
            intentHost.startForResult(intent, activityRequestCode)
        } else {
            onPermissionDenied()
        }
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != activityRequestCode) return
        val file = outputFile
        onResult(if (resultCode == Activity.RESULT_OK && file != null && file.exists()) file else null)
    }
}
