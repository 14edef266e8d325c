/*
 * One order location whose latLng getter checks the stored coordinates on every read with
 * KMPLatLonUtils.isValid, logs invalid ones and returns null for them, so the order models treat
 * invalid points as missing.
 */
package com.bellelor.map.kmp.track.common.model

import com.bellelor.map.kmp.common.core.delagate.log.KMPLogUtils
import com.bellelor.map.kmp.common.core.model.KMPLatLng
import com.bellelor.map.kmp.common.core.utils.KMPLatLonUtils

class KMPOrderPoiItem {
    var poiId: String? = null
    var title: String? = null
    var address: String? = null

    /**
     * 经纬度，坐标无效时返回 null
     */
    var latLng: KMPLatLng? = null
        get() {
            // The backing field keeps the invalid value, so each read repeats the check and writes
            // another log entry.
            val latLng = field
            if (latLng != null && !KMPLatLonUtils.isValid(latLng.latitude, latLng.longitude)) {
                KMPLogUtils.offlineLog(
                    "KMPOrderPoiItem",
                    "invalid lat=${latLng.latitude},invalid lon=${latLng.longitude}"
                )
                return null
            }
            return latLng
        }
    var cityId: Int = 0
    var poiSource: String? = null

    override fun toString(): String {
        // $latLng goes through the getter, so invalid coordinates print as null.
        return "KMPOrderPoiItem(poiId=$poiId, title=$title, address=$address, latLng=$latLng, cityId=$cityId, poiSource=$poiSource)"
    }


}
