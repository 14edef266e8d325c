/*
 * Receives the resulting weather overlay delegate when adding the overlay finishes.
 */
package com.bellelor.map.kmp.common.core.delagate.map

import com.bellelor.map.kmp.common.core.delagate.weatherOverlay.KMPWeatherOverlayDelegate

abstract class KMPWeatherOverlayCallback {
    abstract fun onFinish(overlay: KMPWeatherOverlayDelegate)
}
