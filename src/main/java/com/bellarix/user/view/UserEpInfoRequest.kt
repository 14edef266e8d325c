/*
 * Sends a user.ep.info request carrying only cityId through the repository's MainService and
 * returns the raw HttpVO without checking it.
 */
package com.bellarix.user.view

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.module_order.data.service.MainService

@Suppress("INAPPLICABLE_JVM_NAME")
@JvmName("requestUserEpInfo")
internal suspend fun requestUserEpInfo(cityId: String, repository: MainRepository): HttpVO<UserEpInfoModel> {
    // cityId is non-null here, so no empty-string fallback is needed.
    val bizParams = mutableMapOf(
        "cityId" to cityId,
    )
    return repository.getService(MainService::class.java).fetchUserEpInfo(
        repository.toBody(
            "user.ep.info",
            bizParams,
        )
    )
}
