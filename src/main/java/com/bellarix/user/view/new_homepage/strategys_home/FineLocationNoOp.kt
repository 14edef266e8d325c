/*
 * Shareable singleton for any parameter typed () -> Unit; invoking it changes nothing.
 */
package com.bellarix.user.view.new_homepage.strategys_home

/**
 * 空操作回调。
 */
internal object FineLocationNoOp : () -> Unit {
    override fun invoke() {
    }
}
