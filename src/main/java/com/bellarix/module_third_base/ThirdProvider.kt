/*
 * Supplies IThirdProvider's coordinates by passing through LbsManager's last WGS84 location, which
 * may be null.
 */
package com.bellarix.module_third_base

import com.sydavex.third_lbs.location.LbsManager
import com.bellarix.lib_common_base.module.IThirdProvider

class ThirdProvider : IThirdProvider {
    override fun getLatLng(): Pair<Double, Double>? {
        return LbsManager.locator.getLastWGS84Location()
    }
}
