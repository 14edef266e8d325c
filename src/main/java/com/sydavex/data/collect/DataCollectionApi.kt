/*
 * Three suspend POST calls that all hit the same "/api" path with the data_collect Domain-Name
 * header; only the rule fetch parses a typed body, while both posts return an untyped payload.
 */
package com.sydavex.data.collect

import com.sydavex.data.collect.vo.EventPushRuleDetailsVO
import com.sydavex.http.vo.HttpVO
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST

interface DataCollectionApi {

    @Headers("Domain-Name: data_collect")
    @POST("/api")
    suspend fun fetchEventPushRule(@Body body: RequestBody): HttpVO<EventPushRuleDetailsVO>

    @Headers("Domain-Name: data_collect")
    @POST("/api")
    suspend fun postCollectData(@Body body: RequestBody): HttpVO<Any?>

    @Headers("Domain-Name: data_collect")
    @POST("/api")
    suspend fun postCollectEvent(@Body body: RequestBody): HttpVO<Any?>

}
