/*
 * Runs a callback only while the activity is neither finishing nor destroyed.
 */
package com.bellarix.module_order.view.elder.elder_home

import android.app.Activity

fun Activity.runIfActivityAlive(action: () -> Unit) {
    if (!isFinishing && !isDestroyed) {
        action()
    }
}
