/*
 * Contract for reporting startup time and reading a nullable startup optimize switch.
 */
package com.sydavex.third

interface IThirdDelegate {

    fun reportStartupTime(isInterrupt: Boolean, time: Long)

    fun getStartupOptimizeSwitch() : String?
}
