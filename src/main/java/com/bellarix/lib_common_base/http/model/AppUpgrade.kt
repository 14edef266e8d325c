/*
 * Serializable holder that Gson fills from the upgrade JSON; every field is a nullable string, so
 * version numbers, size and the open-market flag arrive as text.
 */
package com.bellarix.lib_common_base.http.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppUpgrade : Serializable {

    @SerializedName("apkUrl")
    var apkUrl: String? = ""

    @SerializedName("minRevision_android")
    var minVersion: String? = "0"

    @SerializedName("maxRevision_android")
    var maxVersion: String? = "0"

    @SerializedName("pkgSize")
    var pkgSize: String? = "0"

    @SerializedName("pkgMsg")
    var pkgMsg: String? = ""

    /**
     * Gson builds this class through its no-arg constructor, so a missing key keeps its default,
     * while an explicit JSON null leaves the field null.
     */
    @SerializedName("isOpenMarket")
    var isOpenMarket: String? = "false"
}
