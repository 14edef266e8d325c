/*
 * A suspending wrapper that finishes the lock screen activity when it is called.
 */
package com.bellarix.module_order.view.lockscreen

suspend fun LockScreenActivity.finishActivity() {
    finish()
}
