package com.sydavex.base.config

import com.google.gson.annotations.SerializedName
import com.bellarix.security.module.BannerModel
import java.io.Serializable

/**
 * Gson model of the security-center config, where the JSON key "banner" feeds banners and either
 * list may be null.
 */
data class  MdapSecurityCenter(
    @SerializedName("reasons") val reasons: List<CallReasons>?,
    @SerializedName("banner") val banners: List<BannerModel>?
) : Serializable
