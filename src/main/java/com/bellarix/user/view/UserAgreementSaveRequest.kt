/*
 * Turns the chosen agreements into the user.agreement.sign body and posts it through MainService.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.AgreementModel
import com.bellarix.module_order.data.service.MainService

class UserAgreementSaveRequest (private val agreementList: List<AgreementModel>, private val repository: MainRepository) {
    suspend fun request(): HttpVO<Any> {
        val agreementIds: MutableList<Map<String, Any>> = mutableListOf()
        agreementList.forEach {
            val param = mutableMapOf<String, Any>()
            // A null agreementId still adds an empty map, so three agreements with one null id
            // send two ids and one empty map.
            if (it.agreementId != null) param["agreementId"] = it.agreementId!!
            agreementIds.add(param)
        }
        // An empty input sends an empty agreementList.
        val data = mutableMapOf(
            "agreementList" to agreementIds
        )
        // The third toBody argument is false here.
        val bodyParam = repository.toBody("user.agreement.sign", data, false)
        return repository.getService(MainService::class.java).postGenericAction3(bodyParam)
    }
}
