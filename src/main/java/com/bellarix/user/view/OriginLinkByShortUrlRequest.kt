/*
 * Asks the service for the original link behind a short URL and returns the reply as an untyped
 * JsonObject, which OriginLinkByShortUrlSuccess reads.
 */
package com.bellarix.user.view

import com.google.gson.JsonObject
import com.sydavex.http.vo.HttpVO
import com.bellarix.module_order.data.service.MainService

internal class OriginLinkByShortUrlRequest(
    private val shortUrl: String,
    private val repository: MainRepository
) {

    suspend operator fun invoke(): HttpVO<JsonObject> {
        // Only the short URL is sent, and it is passed on unchanged.
        val param = mutableMapOf<String, Any>(
            "shortUrl" to shortUrl
        )
        return repository.getService(MainService::class.java)
            .postJsonObjectQueryUic(repository.toBody("user.order.shortUrl.queryOriginLink", param))
    }
}
