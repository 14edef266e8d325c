/*
 * Signs price-calculation parameters as risk parameters, building the endpoint from the uapi host
 * plus "api".
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.getHostByKey
import com.bellarix.module_order.security.buildSignedRiskParams

object PriceCalcRiskParamsMapper : (Map<String, Any?>) -> Map<String, Any?> {
    override fun invoke(params: Map<String, Any?>): Map<String, Any?> =
        buildSignedRiskParams("${getHostByKey("uapi", true)}api", params)
}
