/*
 * Abstract sensor client with a lifecycle (start, stop, destroy) and registration and removal of
 * listeners.
 */
package com.bellelor.map.kmp.common.core.sensor

abstract class KMPSensorClientDelegate {

    abstract fun start(): Boolean

    abstract fun stop()

    abstract fun destroy()

    abstract fun addSensorListener(listener: KMPSensorListener);

    abstract fun removeSensorListener(listener: KMPSensorListener);

}
