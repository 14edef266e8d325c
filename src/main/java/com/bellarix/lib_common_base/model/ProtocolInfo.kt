/*
 * Names a protocol and its url, both nullable as read by Gson, in a Java-serializable class.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProtocolInfo(
  @SerializedName("protocolName")
  val protocolName: String?,
  @SerializedName("protocolUrl")
  val protocolUrl: String?
):Serializable
