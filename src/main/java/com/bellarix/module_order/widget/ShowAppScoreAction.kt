/*
 * Callback that shows the app-store score dialog with the owner's context.
 */
package com.bellarix.module_order.widget

internal class ShowAppScoreAction(private val owner: XlOrderFinishLayoutNew) : () -> Unit{
    override fun invoke(){
        owner.showAppScore(owner.context)
    }
}
