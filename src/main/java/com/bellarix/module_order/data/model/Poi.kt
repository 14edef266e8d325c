/*
 * Describes one place record read from JSON with Gson, one constructor property per JSON key,
 * named through @SerializedName rather than by the Kotlin property name. Nested objects go into
 * BizExt, IndoorData, Children and Photo, while keys whose shape is left open are typed Any or
 * List<Any>. Every property has a default, so a record can also be built empty in code.
 */
package com.bellarix.module_order.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson can call that constructor, so a key that is absent from the JSON keeps its
 * default, such as "" or an empty list, instead of staying null. For a property typed Any, Gson
 * stores whatever the JSON held: a String, a Double for a number, a List for an array or a map for
 * an object. Readers must check the runtime type before casting it.
 */
data class Poi(
    @SerializedName("adcode")
    val adcode: String = "",
    @SerializedName("address")
    val address: Any = Any(),
    @SerializedName("adname")
    val adname: String = "",
    @SerializedName("biz_ext")
    val bizExt: BizExt = BizExt(),
    @SerializedName("biz_type")
    val bizType: Any = Any(),
    @SerializedName("business_area")
    val businessArea: Any = Any(),
    @SerializedName("children")
    val children: List<Children> = listOf(),
    @SerializedName("childtype")
    val childtype: Any = Any(),
    @SerializedName("citycode")
    val citycode: String = "",
    @SerializedName("cityname")
    val cityname: String = "",
    @SerializedName("discount_num")
    val discountNum: String = "",
    @SerializedName("distance")
    val distance: List<Any> = listOf(),
    @SerializedName("email")
    val email: List<Any> = listOf(),
    @SerializedName("entr_location")
    val entrLocation: Any = Any(),
    @SerializedName("event")
    val event: List<Any> = listOf(),
    @SerializedName("exit_location")
    val exitLocation: List<Any> = listOf(),
    @SerializedName("gridcode")
    val gridcode: String = "",
    @SerializedName("groupbuy_num")
    val groupbuyNum: String = "",
    @SerializedName("id")
    val id: String = "",
    @SerializedName("importance")
    val importance: List<Any> = listOf(),
    @SerializedName("indoor_data")
    val indoorData: IndoorData = IndoorData(),
    @SerializedName("indoor_map")
    val indoorMap: String = "",
    @SerializedName("location")
    val location: String = "",
    @SerializedName("match")
    val match: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("navi_poiid")
    val naviPoiid: Any = Any(),
    @SerializedName("parent")
    val parent: Any = Any(),
    @SerializedName("pcode")
    val pcode: String = "",
    @SerializedName("photos")
    val photos: List<Photo> = listOf(),
    @SerializedName("pname")
    val pname: String = "",
    @SerializedName("poiweight")
    val poiweight: List<Any> = listOf(),
    @SerializedName("postcode")
    val postcode: Any = Any(),
    @SerializedName("recommend")
    val recommend: String = "",
    @SerializedName("shopid")
    val shopid: List<Any> = listOf(),
    @SerializedName("shopinfo")
    val shopinfo: String = "",
    @SerializedName("tag")
    val tag: List<Any> = listOf(),
    @SerializedName("tel")
    val tel: Any = Any(),
    @SerializedName("timestamp")
    val timestamp: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("typecode")
    val typecode: String = "",
    @SerializedName("website")
    val website: List<Any> = listOf()
)
