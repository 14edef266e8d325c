/*
 * Declares suspend endpoints for inbox messages: each one POSTs a caller-built RequestBody to the
 * relative path "api/", tags it with the Domain-Name header upc_user, and returns the reply
 * wrapped in HttpVO. The list and detail calls both decode to List<InboxInfoModel>, so only the
 * request body tells them apart. cleanMessage returns an untyped result.
 */
package com.bellarix.lib_common_base.http

import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.InboxInfoModel
import com.bellarix.lib_common_base.model.InboxNewMsgModel
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST

interface InBoxService {

    /**
     * 获取站内信列表
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun getInboxList(@Body body: RequestBody): HttpVO<List<InboxInfoModel>>

    /**
     * 获取站内信详情
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun getInboxInfo(@Body body: RequestBody): HttpVO<List<InboxInfoModel>>

    /**
     * 获取最后一条站内信信息
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun getInboxNew(@Body body: RequestBody): HttpVO<InboxNewMsgModel>

    /**
     *  清除消息
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun cleanMessage(@Body body: RequestBody): HttpVO<Any>


    /**
     * Full production and staging URLs. Each pair differs only in host, and the _a query value
     * names the operation.
     */
    companion object {
        // inbox_list接口
        const val INBOX_LIST_PRD = "http://inbox.app.example/index.php?_m=user_api&_a=inbox_list"
        const val INBOX_LIST_STG = "http://inbox-stg.app.example/index.php?_m=user_api&_a=inbox_list"

        // inbox_info接口
        const val INBOX_INFO_PRD = "http://inbox.app.example/index.php?_m=user_api&_a=inbox_info"
        const val INBOX_INFO_STG = "http://inbox-stg.app.example/index.php?_m=user_api&_a=inbox_info"

        // inbox_new接口
        const val INBOX_NEW_PRD = "http://inbox.app.example/index.php?_m=user_api&_a=inbox_new"
        const val INBOX_NEW_STG = "http://inbox-stg.app.example/index.php?_m=user_api&_a=inbox_new"
    }
}
