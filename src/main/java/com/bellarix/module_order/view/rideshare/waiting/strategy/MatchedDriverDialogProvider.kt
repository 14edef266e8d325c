/*
 * Singleton factory that builds a new MatchedBargainDriverDialog on each call, for code expecting
 * a no-argument function that returns that dialog.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import com.bellarix.module_order.dialog.MatchedBargainDriverDialog

object MatchedDriverDialogProvider : () -> MatchedBargainDriverDialog {

    override fun invoke(): MatchedBargainDriverDialog {
        return MatchedBargainDriverDialog()
    }
}
