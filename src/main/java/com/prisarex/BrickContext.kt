package com.prisarex

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.prisarex.action.BrickActionHandler

/**
 * Per-page context handed to the brick views: the action handlers and the lifecycle owner.
 */
class BrickContext {

    var lifecycleOwner: LifecycleOwner? = null

    /**
     * The page is shown in a bottom sheet (its lists then keep the sheet from refreshing while touched).
     */
    var bottomSheet: Boolean = false

    fun isBottomSheet(): Boolean = bottomSheet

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
