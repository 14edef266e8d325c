/*
 * Normalizes city names by stripping the city suffix.
 */
package com.sydavex.base.util

object CityUtil {

    /**
     * 删除城市名字中的 `市`
     */
    fun deleteCityNameSuffix(cityName: String?): String {
        if (cityName.isNullOrBlank()) return ""
        return cityName.replace("市", "")
    }
}
