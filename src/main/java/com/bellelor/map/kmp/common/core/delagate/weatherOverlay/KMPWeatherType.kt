/*
 * Weather kinds with integer codes 0 to 3, plus lookup and validity checks in the same form as
 * KMPWeatherIntensity.
 */
package com.bellelor.map.kmp.common.core.delagate.weatherOverlay

enum class KMPWeatherType(val code: Int) {
    RAIN(0),
    SNOWY(1),
    HAZE(2),
    DUST(3);

    companion object {
        private val maxCode = entries.maxOf { it.code }
        private val minCode = entries.minOf { it.code }

        /**
         * Null or unmatched codes map to RAIN; e.g. fromCode(9) gives RAIN.
         */
        fun fromCode(code: Int?): KMPWeatherType {
            if (code == null) {
                return RAIN
            }
            return entries.find { it.code == code } ?: RAIN
        }

        /**
         * Only null gives false, as every entry's code lies between the computed min and max.
         */
        fun isValid(weatherType: KMPWeatherType?): Boolean {
            if (weatherType == null) return false
            return weatherType.code in minCode..maxCode
        }
    }
}
