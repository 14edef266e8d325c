/*
 * Watches the MediaStore image tables and passes each path reported through the shared listener to
 * the caller's onShot callback. startListen first ends any earlier session, then records the start
 * time. It builds one MediaContentObserver for the internal image URI and one for the external
 * one, both sharing a single listener, and registers them on the application's ContentResolver.
 * stopListen unregisters and clears both observers, but only while listenState is true. One lazily
 * created instance is shared through getInstance.
 */
package com.bellarix.user.view.screen_shot

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.bellarix.sensors.core.XLSensors

class ScreenShotManager {

    /**
     * Both observers get this main-looper handler, so their change callbacks are dispatched on the
     * UI thread.
     */
    private val mUiHandler = Handler(Looper.getMainLooper())

    private var mExternalObserver: ContentObserver? = null
    private var mInternalObserver: ContentObserver? = null
    private var mResolver: ContentResolver? = null

    var listenStartTime = 0L
        private set

    var listenState = false
        private set

    fun startListen(context: Context, onShot:(path:String?)->Unit) {
        // Restarting first unregisters the old observers, so a second startListen never leaves two
        // observer pairs registered on the resolver.
        if (listenState) stopListen()
        listenState = true
        listenStartTime = System.currentTimeMillis()
        XLSensors.logger().printer().i(TAG, "开始监听截图，listenStartTime:" + listenStartTime)
        // The application context is used so this long-lived singleton keeps no reference to an
        // Activity.
        mResolver = context.applicationContext.contentResolver
        // 动态注册内部、外部ContentObserver
        val listener = object:OnScreenShotListener{
            override fun onShot(path: String) {
                XLSensors.logger().printer().i(TAG, "onShot, data path: $path")
                onShot.invoke(path)
            }
        }
        mInternalObserver = MediaContentObserver(mUiHandler, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mResolver!!, listener)
        mExternalObserver = MediaContentObserver(mUiHandler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mResolver!!, listener)
        // From Android Q on, notifyForDescendants is true, so changes on child URIs under each
        // table also trigger the observers. Earlier versions match only the exact table URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mResolver?.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                true, mInternalObserver as MediaContentObserver
            )
            mResolver?.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true, mExternalObserver!!
            )
        } else {
            mResolver?.registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false, mInternalObserver as MediaContentObserver
            )
            mResolver?.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, mExternalObserver!!
            )
        }
    }

    fun stopListen() {
        XLSensors.logger().printer().i(TAG, "停止截图监听")
        if (listenState) {
            listenState = false
            // These non-null assertions rely on startListen having set both observers whenever
            // listenState is true.
            mResolver?.unregisterContentObserver(mInternalObserver!!)
            mResolver?.unregisterContentObserver(mExternalObserver!!)
            mInternalObserver = null
            mExternalObserver = null
        }
    }

    companion object {

        private const val TAG = "ScreenShotEventStrategy"

        /**
         * SYNCHRONIZED mode means concurrent first calls to getInstance still create exactly one
         * manager.
         */
        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            ScreenShotManager()
        }

        fun getInstance(): ScreenShotManager {
            return sInstance
        }
    }
}
