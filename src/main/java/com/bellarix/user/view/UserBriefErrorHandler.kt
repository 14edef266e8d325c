/*
 * A failure callback that does nothing with any of its arguments.
 */
package com.bellarix.user.view

internal object UserBriefErrorHandler : (Int, String?, Boolean) -> Unit {
    override fun invoke(p1: Int, p2: String?, p3: Boolean) {
    }
}
