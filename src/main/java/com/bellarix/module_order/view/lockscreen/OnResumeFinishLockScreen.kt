/*
 * A suspending entry point that delegates to finishLockScreenActivity on the lock screen activity.
 */
package com.bellarix.module_order.view.lockscreen

suspend fun LockScreenActivity.onResumeFinishLockScreen() {
    finishLockScreenActivity()
}
