/*
 * Acts as a risk-parameter hook for price requests. It hands the incoming parameter map to
 * repository.priceRiskParams and returns that result unchanged.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.getHostByKey

class PriceCalculationRiskParamsCallback (private val repository: OrderConfirmRepository) : ((Map<String, Any>) -> Map<String, Any>){
    override fun invoke(param: Map<String, Any>): Map<String, Any> {
        val url = getHostByKey("uapi", true) + "api"
        return repository.priceRiskParams(param)
    }
}
