/*
 * Supplies risk parameters for the V2 price request by delegating the given map to the repository.
 * requestPriceCalculationV2 passes it to toBody.
 */
package com.bellarix.module_order.view.order_confirm

class PriceCalculationV2RiskParamsCallback(private val repository: OrderConfirmRepository) :((Map<String, Any>) -> Map<String, Any>){
    override fun invoke(param: Map<String, Any>): Map<String, Any> {
        return repository.priceRiskParams(param)
    }
}
