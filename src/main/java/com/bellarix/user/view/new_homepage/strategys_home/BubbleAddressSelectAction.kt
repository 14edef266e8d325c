/*
 * Click action that opens start-address selection, passing 5 to gotoSelectStartAddress.
 */
package com.bellarix.user.view.new_homepage.strategys_home

internal class BubbleAddressSelectAction(
    private val strategy: HomeAMapStrategy,
) : () -> Unit {
    override fun invoke() {
        strategy.gotoSelectStartAddress(5)
    }
}
