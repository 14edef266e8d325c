/*
 * Puts the saved-address confirmation behind rideShareTabIntercept. The start-point checks run
 * only when the wrapped SelectCommonAddressConfirm is invoked. If agreementStrategy is null,
 * nothing happens.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import android.app.Activity
import com.wellaria.zenverex.xlmap.common.model.Stop

internal class SelectCommonAddressIntercept(
    private val strategy: HomeAMapStrategy,
    private val activity: Activity,
    private val stop: Stop?,
) : () -> Unit {
    override fun invoke() {
        strategy.agreementStrategy?.rideShareTabIntercept(
            SelectCommonAddressConfirm(
                strategy,
                activity,
                stop,
            )
        )
    }
}
