/*
 * Priority weights for queued dialogs; larger values are shown first.
 */
package com.bellarix.user.view.ads

enum class DialogWeight(val value : Int) {
    AGREEMENT(30),
    NEW(18),
    NORMAL(10),
    GUIDE(4)
}
