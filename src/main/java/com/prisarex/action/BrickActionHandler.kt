package com.prisarex.action

import android.view.View

interface BrickActionHandler {
    /**
     * @return true when the action is consumed
     */
    fun onAction(v: View?, action: String?, extra: Any?): Boolean
}
