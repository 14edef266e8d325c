package com.prisarex

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.prisarex.action.BrickActionHandler

/**
 * Per-page context handed to the brick views: the action handlers and the lifecycle owner.
 */
class BrickContext {

    var lifecycleOwner: LifecycleOwner? = null

    private val actionHandlers: MutableList<BrickActionHandler> = ArrayList()

    fun addActionHandler(handler: BrickActionHandler) {
        actionHandlers.add(handler)
    }

    /**
     * Handlers are asked in the order they were added; the first that returns true consumes the action.
     */
    fun dispatchAction(view: View?, action: String?, extra: Any?): Boolean {
        return actionHandlers.toList().any { it.onAction(view, action, extra) }
    }
}
