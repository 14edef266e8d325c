/*
 * Click action that hands end-address selection to the strategy, supplying the activity it was
 * built with.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity

internal class EndAddressClickAction(
    private val strategy: HomeAMapStrategy,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        strategy.gotoSelectEndAddress(activity)
    }
}
