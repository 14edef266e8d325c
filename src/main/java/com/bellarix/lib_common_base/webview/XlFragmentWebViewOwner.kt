/*
 * Wraps an existing FragmentWebViewOwner so that gallery, camera, video, file-chooser and generic
 * permission requests from a web page pass through XLPermissionManager before the parent
 * implementation runs. Each override reads the current page URL from the wrapped owner. It picks
 * Feedback, OnlineService or Default permission variants by matching that URL's host and path
 * against configured H5 links, and forwards to super only when the shared gate reports a grant. No
 * URL, a denial, a dead activity or a saved fragment state answers the caller with null or an
 * all-denied array.
 */
package com.bellarix.lib_common_base.webview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.wellaria.zenverex.uniweb.jsbridge.common.owner.FragmentWebViewOwner
import com.sydavex.base.config.h5Default
import com.sydavex.base.config.getH5Link
import com.sydavex.base.config.opsIM
import com.sydavex.base.permission.CameraPermission
import com.sydavex.base.permission.CoarseLocationPermission
import com.sydavex.base.permission.FineLocationPermission
import com.sydavex.base.permission.ReadContactsPermission
import com.sydavex.base.permission.ReadPhoneStatePermission
import com.sydavex.base.permission.ReadStoragePermission
import com.sydavex.base.permission.RecordAudioPermission
import com.sydavex.base.permission.WriteStoragePermission
import com.sydavex.base.permission.XLPermission
import com.sydavex.base.util.XLPermissionManager
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.lib_common_base.module.route.XlRouterProxy

import java.io.File

