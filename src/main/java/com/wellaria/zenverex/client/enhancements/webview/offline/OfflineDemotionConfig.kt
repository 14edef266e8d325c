/*
 * Reads the offline switch and the disabled business list from the global config. The switch
 * counts as on only for "1", and a null list means no business is disabled.
 */
package com.wellaria.zenverex.client.enhancements.webview.offline

import com.wellaria.zenverex.client.enhancements.webview.argus.EnhWebMarsGlobalConfig

object OfflineDemotionConfig {

    @JvmStatic
    fun isOpenSwitch(): Boolean {
        return "1" == EnhWebMarsGlobalConfig.getSwitchConfig()
    }


    @JvmStatic
    fun isBisNameForDisableList(bisName: String?): Boolean {
        return EnhWebMarsGlobalConfig.getDisableListConfig()?.contains(bisName) == true
    }
}
