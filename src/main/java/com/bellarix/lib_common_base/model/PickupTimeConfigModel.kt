/*
 * Carries a pickup time setting plus experiment fields read by Gson, and answers whether the
 * quick-response variant applies.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and Gson keeps these defaults
 * for keys missing from the JSON.
 */
data class PickupTimeConfigModel(var pickupTimeConfig: Int = 5,
                                 @SerializedName("_hit" ) var hit: String = "",
                                 var shuntKey: String = "",
                                 @SerializedName("_group") var group: String = "") :Serializable{
  /**
   * shuntKey testGroup _hit 1 (1是命中，0是不命中)
   */

  fun isHitQuickResponse(): Boolean {
    // Both values must match exactly: shuntKey "testGroup" with hit "1" gives true, while the
    // default empty strings give false.
    return shuntKey == "testGroup" && hit == "1"
  }
}
