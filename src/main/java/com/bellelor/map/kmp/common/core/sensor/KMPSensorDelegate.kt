/*
 * Abstract factory that creates sensor client delegates.
 */
package com.bellelor.map.kmp.common.core.sensor

/**
 * <p> 系统陀螺仪
 */
abstract class KMPSensorDelegate {

    abstract fun createSensorClient(): KMPSensorClientDelegate

}
