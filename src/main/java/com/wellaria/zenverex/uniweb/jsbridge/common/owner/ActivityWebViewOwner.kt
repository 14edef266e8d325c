/*
 * Adapts an AppCompatActivity to WebViewOwner, so bridge code can request permissions, take photos
 * or videos, pick gallery images or files, and start activities for results. Each request draws a
 * random request code, stores a helper or callback under that code in one of several SparseArrays,
 * and then launches. The host activity must forward onRequestPermissionsResult and
 * onActivityResult to the two dispatch methods, which route results by code. Permission callbacks
 * are removed when their permission result arrives; helpers and activity-result callbacks are
 * removed when the activity result arrives. Opening a new web view and reading the current URL go
 * through optional function parameters, and a warning is logged when one is missing.
 */
package com.wellaria.zenverex.uniweb.jsbridge.common.owner

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.wellaria.zenverex.uniweb.jsbridge.common.R
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.JsBridgePhotoFileProvider
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.SystemCameraTakePhoto
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.SystemFileChooser
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.SystemPhotoSelector
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.showDialog
import timber.log.Timber
import java.io.File
import java.util.HashMap
import java.util.Random

/**
 * activity 版本的 WebViewOwner 实现。
 *
 * 使用限制：<br>
 * 一、调用 [requestPermissions] 方法后务必在 activity.onRequestPermissionsResult 方法中调用 [dispatchRequestPermissionsResult]。
 * 错误做法： 在 activity.onRequestPermissionsResult 方法中调用 [dispatchActivityResult]
 *
 * 二、调用 [startActivityForResult] 及拍照、选图、选文件方法后务必在 activity.onActivityResult 方法中调用 [dispatchActivityResult]。
 * 错误做法： 在 activity.onActivityResult 方法中调用 [dispatchRequestPermissionsResult]
 *
 */
