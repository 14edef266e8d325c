/*
 * Singleton callback that records a startup-trace interrupt with the label for the home location
 * permission request.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import com.sydavex.third.startup.XLStartupTrace

internal object LocationRequestInterrupt : () -> Unit {
    override fun invoke() {
        XLStartupTrace.interrupt("home location requestPermission")
    }
}
