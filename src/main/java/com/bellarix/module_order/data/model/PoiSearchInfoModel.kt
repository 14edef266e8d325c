/*
 * Wraps a PoiInfo under the poiInfo key and defaults to an empty PoiInfo.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

data class PoiSearchInfoModel(
        @SerializedName("poiInfo")
        val poiInfo: PoiInfo = PoiInfo()
)
