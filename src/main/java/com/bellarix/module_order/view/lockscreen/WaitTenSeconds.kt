/*
 * Suspends the calling coroutine for ten seconds using delay, without blocking its thread.
 */
package com.bellarix.module_order.view.lockscreen

import kotlinx.coroutines.delay

suspend fun waitTenSeconds() {
    delay(10000)
}
