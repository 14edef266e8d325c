/*
 * Declares the two suspend POST calls that QuestionRepo makes. Both target the same api/ path with
 * the same signing and domain headers, so only the body they send tells them apart.
 */
package com.sydavex.base.brick.question.data

import com.sydavex.http.vo.HttpVO
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST

interface QuestionService {

    @Headers("xl_sign:true", "Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchQuestionnaireDetail(@Body body: RequestBody): HttpVO<QuestionDetailListVo?>

    @Headers("xl_sign:true", "Domain-Name: ucs_user")
    @POST("api/")
    suspend fun submitQuestionnaire(@Body body: RequestBody): HttpVO<Any>
}
