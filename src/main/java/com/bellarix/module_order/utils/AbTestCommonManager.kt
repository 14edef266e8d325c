/*
 * Caches the latest A/B test model for each screen type and turns it into yes/no checks.
 * ABTestCommonRepo writes to it through update, and the hit functions read the LAUNCHER,
 * ORDER_CONFIRM or ORDER_DETAIL entry. Most return false until a model is stored, but
 * hitLoginPageAds returns null, so callers can tell "not loaded" apart from "not hit".
 */
package com.bellarix.module_order.utils

import com.bellarix.lib_common_base.model.AbTestCommonModel

object AbTestCommonManager {
    /**
     * The constructor parameter is not stored as a property, so Type.name still returns the
     * constant name, such as "LAUNCHER".
     */
    enum class Type(name: String) {
        ORDER_DETAIL("详情页AB"),
        ORDER_CONFIRM("下单页AB"),
        LAUNCHER("首页")
    }

    private var abMap = linkedMapOf<Type, AbTestCommonModel?>()

    fun update(type: Type, model: AbTestCommonModel?) {
        abMap[type] = model
    }

    private val launcher: AbTestCommonModel?
        get() {
            return abMap[Type.LAUNCHER]
        }

    fun hitLoginPageAds(): Boolean? {
        return launcher?.loginPageAds?.isHit()
    }

    private val orderConfirm: AbTestCommonModel?
        get() {
            return abMap[Type.ORDER_CONFIRM]
        }

    fun hitAdsTraceAB(): Boolean {
        return orderConfirm?.adsTraceLayer?.testGroup() ?: false
    }

    fun orderDetail(): AbTestCommonModel? {
        return abMap[Type.ORDER_DETAIL]
    }

    fun hitLoadedAddDonate(): Boolean {
        return orderDetail()?.loadedAddDonate?.isHit() ?: false
    }

    fun hitAbtestDispatchFeePopup(): Boolean {
        return launcher?.dispatchFeePopup?.testGroup() ?: false
    }

    fun hitGiveAmtExpire(): Boolean {
        return launcher?.giveAmtExpire?.isHit() ?: false
    }
}
