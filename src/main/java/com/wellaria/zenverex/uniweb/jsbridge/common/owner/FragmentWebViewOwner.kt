package com.wellaria.zenverex.uniweb.jsbridge.common.owner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

/**
 * Fragment version of [WebViewOwner]; the fragment must pass its permission and activity results
 * to [dispatchRequestPermissionsResult] and [dispatchActivityResult].
 */
open class FragmentWebViewOwner(
    context: Context,
    val fragment: Fragment,
    val openNewWebViewFunc: ((url: String, title: String?) -> Unit)?,
    val webViewUrlFunc: (() -> String?)?
) : WebViewOwner {

    private val ownerContext = context
    private var nextRequestCode = 0x100
    private val permissionCallbacks = SparseArray<(IntArray) -> Unit>()
    private val resultCallbacks = SparseArray<(Int, Intent?) -> Unit>()
    private val resultCodes = HashMap<String, Int>()
    private val helpers = SparseArray<Any>()

    override fun getActivity(): FragmentActivity? = fragment.activity

    override fun getContext(): Context = ownerContext

    override fun getLifecycle(): Lifecycle = fragment.lifecycle

    override fun setRequestedOrientation(requestedOrientation: Int) {
        try {
            fragment.activity?.requestedOrientation = requestedOrientation
        } catch (ex: Exception) {
            Timber.tag("uniweb").e(ex)
        }
    }

    override fun addObserverSafe(observer: LifecycleObserver): Boolean {
        fragment.lifecycle.addObserver(observer)
        return true
    }

    private fun newRequestCode(): Int = (nextRequestCode++) and 0xffff

    private fun denied(messageRes: Int, onDenied: () -> Unit) {
        onDenied()
        showPermissionDeniedDialog(ownerContext.getString(messageRes))
    }

    override fun takePhotoWithCamera(onResult: (File?) -> Unit) {
        val file = JsBridgePhotoFileProvider.createFile(ownerContext) ?: run { onResult(null); return }
        val code = newRequestCode()
        val taker = SystemCameraTakePhoto(fragment, code, JsBridgePhotoFileProvider.getAuthority(ownerContext), code,
            { denied(R.string.permission_denied_take_photo_with_camera) { onResult(null) } }, onResult)
        helpers.put(code, taker)
        taker.startImageCapture(file)
    }

    override fun shootVideo(highQuality: Boolean, durationLimit: Int?, sizeLimit: Int?, onResult: (File?) -> Unit) {
        val file = JsBridgePhotoFileProvider.createFile(ownerContext, 2) ?: run { onResult(null); return }
        val code = newRequestCode()
        val taker = SystemCameraTakePhoto(fragment, code, JsBridgePhotoFileProvider.getAuthority(ownerContext), code,
            { denied(R.string.permission_denied_take_photo_with_camera) { onResult(null) } }, onResult)
        helpers.put(code, taker)
        taker.startVideoCapture(file, highQuality, durationLimit, sizeLimit)
    }

    override fun choosePhotoFromGallery(onResult: (File?) -> Unit) {
        val code = newRequestCode()
        val selector = SystemPhotoSelector(fragment, code, code,
            { denied(R.string.permission_denied_choose_photo_from_gallery) { onResult(null) } },
            { Timber.tag("uniweb").e(it); onResult(null) },
            { onResult(if (it != null) File(it) else null) })
        helpers.put(code, selector)
        selector.selectFromGallery()
    }

    override fun openFileChooser(acceptType: String, onSelected: (Array<Uri>?) -> Unit) {
        createChooser(onSelected).openFileChooser(acceptType)
    }

    override fun openFileChooser(intent: Intent, onSelected: (Array<Uri>?) -> Unit) {
        createChooser(onSelected).openFileChooser(intent)
    }

    private fun createChooser(onSelected: (Array<Uri>?) -> Unit): SystemFileChooser {
        val code = newRequestCode()
        val chooser = SystemFileChooser(fragment, code, code, {
            onSelected(null)
            showPermissionDeniedDialog(ownerContext.getString(R.string.permission_denied_choose_photo_from_gallery))
        }, onSelected)
        helpers.put(code, chooser)
        return chooser
    }

    override fun requestPermissions(permissions: Array<out String>, callback: (IntArray) -> Unit) {
        val code = newRequestCode()
        permissionCallbacks.put(code, callback)
        @Suppress("UNCHECKED_CAST")
        fragment.requestPermissions(permissions as Array<String>, code)
    }

    override fun startActivityForResult(intent: Intent, action: String, callback: (Int, Intent?) -> Unit) {
        val code = resultCodes[action] ?: newRequestCode().also { resultCodes[action] = it }
        resultCallbacks.put(code, callback)
        fragment.startActivityForResult(intent, code)
    }

    override fun closeCurrentWebView() {
        fragment.activity?.finish()
    }

    override fun openNewWebView(url: String, title: String?) {
        openNewWebViewFunc?.invoke(url, title) ?: Timber.tag("uniweb").w("openNewWebViewFunc not set")
    }

    override fun getWebViewUrl(): String? = webViewUrlFunc?.invoke()

    override fun showPermissionDeniedDialog(message: String) {
        fragment.activity?.let { showDialog(it, message) }
    }

    open fun dispatchRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        permissionCallbacks[requestCode]?.invoke(grantResults)
        permissionCallbacks.remove(requestCode)
        when (val helper = helpers[requestCode]) {
            is SystemCameraTakePhoto -> helper.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
            is SystemPhotoSelector -> helper.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
            is SystemFileChooser -> helper.dispatchRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    open fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (val helper = helpers[requestCode]) {
            is SystemCameraTakePhoto -> helper.dispatchActivityResult(requestCode, resultCode, data)
            is SystemPhotoSelector -> helper.dispatchActivityResult(requestCode, resultCode, data)
            is SystemFileChooser -> helper.dispatchActivityResult(requestCode, resultCode, data)
        }
        helpers.remove(requestCode)
        resultCallbacks[requestCode]?.invoke(resultCode, data)
        resultCallbacks.remove(requestCode)
    }
}
