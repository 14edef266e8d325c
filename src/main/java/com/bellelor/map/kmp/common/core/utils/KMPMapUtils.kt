/*
 * Returns the string key for a KMPMapType; a null type gets the same key as MAP_TYPE_DMK,
 * "zenverex".
 */
package com.bellelor.map.kmp.common.core.utils

import com.bellelor.map.kmp.common.core.model.KMPMapType

class KMPMapUtils {
    companion object{
        fun getMapType(mapType: KMPMapType?): String{
            return when (mapType) {
                KMPMapType.MAP_TYPE_BD -> "baidu"
                KMPMapType.MAP_TYPE_GD -> "gaode"
                KMPMapType.MAP_TYPE_DMK -> "zenverex"
                null -> "zenverex"
            }
        }
    }
}
