/*
 * Holds one vehicle-and-driver record from JSON as an immutable value. Gson fills each property
 * from the key named in its @SerializedName, and Serializable lets the whole object pass through
 * Java serialization.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CarInfoModel(
    @SerializedName("vehicleColor")
    val vehicleColor: String,
    @SerializedName("physicsVehicleName")
    val physicsVehicleName: String,
    @SerializedName("licensePlate")
    val licensePlate: String,
    @SerializedName("phoneNo")
    val phoneNo: String,
    @SerializedName("nameXing")
    val nameXing: String,
    @SerializedName("vehicleSubtype")
    val vehicleSubtype: String,
    @SerializedName("driverFid")
    val driverFid: String,
    @SerializedName("carPhoneUrl")
    val carPhoneUrl: String,
    @SerializedName("carShowUrl")
    val carShowUrl: String,
    @SerializedName("driverIconMedalText")
    val driverIconMedalText: String,
    @SerializedName("driverPropURL")
    val driverPropURL: String,
    @SerializedName("hitMedalShow")
    val hitMedalShow: Boolean,
    @SerializedName("exposureMedalURL")
    val exposureMedalURL: String?,
    @SerializedName("havaDriverStory")
    val havaDriverStory: Boolean,
    @SerializedName("fulfillmentPlatformIcon")
    val fulfillmentPlatformIcon: String?
) : Serializable
