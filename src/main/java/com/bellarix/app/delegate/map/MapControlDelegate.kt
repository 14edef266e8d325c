/*
 * Answers the map library's remote config lookups by passing each key, type and default value to
 * HllConfigUtil and casting the result back to T.
 */
package com.bellarix.app.delegate.map

import com.wellaria.zenverex.map.common.IControlDelegate
import com.sydavex.third.config.mdap.HllConfigUtil

class MapControlDelegate : IControlDelegate {
    override fun <T : Any?> getControlConfig(key: String, classType: Class<T>, value: T): T {
        @Suppress("UNCHECKED_CAST")
        return HllConfigUtil.getValue(key, classType as Class<Any>, value as Any?) as T
    }
}
