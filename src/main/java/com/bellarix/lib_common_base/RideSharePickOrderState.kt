/*
 * Stages of a pick order, each with a fixed integer code from 0 to 2.
 */
package com.bellarix.lib_common_base

enum class RideSharePickOrderState (val value: Int) {
    NOT_YET(0),
    ONGOING(1),
    DONE(2)
}
