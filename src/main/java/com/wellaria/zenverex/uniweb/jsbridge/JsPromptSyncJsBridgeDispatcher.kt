package com.wellaria.zenverex.uniweb.jsbridge

import org.json.JSONObject
import timber.log.Timber

/**
 * Answers JavaScript prompt calls synchronously by routing a JSON message to the first
 * SyncJsBridgeHandler that claims it. dispatchJsPrompt parses the message and checks its action
 * and sync flag. It then walks the factories in list order, creating each handler on first use and
 * caching it per factory. A handler that returns true ends dispatch with true. If no handler
 * claims a sync call, result receives finallyCallData and the method still returns false.
 */
open class JsPromptSyncJsBridgeDispatcher<T>(
    private val webViewOwner: T,
    private val jsBridgeHandlerFactors: List<SyncJsBridgeHandlerFactory<T>>,
    private val finallyCallData: String? = null
) {

    /**
     * Keyed by factory instance, so each factory's create runs at most once per dispatcher, and
     * its handler is reused for later prompts even if it declined earlier ones.
     */
    private val jsBridgeHandlerMap =
        hashMapOf<SyncJsBridgeHandlerFactory<T>, SyncJsBridgeHandler>()

    fun dispatchJsPrompt(
        url: String?,
        message: String?,
        defaultValue: String?,
        result: (String?) -> Unit
    ): Boolean {

        if (!message.isNullOrBlank()) {
            var jsonObject: JSONObject? = null
            var action: String? = null
            var isSyncJsBridgeCall = false
            try {
                // If parsing fails, the error is logged and jsonObject stays null, so result is
                // never invoked and the method returns false.
                jsonObject = JSONObject(message)
                action = jsonObject.optString("action")
                isSyncJsBridgeCall = checkSyncJsBridge(jsonObject)
            } catch (t: Throwable) {
                Timber.tag("uniweb").e(t)
            }

            if (jsonObject != null) {
                if (!action.isNullOrBlank()) {
                    if (isSyncJsBridgeCall) {

                        for (factory in jsBridgeHandlerFactors) {

                            if (factory.actions.contains(action)) {

                                val handler = jsBridgeHandlerMap.getOrPut(factory) {
                                    factory.create(webViewOwner)
                                }

                                if (handler.handler(action, jsonObject, result)) {
                                    Timber.tag("uniweb")
                                        .d(
                                            "onJsPrompt:%s , handler:%s",
                                            message.subTimberLog(),
                                            handler.javaClass.name
                                        )
                                    return true
                                }

                            }

                        }

                        // Reached when no matching handler returned true; result gets
                        // finallyCallData, which is null by default, so the JavaScript side always
                        // receives an answer.
                        result.invoke(finallyCallData)

                    }
                }


            }


        }
        return false

    }

    /**
     * Open so subclasses can test a different flag; with this default, a message with no isHLL key
     * counts as not synchronous.
     */
    open fun checkSyncJsBridge(jsonObject: JSONObject): Boolean =
        jsonObject.optBoolean("isHLL")

    /**
     * Runs the same parsing and checks as dispatchJsPrompt without dispatching. For example,
     * {"action":"a","isHLL":true} gives true, while an empty action or a missing flag gives false.
     */
    fun isSyncJsBridgeCall(message: String?): Boolean {
        var isSyncJsBridgeCall = false
        if (!message.isNullOrBlank()) {
            var jsonObject: JSONObject? = null
            var action: String? = null
            try {
                jsonObject = JSONObject(message)
                action = jsonObject.optString("action")
                isSyncJsBridgeCall = checkSyncJsBridge(jsonObject)
            } catch (t: Throwable) {
                Timber.tag("uniweb").e(t)
            }

            if (jsonObject != null) {
                if (!action.isNullOrBlank()) {
                    if (isSyncJsBridgeCall) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Merges the actions of all factories through a set, so an action listed by two factories
     * appears once; the order of the result is not defined.
     */
    fun getAllActions(): List<String> {

        return hashSetOf<String>().also {
            for (factory in jsBridgeHandlerFactors) {
                it.addAll(factory.actions)
            }
        }.toList()

    }

}
