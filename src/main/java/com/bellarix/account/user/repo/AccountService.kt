/*
 * Declares a suspending Retrofit POST to /api that returns the user info wrapped in HttpVO.
 */
package com.bellarix.account.user.repo

import com.sydavex.http.vo.HttpVO
import com.bellarix.account.user.model.UserInfo
import gnet.android.http.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountService {

    @POST("/api")
    suspend fun fetchUserInfo(@Body reqBody: RequestBody): HttpVO<UserInfo?>

}
