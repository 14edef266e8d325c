package com.wellaria.zenverex.uniweb.jsbridge

/**
 * Keeps one shared list of execute listeners, which code in this module reads through
 * jsbridgeListener. Adding the same listener twice stores it twice, and remove drops only one
 * occurrence.
 */
object JsBridgeUtils {

    private val jsBridgeListeners = arrayListOf<JsBridgeExecuteListene>()

    internal val jsbridgeListener get() = jsBridgeListeners

    fun addJsBridgeListener(listener: JsBridgeExecuteListene){
        jsBridgeListeners.add(listener)
    }

    fun removeJsBridgeListener(listener: JsBridgeExecuteListene){
        jsBridgeListeners.remove(listener)
    }

    interface JsBridgeExecuteListene {
        fun onExecuteStart(action: String)
        fun onExecuteEnd(action: String)
    }

}
