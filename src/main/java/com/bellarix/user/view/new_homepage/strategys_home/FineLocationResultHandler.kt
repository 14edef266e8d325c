/*
 * Turns a permission result into a plain completion callback: onFineLocationFinished runs on every
 * result, whether or not permission was granted.
 */
package com.bellarix.user.view.new_homepage.strategys_home

internal class FineLocationResultHandler(
    private val onFineLocationFinished: () -> Unit,
) : (Boolean, List<String>, List<String>) -> Unit {
    override fun invoke(
        granted: Boolean,
        deniedList: List<String>,
        otherList: List<String>,
    ) {
        onFineLocationFinished()
    }
}
