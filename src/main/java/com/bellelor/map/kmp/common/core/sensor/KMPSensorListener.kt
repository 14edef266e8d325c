/*
 * Callback that receives a course value, which may be null.
 */
package com.bellelor.map.kmp.common.core.sensor

interface KMPSensorListener {

    abstract fun onSensorDataChange(course: Double?)
}
