/*
 * Abstract weather overlay contract: update applies a type and intensity, and remove takes the
 * overlay away.
 */
package com.bellelor.map.kmp.common.core.delagate.weatherOverlay

abstract class KMPWeatherOverlayDelegate {

    abstract fun update(type: KMPWeatherType, intensity: KMPWeatherIntensity)

    abstract fun remove()
}
