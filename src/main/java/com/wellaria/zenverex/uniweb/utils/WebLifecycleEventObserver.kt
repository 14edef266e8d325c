package com.wellaria.zenverex.uniweb.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.smtt.sdk.WebView

/**
 * Resumes, pauses and destroys the web view with the lifecycle it is bound to.
 */
class WebLifecycleEventObserver(private val webView: WebView) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> webView.onResume()
            Lifecycle.Event.ON_PAUSE -> webView.onPause()
            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                webView.destroy()
            }
            else -> {}
        }
    }
}
