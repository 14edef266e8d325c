/*
 * Turns Android rotation-vector sensor events into a heading in degrees and sends it to every
 * registered KMPSensorListener. start registers one SensorEventListener at UI rate, and stop and
 * destroy both unregister that same listener. Each event is converted to an azimuth, normalized to
 * 0..360, and reported as 360 minus that value, but only after it moves more than one degree from
 * the last reported heading. Adding or removing consumers only edits the list and never changes
 * the sensor registration.
 */
package com.bellelor.kmp.common.delagate.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.bellelor.map.kmp.common.core.sensor.KMPSensorClientDelegate
import com.bellelor.map.kmp.common.core.sensor.KMPSensorListener
import com.wellaria.zenverex.map.common.util.Utils
import kotlin.math.abs

class KMPSensorClientDelegateImpl : KMPSensorClientDelegate() {

    private val sensorManager = Utils.getApplication()
        .getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private val mapSensorListeners: MutableList<KMPSensorListener?> = ArrayList()
    /**
     * Scratch buffers that every event overwrites, so no arrays are allocated per event.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientation = FloatArray(3)

    private val listener: SensorEventListener = object : SensorEventListener {
        // Starts at 0, so a first heading within one degree of 0 (say 0.5°) is not delivered until
        // it moves further.
        private var lastBearingDeg = 0.0

        override fun onSensorChanged(event: SensorEvent?) {
            val sensor = event?.sensor
            if (event == null || sensor == null || sensor.type != Sensor.TYPE_ROTATION_VECTOR) return
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
            SensorManager.getOrientation(rotationMatrix, orientation)
            // orientation[0] is the azimuth in radians in -π..π, so e.g. -0.5 rad becomes -28.6°
            // and then 331.4° after the wrap below.
            var bearingDeg = Math.toDegrees(orientation[0].toDouble())
            if (bearingDeg < 0) {
                bearingDeg += 360.0
            }
            // Only notify when the heading changed by more than one degree
            if (abs(bearingDeg - lastBearingDeg) > 1) {
                mapSensorListeners.forEach {
                    // This reverses the direction of the angle: 331.4° is reported as 28.6°, and a
                    // bearing of exactly 0 would be reported as 360.
                    it?.onSensorDataChange((360 - bearingDeg))
                }
                lastBearingDeg = bearingDeg
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun addSensorListener(listener: KMPSensorListener) {
        mapSensorListeners.add(listener)
    }

    override fun destroy() {
        sensorManager.unregisterListener(listener)
    }

    override fun removeSensorListener(listener: KMPSensorListener) {
        mapSensorListeners.remove(listener)
    }

    override fun start(): Boolean {
        // The Boolean from registerListener is passed straight back, so callers see false when the
        // rotation-vector sensor cannot be enabled.
        return sensorManager.registerListener(
            listener,
            sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    override fun stop() {
        sensorManager.unregisterListener(listener)
    }

}
