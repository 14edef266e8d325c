/*
 * Handles the "shoot" bridge action by asking the web view owner to record a video within the
 * given quality, duration and size limits, then sends the clip back to the page as Base64. Small
 * clips are sent as recorded; larger ones are first compressed into a new file by VideoCompress.
 * Compression start, progress and outcome are passed to the optional VideoCompressListener. The
 * compression task is tied to the owner's lifecycle so that it is cancelled on destroy, and
 * factory builds the handler registered under "shoot".
 */
package com.wellaria.zenverex.uniweb.jsbridge.shoot

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.jsBridgeHandlerFactory
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.JsBridgePhotoFileProvider
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.isSizeLessThan
import com.wellaria.zenverex.uniweb.jsbridge.common.utils.toBase64
import com.wellaria.zenverex.videocompressor_core.VideoCompress
import com.bellarix.crashfix.ShadowToast
import org.json.JSONObject
import timber.log.Timber
import java.io.File

open class ShootJsBridge(
        private val webViewOwner: WebViewOwner,
        private val highQuality: Boolean,
        private val durationLimit: Int?,
        private val sizeLimit: Int?,
        private val videoCompressListener: VideoCompressListener?
) : JsBridgeHandler {

    /**
     * Returns true for "shoot" right away, although the video arrives later through the shootVideo
     * callback, and returns false for any other action so another handler can take it. If the
     * callback receives null, the page is never called back.
     */
    override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        if (action == "shoot") {
            webViewOwner.shootVideo(highQuality, durationLimit, sizeLimit) {
                try {
                    if (it != null) {
                        // The size threshold, checked with the unit "M": a clip under 1.5 is sent
                        // unchanged and skips compression.
                        val sizeVideoMb = 1.5
                        // 小于指定大小不压缩
                        if (it.isSizeLessThan(sizeVideoMb, "M")) {
                            callBack.onCallback(it.toBase64())
                        } else {
                            // If newVideoFile yields null, no compression starts and the page gets
                            // no reply.
                            val dst = JsBridgePhotoFileProvider.newVideoFile(webViewOwner.context, 2)
                            if (dst != null) {
                                doCompressVideo(webViewOwner, callBack, it, dst)
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Failures while encoding or preparing the file are only logged, and the page
                    // is not told.
                    Timber.tag("uniweb").e(t, "action")
                }
            }
            return true
        } else return false
    }

    /**
     * callBack is nullable, so a caller can compress without replying to a page. The
     * VideoCompressListener events still reach videoCompressListener either way.
     */
    internal fun doCompressVideo(webViewOwner: WebViewOwner, callBack: JsBridgeCallback?, original: File, outputMedia: File) {
        VideoCompress.compressVideo(original.path, outputMedia.path, object : VideoCompress.CompressListener {

            override fun onStart() {
                videoCompressListener?.onStart2()
            }

            // onSuccess2 runs even when encoding the output throws, because that error is caught
            // and logged first.
            override fun onSuccess() {
                try {
                    callBack?.onCallback(outputMedia.toBase64())
                } catch (t: Throwable) {
                    Timber.tag("uniweb").e(t)
                }
                videoCompressListener?.onSuccess2()
            }

            override fun onFail() {
                // The fallback limit of 2.0 is above the 1.5 compression threshold. For example, a
                // 1.8 "M" clip that fails to compress is sent unchanged, but a 3 "M" clip is not.
                // In that case the page gets no reply, and a toast appears only when no listener
                // is set. onFail2 runs in both branches.
                val fail = original.isSizeLessThan(2.0, "M")
                if (fail) {
                    try {
                        callBack?.onCallback(original.toBase64())
                    } catch (t: Throwable) {
                        Timber.tag("uniweb").e(t)
                    }
                } else if (videoCompressListener == null) {
                    ShadowToast.show(Toast.makeText(webViewOwner.context.applicationContext, R.string.message_error_video_compression_failed, Toast.LENGTH_SHORT))
                }
                videoCompressListener?.onFail2()
            }

            override fun onProgress(percent: Float) {
                videoCompressListener?.onProgress2(percent)
            }
        }).apply {
            // compressVideo returns the running AsyncTask, and the observer cancels it when the
            // owner is destroyed.
            webViewOwner.addObserverSafe(LifecycleTaskCancelObserver(this))
        }
    }

    /**
     * On ON_DESTROY it cancels with interruption allowed and then removes itself, so it acts at
     * most once.
     */
    private class LifecycleTaskCancelObserver(
            private val task: android.os.AsyncTask<*, *, *>
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                task.cancel(true)
                source.lifecycle.removeObserver(this)
            }
        }
    }

    /**
     * Mirrors the compression callbacks under suffixed names. These are optional hooks for the
     * host, and setting one also suppresses the failure toast.
     */
    interface VideoCompressListener {
        fun onStart2()
        fun onSuccess2()
        fun onFail2()
        fun onProgress2(percent: Float)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun factory(
                highQuality: Boolean = true,
                durationLimit: Int? = 12,
                sizeLimit: Int? = null,
                videoCompressListener: VideoCompressListener? = null
        ): JsBridgeHandlerFactory<WebViewOwner> {
            // Each created handler shares the same limits and listener. The defaults are high
            // quality, a duration limit of 12 and no size limit.
            return jsBridgeHandlerFactory("shoot") {
                ShootJsBridge(it, highQuality, durationLimit, sizeLimit, videoCompressListener)
            }
        }
    }
}
