/*
 * Evaluate-dialog dismiss callback; only a true result starts the owner's app-score check.
 */
package com.bellarix.module_order.widget

internal class AppScoreResultHandler(private val owner: XlOrderFinishLayoutNew) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            owner.checkAppScore()
        }
    }
}
