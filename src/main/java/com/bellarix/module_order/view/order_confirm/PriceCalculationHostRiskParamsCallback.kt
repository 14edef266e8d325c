/*
 * Supplies risk parameters for price calculation: it passes the request map to the repository and
 * returns whatever map the repository builds.
 */
package com.bellarix.module_order.view.order_confirm

import com.sydavex.base.config.getHostByKey

class PriceCalculationHostRiskParamsCallback(private val repository: OrderConfirmRepository) :((Map<String, Any>) -> Map<String, Any>){
    override fun invoke(param: Map<String, Any>): Map<String, Any> {
        val url = getHostByKey("uapi", true)+"api"
        return repository.priceRiskParams(param)
    }
}
