/*
 * Declares the suspend POST endpoints the app uses for orders, drivers, cars, users, tokens and
 * call-agent passenger data. Every method sends a caller-built RequestBody to "/api" and returns
 * the decoded reply inside HttpVO, so the operation that runs is chosen by the body, not the path.
 * Two headers steer each call: a Domain-Name value (uic_user, upc_user, eus_ep or euc_ep) and an
 * optional xl_sign:true flag that marks the request for signing. Many operations come in uic and
 * eus pairs that return the same model, and the caller picks the variant by back end.
 */
package com.bellarix.lib_common_base.http

import com.google.gson.JsonObject
import com.sydavex.http.vo.HttpVO
import com.bellarix.account.user.model.UserBrief
import com.bellarix.account.user.model.UserInfo
import com.bellarix.lib_common_base.http.model.Token
import com.bellarix.lib_common_base.model.AuthCheckVO
import com.bellarix.lib_common_base.model.CallAgentBlacklist
import com.bellarix.lib_common_base.model.CallAgentPassengerHistoryVo
import com.bellarix.lib_common_base.model.CallAgentPassengerVo
import com.bellarix.lib_common_base.model.CallDriverPhone
import com.bellarix.lib_common_base.model.CarInfoModel
import com.bellarix.lib_common_base.model.DriverDetailModel
import com.bellarix.lib_common_base.model.DriverPhoneOrderInfo
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.RealtimePickUpModel
import com.bellarix.lib_common_base.model.UserOrderListVO
import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST
import unnamed.QueryRealTimePriceModel

/**
 * Several methods share identical annotations and return types, for example getOrderInfoUic and
 * getOrderDetailUic, so the body alone separates them. getEpOrderDetailEus and
 * getUserOrderDetailUic declare OrderInfoModel? as nullable, unlike the other order-detail calls.
 * Methods returning HttpVO<Any> leave the payload untyped, and those returning JsonObject hand
 * back the raw JSON tree for the caller to read.
 */
interface XLHttpService {

    /**
     * Carries the signing flag but no Domain-Name header, unlike most methods here.
     */
    @Headers("xl_sign:true")
    @POST("/api")
    suspend fun getAuthCheck(@Body request: RequestBody): HttpVO<AuthCheckVO>

    /**
     * Unsigned upc_user call whose payload stays a JsonObject for the caller to parse.
     */
    @Headers("Domain-Name: upc_user")
    @POST("/api")
    suspend fun getJsonUpc(@Body request: RequestBody): HttpVO<JsonObject>

    /**
     * Unsigned uic_user call that decodes into RealtimePickUpModel, whereas the real-time price
     * call below is signed.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun getRealtimePickUpUic(@Body request: RequestBody): HttpVO<RealtimePickUpModel>

    /**
     * Same headers, path and return type as getJsonUpc, so the two differ only in the body the
     * caller supplies.
     */
    @Headers("Domain-Name: upc_user")
    @POST("/api")
    suspend fun getJsonUpcAlt(@Body request: RequestBody): HttpVO<JsonObject>

