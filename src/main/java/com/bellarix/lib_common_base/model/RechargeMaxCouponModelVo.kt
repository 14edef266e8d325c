/*
 * Serializable Gson model carrying the isDegradationOldVersion boolean and an Int
 * maxRechargeCouponValue, both non-null and without defaults.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeMaxCouponModelVo(
    @SerializedName("isDegradationOldVersion")
    val isDegradationOldVersion: Boolean,

    @SerializedName("maxRechargeCouponValue")
    val maxRechargeCouponValue: Int

) : Serializable
