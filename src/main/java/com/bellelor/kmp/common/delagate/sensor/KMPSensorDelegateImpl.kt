/*
 * Factory that creates a new rotation-vector sensor client, with its own Android listener, on each
 * call.
 */
package com.bellelor.kmp.common.delagate.sensor

import com.bellelor.map.kmp.common.core.sensor.KMPSensorClientDelegate
import com.bellelor.map.kmp.common.core.sensor.KMPSensorDelegate

class KMPSensorDelegateImpl : KMPSensorDelegate() {

    override fun createSensorClient(): KMPSensorClientDelegate {
        return KMPSensorClientDelegateImpl()
    }

}
