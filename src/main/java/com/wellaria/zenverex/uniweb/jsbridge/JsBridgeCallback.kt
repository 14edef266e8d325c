package com.wellaria.zenverex.uniweb.jsbridge

/**
 * Sends a reply to the page; an array given as one value is sent as its items.
 */
interface JsBridgeCallback {
    fun onCallback(vararg data: Any?)
}

/**
 * Given for calls that carry no callback name: replies are dropped.
 */
open class EmptyJsBridgeCallback : JsBridgeCallback {
    override fun onCallback(vararg data: Any?) {
    }
}
