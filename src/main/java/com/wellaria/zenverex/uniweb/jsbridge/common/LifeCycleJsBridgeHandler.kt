/*
 * Base class for JS bridge handlers that are tied to the WebView owner's lifecycle. The observer
 * is registered when the handler is constructed and again before each action, until
 * addObserverSafe succeeds. After that, actions go to handlerWithLife and lifecycle events go to
 * onStateChanged.
 */
package com.wellaria.zenverex.uniweb.jsbridge.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeCallback
import com.wellaria.zenverex.uniweb.jsbridge.JsBridgeHandler
import com.wellaria.zenverex.uniweb.jsbridge.common.owner.WebViewOwner
import org.json.JSONObject
import timber.log.Timber

abstract class LifeCycleJsBridgeHandler(val webViewOwner: WebViewOwner) : JsBridgeHandler {

    /**
     * Becomes true only when addObserverSafe returns true, which stops a second observer from
     * being registered.
     */
    private var isAddObserverDone = false

    init {
        checkLifeObserver()
    }

    /**
     * This method is final, so every action passes through the registration check before
     * handlerWithLife runs.
     */
    final override fun handler(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean {
        checkLifeObserver()
        return handlerWithLife(action, data, callBack)
    }

    // Registers the lifecycle observer once; retried on each call until the owner accepts it
    private fun checkLifeObserver() {
        if (isAddObserverDone) return
        isAddObserverDone = webViewOwner.addObserverSafe(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

                Timber.tag("uniweb").d("LifeCycleJsBridgeHandler>onStateChanged: event=${event.name}")

                // Passing the anonymous observer itself lets a subclass identify or remove this
                // registration.
                this@LifeCycleJsBridgeHandler.onStateChanged(this, source, event)
            }
        })
    }

    abstract fun handlerWithLife(action: String, data: JSONObject, callBack: JsBridgeCallback): Boolean
    abstract fun onStateChanged(observer: LifecycleEventObserver, source: LifecycleOwner, event: Lifecycle.Event)
}
