/*
 * Singleton callback that records a startup-trace interrupt with the label for the home phone
 * permission request.
 */
package com.bellarix.user.view.new_homepage.strategys_home

import com.sydavex.third.startup.XLStartupTrace

internal object FineLocationRequestInterrupt : () -> Unit {
    override fun invoke() {
        XLStartupTrace.interrupt("home phone requestPermission")
    }
}
