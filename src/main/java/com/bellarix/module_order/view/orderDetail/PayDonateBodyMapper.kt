/*
 * Rewrites a donation request body through the repository's changeDestRiskParams. It passes a host
 * built from the "uapi" key lookup with "api" appended.
 */
package com.bellarix.module_order.view.orderDetail

import com.sydavex.base.config.getHostByKey

internal class PayDonateBodyMapper(private val repository: OrderDetailRepository) :
    Function1<Map<String, Any>, Map<String, Any>> {

    override fun invoke(body: Map<String, Any>): Map<String, Any> {
        val host = "${getHostByKey("uapi", true)}api"
        return repository.changeDestRiskParams(host, body)
    }
}