    /**
     * eus 获取订单详情
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getOrderInfoEus(@Body request: RequestBody): HttpVO<OrderInfoModel>

    /**
     * uic 获取订单详情
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getOrderInfoUic(@Body request: RequestBody): HttpVO<OrderInfoModel>

    /**
     * uic 获取订单详情
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getOrderDetailUic(@Body request: RequestBody): HttpVO<OrderInfoModel>

    /**
     * eus 获取车辆信息
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getCarInfoEus(@Body request: RequestBody): HttpVO<CarInfoModel>

    /**
     * eus 获取司机信息
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getDriverDetailEus(@Body request: RequestBody): HttpVO<DriverDetailModel>

    /**
     * api 获取实时计价接口
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getRealtimePriceUic(@Body request: RequestBody): HttpVO<QueryRealTimePriceModel>

    /**
     * postUicOperation, postUicFeedback, postUicMessage, postUicAction, postUicRequest,
     * postUicUserAction and postUicData all share the unsigned uic_user annotations and the
     * untyped result, so only the request body tells them apart.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicOperation(@Body request: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicFeedback(@Body request: RequestBody): HttpVO<Any>

    // substitute.call.passenger.delete
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicMessage(@Body request: RequestBody): HttpVO<Any>

    /**
     * The only method here whose payload is decoded as a plain list of strings.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUicUserStringList(@Body request: RequestBody): HttpVO<List<String>>

    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicAction(@Body request: RequestBody): HttpVO<Any>

    /**
     * Signed counterpart of the unsigned uic_user posts, still with an untyped result.
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun postSignedUicRequest(@Body request: RequestBody): HttpVO<Any>

    /**
     * Same signed uic_user headers and UserInfo result as getUserInfoUic further down, so the body
     * decides which user query runs.
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUserInfoSignedUic(@Body request: RequestBody): HttpVO<UserInfo>

    /**
     * 获取uic用户历史订单信息
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUserOrderListUic(@Body request: RequestBody): HttpVO<UserOrderListVO>

    /**
     * 获取eus用户历史订单信息
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getUserOrderListEus(@Body request: RequestBody): HttpVO<UserOrderListVO>

    /**
     * 获取用户信息
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUserInfoUic(@Body request: RequestBody): HttpVO<UserInfo>

    /**
     * 获取用户Token
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getTokenUic(@Body request: RequestBody): HttpVO<Token>

    /**
     * 获取用户Brief
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUserBriefUic(@Body request: RequestBody): HttpVO<UserBrief>

    /**
     * Annotated exactly like postUicOperation; see the note there.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicRequest(@Body request: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicUserAction(@Body request: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicData(@Body request: RequestBody): HttpVO<Any>

    /**
     * Pairs with getDriverPhoneOrderEus, returning the same DriverPhoneOrderInfo but routed to
     * uic_user instead of eus_ep.
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getDriverPhoneOrderUic(@Body request: RequestBody): HttpVO<DriverPhoneOrderInfo>

    /**
     * Pairs with getCallDriverPhoneEus, returning the same CallDriverPhone but routed to uic_user
     * instead of eus_ep.
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getCallDriverPhoneUic(@Body request: RequestBody): HttpVO<CallDriverPhone>

    /**
     * Signed post to euc_ep, with the same headers as postSignedEucRequest below.
     */
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("/api")
    suspend fun postEucRequest(@Body request: RequestBody): HttpVO<Any>

    /**
     * eus_ep side of getDriverPhoneOrderUic, with both calls signed.
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getDriverPhoneOrderEus(@Body request: RequestBody): HttpVO<DriverPhoneOrderInfo>

    /**
     * eus_ep side of getCallDriverPhoneUic, with both calls signed.
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getCallDriverPhoneEus(@Body request: RequestBody): HttpVO<CallDriverPhone>

    /**
     * Annotated exactly like postEucRequest: a signed euc_ep post with an untyped result.
     */
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("/api")
    suspend fun postSignedEucRequest(@Body request: RequestBody): HttpVO<Any>

    /**
     * api 签名接口
     */
    @Headers("xl_sign:true")
    @POST("/api")
    suspend fun postSignedRequest(@Body request: RequestBody): HttpVO<Any>

    /**
     * api 签名接口
     */
    @Headers("xl_sign:true")
    @POST("/api")
    suspend fun postSignedAction(@Body request: RequestBody): HttpVO<Any>

    /**
     * api 签名接口
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun postSignedEusRequest(@Body request: RequestBody): HttpVO<Any>

    /**
     * The only euc_ep call here without the signing header.
     */
    @Headers("Domain-Name: euc_ep")
    @POST("/api")
    suspend fun postEucCommand(@Body request: RequestBody): HttpVO<Any>

    /**
     * uic 获取司机信息
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getDriverDetailUic(@Body request: RequestBody): HttpVO<DriverDetailModel>

    /**
     * uic 获取车辆信息
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getCarInfoUic(@Body request: RequestBody): HttpVO<CarInfoModel>

    /**
     * uic 拨打电话黑名单
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun getCallAgentBlacklist(@Body request: RequestBody): HttpVO<CallAgentBlacklist>

    /**
     * uic 获取乘客信息列表
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun getCallAgentPassengers(@Body request: RequestBody): HttpVO<List<CallAgentPassengerVo>>

    /**
     * uic 获取乘客历史列表
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun getCallAgentPassengerHistory(@Body request: RequestBody): HttpVO<List<CallAgentPassengerHistoryVo>>

    /**
     * eus 获取企业订单详情
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("/api")
    suspend fun getEpOrderDetailEus(@Body request: RequestBody): HttpVO<OrderInfoModel?>

    /**
     * uic 获取订单详情
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("/api")
    suspend fun getUserOrderDetailUic(@Body request: RequestBody): HttpVO<OrderInfoModel?>
}
