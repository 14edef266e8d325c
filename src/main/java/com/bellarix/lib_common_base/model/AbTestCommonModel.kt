/*
 * Carries experiment settings that Gson reads from JSON, one field per @SerializedName key; every
 * key except ads_trace_layer is nullable.
 */
package com.bellarix.lib_common_base.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Java serialization of this class works only if each nested settings type is also Serializable.
 */
data class AbTestCommonModel(
    @SerializedName("ads_trace_layer")
    val adsTraceLayer: AdsTraceLayer,
    @SerializedName("default_apply_express")
    var defaultApplyExpress: DefaultApplyExpress?  = null,
    @SerializedName("loaded_add_donate")
    var loadedAddDonate: LoadedAddDonate?  = null,
    @SerializedName("dispatch_fee_popup")
    var dispatchFeePopup: DispatchFeePopup?  = null,
    @SerializedName("give_amt_expire")
    var giveAmtExpire: GiveAmtExpire?  = null,
    @SerializedName("login_page_ads")
    var loginPageAds: LoginPageAds?  = null
) : Serializable
