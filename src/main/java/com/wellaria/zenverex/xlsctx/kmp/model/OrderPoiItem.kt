package com.wellaria.zenverex.xlsctx.kmp.model

import com.wellaria.zenverex.map.common.model.LatLng

/**
 * All fields are nullable except cityId, which reads as 0 until a city is set.
 */
class OrderPoiItem {

    //地址POI
    var poiId : String? = null
    //地址名称
    var title : String? = null
    //地址
    var address : String? = null
    //经纬度
    var latLng : LatLng? = null
    //城市ID
    var cityId : Int = 0
    //POI来源 起点地址 OR 终点地址 or 途经点地址
    var poiSource : String? = null

    override fun toString(): String {
        return "KMPOrderPoiItem(poiId=$poiId, title=$title, address=$address, latLng=$latLng, cityId=$cityId, poiSource=$poiSource)"
    }


}
