/*
 * Pairs a sequence number with a progress value kept as text; unlike the other models here, it is
 * not Serializable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName

data class ProgressInfo(
  @SerializedName("curSeq")
  val curSeq: Int,
  @SerializedName("progressValue")
  val progressValue: String
)
