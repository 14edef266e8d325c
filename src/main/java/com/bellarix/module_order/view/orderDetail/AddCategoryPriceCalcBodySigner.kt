/*
 * Signs an add-category price-calculation request body by passing it to buildSignedRiskParams
 * together with the "uapi" host plus "api", and returns the signed map.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.config.getHostByKey
import com.bellarix.module_order.security.buildSignedRiskParams

internal object AddCategoryPriceCalcBodySigner : (Map<String, Any>) -> Map<String, Any> {
    override operator fun invoke(it: Map<String, Any>): Map<String, Any> {
        return buildSignedRiskParams(getHostByKey("uapi", true) + "api", it)
    }
}
