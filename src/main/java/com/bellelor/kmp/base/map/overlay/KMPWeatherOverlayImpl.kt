/*
 * Shows a weather effect on the map as an overlay chosen by the ordinals of a weather type and an
 * intensity. When update receives a different pair, it swaps that overlay for a new one.
 */
package com.bellelor.kmp.base.map.overlay

import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherIntensity
import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherOverlayDelegate
import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherOverlayOptions
import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherType
import com.wellaria.zenverex.map.HLLMap
import com.wellaria.zenverex.map.model.WeatherOverlay

class KMPWeatherOverlayImpl(var hllMap: HLLMap, var options: KMPWeatherOverlayOptions) : KMPWeatherOverlayDelegate() {


    /**
     * Captured once from the options, so every replacement overlay keeps the original z-index.
     */
    private var zIndex: Float = options.zIndex.toFloat()

    /**
     * Stays null when the option is null, even though the overlay itself is added with 0 in that
     * case.
     */
    private var currentTypeOrdinal: Int? = options.type?.ordinal

    private var currentIntensityOrdinal: Int? = options.intensity?.ordinal

    private var weatherOverlay: WeatherOverlay


    init {
        // A missing type or intensity is passed as ordinal 0.
        weatherOverlay = hllMap.addWeather(
            options.type?.ordinal ?: 0,
            options.intensity?.ordinal ?: 0,
            zIndex
        );
    }


    override fun remove() {
        weatherOverlay.remove()
    }

    override fun update(type: KMPWeatherType, intensity: KMPWeatherIntensity) {
        // Compares against the type and intensity currently shown. An equal pair keeps the current
        // overlay.
        if (currentTypeOrdinal == type?.ordinal && currentIntensityOrdinal == intensity?.ordinal) {
            return
        }

        // The old overlay is removed before the replacement is added, so this object holds only
        // one overlay at a time.
        weatherOverlay.remove()
        weatherOverlay =
            hllMap.addWeather(type?.ordinal ?: 0, intensity?.ordinal ?: 0, zIndex)
        currentTypeOrdinal = type?.ordinal
        currentIntensityOrdinal = intensity?.ordinal

    }

}