class ActivityWebViewOwner(
    @get:JvmName("hostActivity") val activity: AppCompatActivity,
    val openNewWebViewFunc: ((url: String, title: String?) -> Unit)?,
    val webViewUrlFunc: (() -> String?)?
) : WebViewOwner {
    /**
     * Gallery selectors waiting for a result, keyed by request code. Each is stored after its
     * selection is launched and removed in dispatchActivityResult.
     */
    private val systemPhotoSelectors = SparseArray<SystemPhotoSelector>()

    /**
     * Camera helpers for both photo and video capture. They are stored after capture starts and
     * removed in dispatchActivityResult.
     */
    private val systemCameraTakePhotos = SparseArray<SystemCameraTakePhoto>()

    /**
     * File choosers are stored in createSystemFileChooser before the chooser is opened. They are
     * removed in dispatchActivityResult.
     */
    private val systemFileChoosers = SparseArray<SystemFileChooser>()

    /**
     * Supplies the random request codes used by getRequestCode.
     */
    private val codeGenerator = Random()

    /**
     * Permission callbacks keyed by request code. Each entry is removed in
     * dispatchRequestPermissionsResult before it is invoked.
     */
    private val requestPermissionsCallbacks = SparseArray<(IntArray) -> Unit>()

    /**
     * Callbacks from startActivityForResult. Each is invoked and then removed in
     * dispatchActivityResult.
     */
    private val activityResultCallbacks = SparseArray<(Int, Intent?) -> Unit>()

    /**
     * Maps an action string to the code it was first given, so later calls with the same action
     * reuse that code. Entries are never removed.
     */
    private val activityResultTags = HashMap<String, Int>()

    override fun getActivity(): AppCompatActivity = activity

    override fun getContext(): Context {
        return activity
    }

    fun getFragmentManager(): FragmentManager {
        return activity.supportFragmentManager
    }

    /**
     * Always returns null, because this owner is backed by an activity and not by a fragment.
     */
    fun getFragment(): Fragment? {
        return null
    }

    override fun getLifecycle(): Lifecycle {
        return activity.lifecycle
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Any exception thrown while setting the orientation is logged and not rethrown.
        try {
            activity.requestedOrientation = requestedOrientation
        } catch (ex: Exception) {
            Timber.e("ActivityWebViewOwner", ex.localizedMessage ?: "setRequestedOrientation error")
        }
    }

    override fun addObserverSafe(observer: LifecycleObserver): Boolean {
        val lifecycle = getLifecycle()
        // The result is always true. An exception thrown by addObserver is not caught here.
        lifecycle.addObserver(observer)
        return true
    }

    /**
     * Picks a random request code that no pending request is using yet.
     */
    private fun getRequestCode(): Int {
        var requestCode: Int
        while (true) {
            // Codes fall in 0..65534, within the 16 bits FragmentActivity accepts. A code is
            // redrawn while it is still held in the activity-result map or any of the three helper
            // maps.
            requestCode = codeGenerator.nextInt(0xffff)
            if (activityResultCallbacks.indexOfKey(requestCode) >= 0) {
                continue
            }
            if (systemPhotoSelectors.indexOfKey(requestCode) >= 0) {
                continue
            }
            if (systemCameraTakePhotos.indexOfKey(requestCode) >= 0) {
                continue
            }
            if (systemFileChoosers.indexOfKey(requestCode) >= 0) {
                continue
            }
            break
        }
        return requestCode
    }

    override fun takePhotoWithCamera(onResult: (file: File?) -> Unit) {
        val requestCode = getRequestCode()
        val file = JsBridgePhotoFileProvider.createFile(getContext())
        // When no file can be created, nothing is launched and onResult gets null.
        if (file == null) {
            onResult(null)
        } else {
            // requestCode is passed for both integer arguments. The dispatch methods find this
            // helper by that one code for permission and activity results alike.
            val systemCameraTakePhoto = SystemCameraTakePhoto(
                activity,
                requestCode,
                JsBridgePhotoFileProvider.getAuthority(getContext()),
                requestCode,
                {
                    // The caller receives null before the denial dialog appears. The success path
                    // passes onResult to the helper directly.
                    onResult(null)

                    val permissionDeniedMessage =
                        activity.getString(R.string.permission_denied_take_photo_with_camera)
                    showPermissionDeniedDialog(permissionDeniedMessage)
                },
                onResult
            )
            systemCameraTakePhoto.startImageCapture(file)
            // The helper stays in the map until dispatchActivityResult gets a result with this
            // code.
            systemCameraTakePhotos.put(requestCode, systemCameraTakePhoto)
        }

    }

    override fun shootVideo(
        highQuality: Boolean,
        durationLimit: Int?,
        sizeLimit: Int?,
        onResult: (file: File?) -> Unit
    ) {
        val requestCode = getRequestCode()
        val file = JsBridgePhotoFileProvider.createFile(getContext(), 2)
        // As with photos, a failed file creation launches nothing and onResult gets null.
        if (file == null) {
            onResult(null)
        } else {
            val systemCameraTakePhoto = SystemCameraTakePhoto(
                activity,
                requestCode,
                JsBridgePhotoFileProvider.getAuthority(getContext()),
                requestCode,
                {
                    onResult(null)
                    val permissionDeniedMessage =
                        activity.getString(R.string.permission_denied_take_photo_with_camera)
                    showPermissionDeniedDialog(permissionDeniedMessage)
                },
                onResult
            )
            // The quality flag and the nullable limits are passed on to the helper unchanged.
            systemCameraTakePhoto.startVideoCapture(file, highQuality, durationLimit, sizeLimit)
            systemCameraTakePhotos.put(requestCode, systemCameraTakePhoto)
        }
    }

    override fun choosePhotoFromGallery(onResult: (file: File?) -> Unit) {
        val requestCode = getRequestCode()
        val systemPhotoSelector = SystemPhotoSelector(
            activity,
            requestCode,
            requestCode,
            {
                onResult(null)
                val permissionDeniedMessage =
                    activity.getString(R.string.permission_denied_choose_photo_from_gallery)
                showPermissionDeniedDialog(permissionDeniedMessage)
            },
            {
                // This path logs, shows a toast and gives onResult null.
                Timber.tag("uniweb").e(it)
                Toast.makeText(
                    activity.applicationContext,
                    R.string.message_get_selected_album_picture_failed,
                    Toast.LENGTH_SHORT
                ).show()
                onResult(null)
            },
            {
                // A null path from the selector becomes a null File, so the caller cannot tell a
                // cancelled pick from an empty one.
                val file = if (it != null) {
                    File(it)
                } else {
                    null
                }
                // The selector's error path shows a toast and also passes null, so onResult
                // receives null for an error as well as for a null path.
                onResult(file)
            }
        )
        systemPhotoSelector.selectFromGallery()
        systemPhotoSelectors.put(requestCode, systemPhotoSelector)
    }

    override fun openFileChooser(
        acceptType: String,
        onSelected: (files: Array<Uri>?) -> Unit
    ) {
        val systemFileChooser = createSystemFileChooser(onSelected)
        systemFileChooser.openFileChooser(acceptType)
    }

    override fun openFileChooser(
        intent: Intent,
        onSelected: (files: Array<Uri>?) -> Unit
    ) {
        val systemFileChooser = createSystemFileChooser(onSelected)
        systemFileChooser.openFileChooser(intent)
    }

    /**
     * Both openFileChooser overloads build their chooser here. It is registered before the caller
     * opens it.
     */
    private fun createSystemFileChooser(onSelected: (files: Array<Uri>?) -> Unit): SystemFileChooser {
        val requestCode = getRequestCode()
        val fileChooser = SystemFileChooser(
            activity,
            requestCode,
            requestCode,
            {
                onSelected(null)
                // Unlike the camera and gallery paths, this message is a fixed string and not a
                // string resource.
                showPermissionDeniedDialog("选择文件需要存储权限")
            },
            onSelected
        )
        systemFileChoosers.put(requestCode, fileChooser)
        return fileChooser
    }

    override fun requestPermissions(
        permissions: Array<out String>,
        callback: (IntArray) -> Unit
    ) {
        // Runtime permissions exist only from API 23. Below that level, no system request is made
        // and the callback runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val requestCode = getRequestCode()
            requestPermissionsCallbacks.put(requestCode, callback)
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        } else {
            // Reports every requested permission as granted. For example, two permissions give an
            // array of two PERMISSION_GRANTED (0) values.
            val grantResults = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            callback(grantResults)
        }
    }

    override fun startActivityForResult(
        intent: Intent,
        action: String,
        callback: (Int, Intent?) -> Unit
    ) {
        // apply returns the new code itself after recording it. For example, the first call with
        // action "scan" might store code 1234; a second call with "scan" reuses 1234 and replaces
        // the callback stored under that code.
        val requestCode = activityResultTags[action] ?: getRequestCode().apply {
            activityResultTags[action] = this
        }
        activityResultCallbacks.put(requestCode, callback)
        // The result reaches the callback only if the host activity forwards onActivityResult to
        // dispatchActivityResult.
        activity.startActivityForResult(intent, requestCode)
    }

    override fun closeCurrentWebView() {
        // Closing the web view finishes the whole host activity.
        activity.finish()
    }

    override fun openNewWebView(url: String, title: String?) {
        if (openNewWebViewFunc != null) {
            // Without this function, the call only logs a warning and opens nothing.
            openNewWebViewFunc.invoke(url, title)
        } else {
            Timber.tag("uniweb").w("未设置 openNewWebViewFunc ，调用 openNewWebView 无效")
        }
    }

    override fun getWebViewUrl(): String? {
        return if (webViewUrlFunc != null) {
            // Without this function, the call logs a warning and returns null.
            webViewUrlFunc.invoke()
        } else {
            Timber.tag("uniweb").w("未设置 webViewUrlFunc ，调用 getWebViewUrl 返回永远为 null")
            null
        }
    }

    /**
     * activity 解析系统行为 [Activity.onRequestPermissionsResult] 必须调用此方法。
     */
    fun dispatchRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the permission callback is removed here. A photo selector, camera capture or file chooser may still
        // wait for its activity result under the same code, and dispatchActivityResult drops it
        // then.
        val permissionsCallback = requestPermissionsCallbacks[requestCode]
        // The entry is removed before the callback runs, so it is gone even if the callback
        // throws.
        requestPermissionsCallbacks.remove(requestCode)
        permissionsCallback?.invoke(grantResults)

        // Helpers look up the same code, so a request made through a helper gets its permission
        // result here. Codes that match no entry have no effect.
        systemPhotoSelectors[requestCode]?.dispatchRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        systemCameraTakePhotos[requestCode]?.dispatchRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        systemFileChoosers[requestCode]?.dispatchRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * activity 解析系统行为 [Activity.onActivityResult] 必须调用此方法。
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each matching helper gets the result first. After that, all three maps drop the code,
        // whichever map held it.
        systemPhotoSelectors[requestCode]?.dispatchActivityResult(requestCode, resultCode, data)
        systemCameraTakePhotos[requestCode]?.dispatchActivityResult(
            requestCode,
            resultCode,
            data
        )
        systemFileChoosers[requestCode]?.dispatchActivityResult(requestCode, resultCode, data)
        systemPhotoSelectors.remove(requestCode)
        systemCameraTakePhotos.remove(requestCode)
        systemFileChoosers.remove(requestCode)

        // The code is removed from the callback map but stays in activityResultTags, so later
        // calls with the same action reuse it.
        activityResultCallbacks[requestCode]?.invoke(resultCode, data)
        activityResultCallbacks.remove(requestCode)
    }

    override fun showPermissionDeniedDialog(message: String) {
        // Every permission-denied path for the camera, gallery and file chooser ends here.
        showDialog(activity, message)
    }
}
