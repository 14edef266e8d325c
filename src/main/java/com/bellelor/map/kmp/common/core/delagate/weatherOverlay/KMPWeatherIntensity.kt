/*
 * Weather intensity levels with integer codes 0 to 3, plus lookup and validity checks.
 */
package com.bellelor.map.kmp.common.core.delagate.weatherOverlay

enum class KMPWeatherIntensity(val code: Int) {
    LIGHT(0),
    MODERATE(1),
    HEAVY(2),
    STORM(3);

    companion object {
        private val maxCode = entries.maxOf { it.code }
        private val minCode = entries.minOf { it.code }

        /**
         * Null or unmatched codes fall back to LIGHT, so fromCode(7) returns LIGHT instead of
         * failing.
         */
        fun fromCode(code: Int?): KMPWeatherIntensity {
            if (code == null) {
                return LIGHT
            }
            return entries.find { it.code == code } ?: LIGHT
        }

        /**
         * Only null gives false, as every entry's code lies between the computed min and max.
         */
        fun isValid(intensity: KMPWeatherIntensity?): Boolean {
            if (intensity == null) return false
            return intensity.code in minCode..maxCode
        }
    }
}