open class XlFragmentWebViewOwner(val original: FragmentWebViewOwner) :
    FragmentWebViewOwner(
        original.context,
        original.fragment,
        { url, title ->
            XlRouterProxy
                .newInstance("sydavex://webview/home")
                .put("url", url)
                .put("title", title)
                .navigation(original.context)
        },
        original.webViewUrlFunc
    ) {

    // Gallery access asks for one read-storage permission. For example, a URL whose host and path
    // equal the configured feedback link requests ReadStoragePermission.Feedback; the feedback
    // check wins over the online-service check because it is tested first.
    override fun choosePhotoFromGallery(onResult: (File?) -> Unit) {
        // With no current URL nothing is requested and onResult gets null.
        original.webViewUrl?.let { url ->
            doRequestPermissions(
                when {
                    isFeedBack(url) -> listOf(ReadStoragePermission.Feedback)
                    isOnlineService(url) -> listOf(ReadStoragePermission.OnlineService)
                    else -> listOf(ReadStoragePermission.Default)
                }
            ) { granted ->
                if (granted) {
                    super.choosePhotoFromGallery(onResult)
                } else {
                    onResult(null)
                }
            }
        } ?: onResult(null)
    }

    // Same flow as the gallery picker with the camera variants; a file reaches onResult only
    // through super.
    override fun takePhotoWithCamera(onResult: (File?) -> Unit) {
        original.webViewUrl?.let { url ->
            doRequestPermissions(
                when {
                    isFeedBack(url) -> listOf(CameraPermission.Feedback)
                    isOnlineService(url) -> listOf(CameraPermission.OnlineService)
                    else -> listOf(CameraPermission.Default)
                }
            ) { granted ->
                if (granted) {
                    super.takePhotoWithCamera(onResult)
                } else {
                    onResult(null)
                }
            }
        } ?: onResult(null)
    }

    // Video capture reuses the camera variants only; quality and limit arguments reach super
    // unchanged once granted.
    override fun shootVideo(
        highQuality: Boolean,
        durationLimit: Int?,
        sizeLimit: Int?,
        onResult: (File?) -> Unit
    ) {
        original.webViewUrl?.let { url ->
            doRequestPermissions(
                when {
                    isFeedBack(url) -> listOf(CameraPermission.Feedback)
                    isOnlineService(url) -> listOf(CameraPermission.OnlineService)
                    else -> listOf(CameraPermission.Default)
                }
            ) { granted ->
                if (granted) {
                    super.shootVideo(
                        highQuality, durationLimit, sizeLimit, onResult
                    )
                } else {
                    onResult(null)
                }
            }
        } ?: onResult(null)
    }

    // File choosing needs read and write storage of the same variant, requested together in one
    // gate call with a single yes/no outcome.
    override fun openFileChooser(intent: Intent, onSelected: (Array<Uri>?) -> Unit) {
        original.webViewUrl?.let { url ->
            doRequestPermissions(
                when {
                    isFeedBack(url) -> listOf(
                        ReadStoragePermission.Feedback,
                        WriteStoragePermission.Feedback
                    )
                    isOnlineService(url) -> listOf(
                        ReadStoragePermission.OnlineService,
                        WriteStoragePermission.OnlineService
                    )
                    else -> listOf(
                        ReadStoragePermission.Default,
                        WriteStoragePermission.Default
                    )
                }
            ) { granted ->
                if (granted) {
                    super.openFileChooser(intent, onSelected)
                } else {
                    onSelected(null)
                }
            }
        } ?: onSelected(null)
    }

    // Same two-permission request as the Intent overload; only the accept-type string given to
    // super differs.
    override fun openFileChooser(acceptType: String, onSelected: (Array<Uri>?) -> Unit) {
        original.webViewUrl?.let { url ->
            doRequestPermissions(
                when {
                    isFeedBack(url) -> listOf(
                        ReadStoragePermission.Feedback,
                        WriteStoragePermission.Feedback
                    )
                    isOnlineService(url) -> listOf(
                        ReadStoragePermission.OnlineService,
                        WriteStoragePermission.OnlineService
                    )
                    else -> listOf(
                        ReadStoragePermission.Default,
                        WriteStoragePermission.Default
                    )
                }
            ) { granted ->
                if (granted) {
                    super.openFileChooser(acceptType, onSelected)
                } else {
                    onSelected(null)
                }
            }
        } ?: onSelected(null)
    }

    // Raw Android permission strings are mapped to Default variants, and an unknown string becomes
    // an XLPermission carrying the raw name and two empty strings. Example: [CAMERA,
    // READ_CONTACTS] maps to CameraPermission.Default and ReadContactsPermission.Default.
    override fun requestPermissions(permissions: Array<out String>, callback: (IntArray) -> Unit) {
        // When the URL is null, wrapped stays null and every permission is reported denied.
        val wrapped = original.webViewUrl?.let {
            permissions.map {
                when (it) {
                    Manifest.permission.READ_CONTACTS -> ReadContactsPermission.Default
                    Manifest.permission.ACCESS_FINE_LOCATION -> FineLocationPermission.Default
                    Manifest.permission.ACCESS_COARSE_LOCATION -> CoarseLocationPermission.Default
                    Manifest.permission.RECORD_AUDIO -> RecordAudioPermission.Default
                    Manifest.permission.CAMERA -> CameraPermission.Default
                    Manifest.permission.READ_EXTERNAL_STORAGE -> ReadStoragePermission.Default
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> WriteStoragePermission.Default
                    Manifest.permission.READ_PHONE_STATE -> ReadPhoneStatePermission.Default
                    else -> XLPermission(it, "", "")
                }
            }
        }

        wrapped?.let {
            doRequestPermissions(it) { granted ->
                if (granted) {
                    // Super receives the original string array, not the mapped list, and fills the
                    // callback itself.
                    super.requestPermissions(permissions, callback)
                } else {
                    // The result length matches the request, e.g. two permissions give [DENIED,
                    // DENIED].
                    callback(IntArray(permissions.size) {PackageManager.PERMISSION_DENIED})
                }
            }
        } ?: callback(IntArray(permissions.size) {PackageManager.PERMISSION_DENIED})
    }

    // Gate shared by every override and the only place here that calls XLPermissionManager; it
    // reduces the manager's result to one Boolean.
    private fun doRequestPermissions(
        permissions: List<XLPermission>,
        callback: (Boolean) -> Unit
    ) {
        // A dead activity reports a refusal without requesting anything.
        if (!ActivityUtils.isActivityAlive(fragment.activity)) {
            callback(false)
            return
        }

        val supportFragmentManager = fragment.activity?.supportFragmentManager
        // A missing fragment manager counts as committable; only a saved state blocks the request,
        // reporting a refusal.
        val canCommitFT = supportFragmentManager?.isStateSaved != true
        if (!canCommitFT) {
            // skip the request once the fragment manager has saved its state
            callback(false)
            return
        }

        fragment.activity?.let {
            XLPermissionManager.requestPermissions(
                it,
                permissions,
                { isPermissionGranted, _, _ ->
                    callback.invoke(isPermissionGranted)
                }
            )
        }
    }

    // Only host and path are compared, so scheme, query and fragment of the page URL are ignored;
    // a feedback link with ?id=3 still matches. The target falls back to h5Default.feedback when
    // getH5Link() or its feedback value is null.
    private fun isFeedBack(url: String): Boolean {
        if (url.isBlank()) {
            return false
        }

        val sourceUri = Uri.parse(url)
        val targetUri = Uri.parse(getH5Link()?.feedback ?: h5Default.feedback!!)
        return sourceUri.host == targetUri.host && sourceUri.path == targetUri.path
    }

    // Same host-and-path comparison against the opsIM() link; a blank URL fails both checks and so
    // gets the Default variants.
    private fun isOnlineService(url: String): Boolean {
        if (url.isBlank()) {
            return false
        }

        val sourceUri = Uri.parse(url)
        val targetUri = Uri.parse(opsIM())
        return sourceUri.host == targetUri.host && sourceUri.path == targetUri.path
    }
}
