/*
 * Click action that opens start-address selection, passing 1 to gotoSelectStartAddress.
 */
package com.bellarix.user.view.new_homepage.strategys_home

internal class StartAddressClickAction(
    private val strategy: HomeAMapStrategy,
) : () -> Unit {
    override fun invoke() {
        strategy.gotoSelectStartAddress(1)
    }
}
