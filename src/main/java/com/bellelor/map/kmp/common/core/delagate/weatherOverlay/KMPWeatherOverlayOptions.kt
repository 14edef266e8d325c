/*
 * Mutable overlay settings; type and intensity start null, and zIndex defaults to 400.
 */
package com.bellelor.map.kmp.common.core.delagate.weatherOverlay

class KMPWeatherOverlayOptions {
    var type: KMPWeatherType? = null
    var intensity: KMPWeatherIntensity? = null
    var zIndex: Int = 400
}
