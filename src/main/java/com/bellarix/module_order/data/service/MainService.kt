/*
 * Declares the suspend HTTP calls the order module makes, as a Retrofit-style interface built on
 * gnet's retrofit2 annotations, so a client has to create the implementation. Every method POSTs
 * one caller-built RequestBody to the same api path and decodes the reply into HttpVO of its
 * model. Many methods share the same path, headers and return type, so the body the caller builds
 * is the only thing that tells those requests apart. Requests differ otherwise only by an optional
 * Domain-Name header (upc_user, uic_user, euc_ep, eus_ep or ucs_user) and an optional xl_sign:true
 * header. The interface holds no state and needs no call order, but being suspend functions the
 * calls must run inside a coroutine.
 */
package com.bellarix.module_order.data.service

import com.google.gson.JsonObject
import com.sydavex.http.vo.HttpVO
import com.bellarix.lib_common_base.model.AbTestCommonModel
import com.bellarix.lib_common_base.model.AbTestResultModel
import com.bellarix.lib_common_base.model.ActivityMenuRewardListModel
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModel
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV2
import com.bellarix.lib_common_base.model.AddCategoryPriceCalcModelV3
import com.bellarix.lib_common_base.model.AgreementListModel
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel
import com.bellarix.lib_common_base.model.BargainDriverModel
import com.bellarix.lib_common_base.model.BatchOrderCreateResultModel
import com.bellarix.lib_common_base.model.BestCoupon
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.BusinessOpenCityConfig
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.CheckHasUnFinishOrderModel
import com.bellarix.lib_common_base.model.CityAdjustDiscountModel
import com.bellarix.lib_common_base.model.CityBusinessLineModel
import com.bellarix.lib_common_base.model.CityItemModel
import com.bellarix.lib_common_base.model.CommonDataModel
import com.bellarix.lib_common_base.model.DefaultBusinessTabModel
import com.bellarix.lib_common_base.model.DisCountLabelModel
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.DonateDetailModel
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.EpIndexMsgModel
import com.bellarix.lib_common_base.model.EpOrderPayModel
import com.bellarix.lib_common_base.model.EpRuleListModel
import com.bellarix.lib_common_base.model.EtaOptimizeModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.GeneralConfigModel
import com.bellarix.lib_common_base.model.MCPriceCalcModel
import com.bellarix.lib_common_base.model.MainIndexTabConfigModel
import com.bellarix.lib_common_base.model.MineEntryInfoModel
import com.bellarix.lib_common_base.model.OpenSeniorModel
import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.OrderCreateResultModel
import com.bellarix.lib_common_base.model.OrderCrowdTags
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.OrderShareVo
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.PriceCalcResultModel
import com.bellarix.lib_common_base.model.PushTaskModel
import com.bellarix.lib_common_base.model.RatingFeedbackModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.RechargeApplyPayTokenModelVo
import com.bellarix.lib_common_base.model.RechargeMaxCouponModelVo
import com.bellarix.lib_common_base.model.RechargeStrategyModelVo
import com.bellarix.lib_common_base.model.RecommendCategoryModel
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.lib_common_base.model.ShareContentModel
import com.bellarix.lib_common_base.model.StationDetailModel
import com.bellarix.lib_common_base.model.TakeTaskModel
import com.bellarix.lib_common_base.model.TaskModel
import com.bellarix.lib_common_base.model.UserBidTextConfig
import com.bellarix.lib_common_base.model.UserEpInfoModel
import com.bellarix.lib_common_base.model.UserOrderInvitationDetailModel
import com.bellarix.lib_common_base.model.UserPaymentApplyModel
import com.bellarix.lib_common_base.model.UserUrgeModel
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.WalletDetailModel
import com.bellarix.lib_common_base.model.WalletFlowsModel
import com.bellarix.lib_common_base.model.WxPlatformUserInfo
import com.bellarix.module_order.data.model.CouponModel
import com.bellarix.module_order.data.model.PoiSearchInfoModel
import com.bellarix.module_order.data.model.SaveTicketModel
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.model.AdsListModel
import com.bellarix.security.module.SecurityPageModel

import gnet.android.http.RequestBody
import gnet.android.retrofit2.http.Body
import gnet.android.retrofit2.http.Headers
import gnet.android.retrofit2.http.POST

interface MainService {

    /**
     * Sends Domain-Name: upc_user without xl_sign, and the reply data is decoded into
     * RechargeStrategyModelVo. fetchRechargeApplyPayToken and fetchRechargeMaxCoupon are declared
     * the same way, differing only in their models.
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchRechargeStrategy(@Body body: RequestBody): HttpVO<RechargeStrategyModelVo>

    /**
     * The reply data is typed Any, so callers get no typed payload and can act only on the HttpVO
     * envelope. postUicUserAction2 through postUicUserAction6 have the same header, path and type,
     * so only the body separates them. postUicUserAction7 keeps the header but uses /api.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction(@Body body: RequestBody): HttpVO<Any>

    /**
     * fetchChangeTimeOption returns the same ChangeTimeModel but sends no Domain-Name header, so
     * the two differ only in routing.
     */
    @Headers("Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchChangeTime(@Body body: RequestBody): HttpVO<ChangeTimeModel>

    /**
     * Carries no headers, so the request goes out without any Domain-Name routing hint. JsonObject
     * keeps the reply as an untyped Gson tree that the caller reads field by field.
     * postJsonObjectQueryUic is the same call but with Domain-Name: uic_user and the /api path.
     */
    @POST("api/")
    suspend fun postJsonObjectQuery(@Body body: RequestBody): HttpVO<JsonObject>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction2(@Body body: RequestBody): HttpVO<Any>

    /**
     * The reply data is a List of PushTaskModel rather than a single model, so callers iterate it.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchPushTasks(@Body body: RequestBody): HttpVO<List<PushTaskModel>>

    /**
     * Each of the three ChangeDest models is reachable two ways: here with xl_sign plus euc_ep,
     * and through the matching Signed method with xl_sign alone. The pairs are
     * fetchChangeDestResultSigned, fetchChangeDestPriceCalcSigned and fetchChangeDestStatusSigned.
     * Switching a caller between a pair changes only whether Domain-Name: euc_ep is sent.
     */
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchChangeDestResult(@Body body: RequestBody): HttpVO<ChangeDestChangeResult>

    /**
     * Five methods return OrderPrePayResultModel. This one, fetchOrderPrePaySigned and
     * fetchOrderPrePayResult4 all send xl_sign with api/ and no Domain-Name, so only their bodies
     * differ. fetchOrderPrePayResult3 and fetchOrderPrePayResult5 send no headers at all.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchOrderPrePay(@Body body: RequestBody): HttpVO<OrderPrePayResultModel>

    /**
     * Uses the root-relative /api path with xl_sign and upc_user. fetchRatingTagsUpc keeps the
     * path and Domain-Name but drops xl_sign, and fetchRatingTagsEus sends xl_sign with eus_ep.
     * All three decode the same RatingTagsModel through different header sets.
     */
    @Headers("xl_sign:true", "Domain-Name: upc_user")
    @POST("/api")
    suspend fun fetchRatingTags(@Body body: RequestBody): HttpVO<RatingTagsModel>

    /**
     * This is the only Any-typed call sent with upc_user. Like fetchRatingTags and
     * fetchRatingFeedback it uses /api, whereas fetchSaveTicket, with the same two headers, uses
     * api/.
     */
    @Headers("xl_sign:true", "Domain-Name: upc_user")
    @POST("/api")
    suspend fun postUpcUserAction(@Body body: RequestBody): HttpVO<Any>

    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchChangeDestPriceCalc(@Body body: RequestBody): HttpVO<ChangeDestPriceCalculationModel>

    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchShareContent(@Body body: RequestBody): HttpVO<ShareContentModel>

    /**
     * fetchAdsListUpc is declared identically, with the same header, path and List of
     * AdsListModel. Only the body each caller sends tells the two apart.
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchAdsList(@Body body: RequestBody): HttpVO<List<AdsListModel>>

    /**
     * fetchSaveTicketEus decodes the same SaveTicketModel, also with xl_sign, but routes with
     * eus_ep instead of upc_user.
     */
    @Headers("xl_sign:true", "Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchSaveTicket(@Body body: RequestBody): HttpVO<SaveTicketModel>

    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchEpRuleList(@Body body: RequestBody): HttpVO<EpRuleListModel>

    /**
     * fetchOrderCreateResultSigned returns the same model with xl_sign and no Domain-Name.
     * fetchBatchOrderCreateResult, also xl_sign only, decodes into BatchOrderCreateResultModel
     * instead.
     */
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchOrderCreateResult(@Body body: RequestBody): HttpVO<OrderCreateResultModel>

    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchOrderCreateResultSigned(@Body body: RequestBody): HttpVO<OrderCreateResultModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction3(@Body body: RequestBody): HttpVO<Any>

    /**
     * Although split across lines, this is the same single Domain-Name: ucs_user header as the
     * one-line form used elsewhere.
     */
    @Headers(
        "Domain-Name: ucs_user"
    )
    @POST("api/")
    suspend fun fetchDefaultBusinessTab(@Body body: RequestBody): HttpVO<DefaultBusinessTabModel>


    /**
     * Routed with uic_user and no xl_sign. The reply data is decoded into
     * UserOrderInvitationDetailModel.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchUserOrderInvitationDetail(@Body body: RequestBody): HttpVO<UserOrderInvitationDetailModel>


    /**
     * fetchPriceCalcResultEp decodes the same PriceCalcResultModel but adds Domain-Name: euc_ep,
     * so the pair differ only in that header.
     */
    @POST("api/")
    @Headers("xl_sign:true")
    suspend fun fetchPriceCalcResult(@Body body: RequestBody): HttpVO<PriceCalcResultModel>

    /**
     * postGenericAction, 2, 5, 7 and 8 send no headers and type their data as Any, so nothing in
     * their declarations separates them. postGenericAction3, 4 and 6 have the same shape but carry
     * Domain-Name: ucs_user, as do postUcsAction, reportAppStart and authTravelRecording.
     */
    @POST("api/")
    suspend fun postGenericAction(@Body body: RequestBody): HttpVO<Any>

    /**
     * Sent with no headers; fetchApplyEditOrderCategory is declared the same way, differing only
     * in its model.
     */
    @POST("api/")
    suspend fun fetchApplyAddCategory(@Body body: RequestBody): HttpVO<ApplyAddCategoryModel>

    @POST("api/")
    suspend fun postGenericAction2(@Body body: RequestBody): HttpVO<Any>

    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchMcPriceCalc(@Body body: RequestBody): HttpVO<MCPriceCalcModel>

    /**
     * Three calls return VirtualCallModels. This one routes with euc_ep, while
     * fetchVirtualCallUser and fetchVirtualCallUser2 are identical uic_user declarations that only
     * the body separates.
     */
    @Headers("Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchVirtualCallEp(@Body body: RequestBody): HttpVO<VirtualCallModels>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchVirtualCallUser(@Body body: RequestBody): HttpVO<VirtualCallModels>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchVirtualCallUser2(@Body body: RequestBody): HttpVO<VirtualCallModels>

    /**
     * Routes with eus_ep without xl_sign. fetchStationDetailEus, fetchUserEpInfo and
     * fetchPoiGuideEps are declared the same way.
     */
    @POST("api/")
    @Headers("Domain-Name: eus_ep")
    suspend fun fetchEpIndexMsg(@Body body: RequestBody): HttpVO<EpIndexMsgModel>

    /**
     * Sends xl_sign with no Domain-Name, and decodes into PoiSearchInfoModel from this module's
     * own data package rather than the shared model library.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchPoiSearchInfo(@Body body: RequestBody): HttpVO<PoiSearchInfoModel>

    @POST("api/")
    @Headers("Domain-Name: upc_user")
    suspend fun fetchCityAdjustDiscount(@Body body: RequestBody): HttpVO<CityAdjustDiscountModel>

    /**
     * fetchPoiGuideEps decodes the same PoiGuideModel but routes with eus_ep instead of ucs_user.
     */
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchPoiGuide(@Body body: RequestBody): HttpVO<PoiGuideModel>

    @Headers("Domain-Name: eus_ep")
    @POST("api/")
    suspend fun fetchPoiGuideEps(@Body body: RequestBody): HttpVO<PoiGuideModel>

    /**
     * fetchCheckHasUnFinishOrderEus returns the same model, also signed, but with eus_ep in place
     * of uic_user.
     */
    @Headers("xl_sign:true", "Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchCheckHasUnFinishOrder(@Body body: RequestBody): HttpVO<CheckHasUnFinishOrderModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchMainIndexTabConfig(@Body body: RequestBody): HttpVO<MainIndexTabConfigModel>

    @POST("api/")
    @Headers("Domain-Name: upc_user")
    suspend fun fetchCalculationDiscountsAmount(@Body body: RequestBody): HttpVO<CalculationDiscountsAmountModel>

    @POST("api/")
    @Headers("Domain-Name: upc_user")
    suspend fun fetchDisCountLabel(@Body body: RequestBody): HttpVO<DisCountLabelModel>

    /**
     * Same declaration as fetchAdsList.
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchAdsListUpc(@Body body: RequestBody): HttpVO<List<AdsListModel>>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchTakeTask(@Body body: RequestBody): HttpVO<TakeTaskModel>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchActivityMenuRewardList(@Body body: RequestBody): HttpVO<ActivityMenuRewardListModel>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchTask(@Body body: RequestBody): HttpVO<TaskModel>

    @POST("api/")
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    suspend fun fetchPriceCalcResultEp(@Body body: RequestBody): HttpVO<PriceCalcResultModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun postGenericAction3(@Body body: RequestBody): HttpVO<Any>

    /**
     * The add-category and edit-category calls all send no headers to api/.
     */
    @POST("api/")
    suspend fun fetchApplyEditOrderCategory(@Body body: RequestBody): HttpVO<ApplyEditOrderCategoryModel>

    /**
     * fetchAddCategoryPriceCalc, this V2 and V3 send requests that differ only in their bodies.
     * The reply data is decoded into a different model for each, so a caller must read the result
     * with the model of the method it called.
     */
    @POST("api/")
    suspend fun fetchAddCategoryPriceCalcV2(@Body body: RequestBody): HttpVO<AddCategoryPriceCalcModelV2>

    @POST("api/")
    suspend fun fetchAddCategoryPriceCalcV3(@Body body: RequestBody): HttpVO<AddCategoryPriceCalcModelV3>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchCityItem(@Body body: RequestBody): HttpVO<CityItemModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun postGenericAction4(@Body body: RequestBody): HttpVO<Any>

    /**
     * Routed with uic_user; the data is decoded into BargainDriverModel.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchBargainDriver(@Body body: RequestBody): HttpVO<BargainDriverModel>

    @POST("api/")
    suspend fun postGenericAction5(@Body body: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchAgreementList(@Body body: RequestBody): HttpVO<AgreementListModel>

    @POST("api/")
    suspend fun fetchAddCategoryPriceCalc(@Body body: RequestBody): HttpVO<AddCategoryPriceCalcModel>

    /**
     * fetchUserBidTextConfig, fetchCityBusinessLine and fetchAgreementList share this ucs_user
     * declaration shape, differing only in their models.
     */
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchGeneralConfig(@Body body: RequestBody): HttpVO<GeneralConfigModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchUserBidTextConfig(@Body body: RequestBody): HttpVO<UserBidTextConfig>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchCityBusinessLine(@Body body: RequestBody): HttpVO<CityBusinessLineModel>

    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    @POST("api/")
    suspend fun fetchChangeDestStatus(@Body body: RequestBody): HttpVO<ChangeDestStatusQueryResult>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction4(@Body body: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun postGenericAction6(@Body body: RequestBody): HttpVO<Any>

    /**
     * The reply data is a List of CouponModel from this module's data package. It is routed with
     * upc_user like the other coupon call, fetchBestCoupon.
     */
    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchCouponList(@Body body: RequestBody): HttpVO<List<CouponModel>>

    /**
     * The reply data is a bare Boolean rather than a model. checkServiceFlag has the same shape
     * but routes with ucs_user instead of uic_user.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun checkUserFlag(@Body body: RequestBody): HttpVO<Boolean>

    /**
     * Decodes into SecurityPageModel from the security module rather than the shared model
     * library.
     */
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchSecurityPage(@Body body: RequestBody): HttpVO<SecurityPageModel>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchMineEntryInfo(@Body body: RequestBody): HttpVO<MineEntryInfoModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction5(@Body body: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchCarpoolConvey(@Body body: RequestBody): HttpVO<CarpoolConveyModel>

    /**
     * Sends xl_sign only, like the single-order creation call fetchOrderCreateResultSigned.
     */
    @POST("api/")
    @Headers("xl_sign:true")
    suspend fun fetchBatchOrderCreateResult(@Body body: RequestBody): HttpVO<BatchOrderCreateResultModel>

    /**
     * fetchStationDetailEus decodes the same StationDetailModel but routes with eus_ep instead of
     * uic_user.
     */
    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchStationDetail(@Body body: RequestBody): HttpVO<StationDetailModel>

    @POST("api/")
    suspend fun postGenericAction7(@Body body: RequestBody): HttpVO<Any>

    @POST("api/")
    suspend fun postGenericAction8(@Body body: RequestBody): HttpVO<Any>

    /**
     * Identical in headers and path to fetchOrderPrePay.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchOrderPrePaySigned(@Body body: RequestBody): HttpVO<OrderPrePayResultModel>

    @POST("api/")
    suspend fun fetchRecommendCategory(@Body body: RequestBody): HttpVO<RecommendCategoryModel>

    @POST("api/")
    @Headers("Domain-Name: eus_ep")
    suspend fun fetchStationDetailEus(@Body body: RequestBody): HttpVO<StationDetailModel>

    @POST("api/")
    @Headers("Domain-Name: ucs_user")
    suspend fun fetchBusinessOpenCityConfig(@Body body: RequestBody): HttpVO<BusinessOpenCityConfig>

    /**
     * Sends xl_sign with euc_ep, the same pair used by the ChangeDest calls and
     * fetchPriceCalcResultEp.
     */
    @POST("api/")
    @Headers("xl_sign:true", "Domain-Name: euc_ep")
    suspend fun fetchEpOrderPay(@Body body: RequestBody): HttpVO<EpOrderPayModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun checkServiceFlag(@Body body: RequestBody): HttpVO<Boolean>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun postUcsAction(@Body body: RequestBody): HttpVO<Any>

    /**
     * Sends xl_sign with no Domain-Name header; the data is decoded into UserPaymentApplyModel.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchUserPaymentApply(@Body body: RequestBody): HttpVO<UserPaymentApplyModel>

    /**
     * The reply data is a List of SecurityCenterTextModel from this module's data package.
     */
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchSecurityCenterTexts(@Body body: RequestBody): HttpVO<List<SecurityCenterTextModel>>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchRechargeApplyPayToken(@Body body: RequestBody): HttpVO<RechargeApplyPayTokenModelVo>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchRechargeMaxCoupon(@Body body: RequestBody): HttpVO<RechargeMaxCouponModelVo>

    /**
     * Sent with no headers, as is fetchWalletFlows.
     */
    @POST("api/")
    suspend fun fetchWalletDetail(@Body body: RequestBody): HttpVO<WalletDetailModel>

    @POST("api/")
    @Headers("Domain-Name: eus_ep")
    suspend fun fetchUserEpInfo(@Body body: RequestBody): HttpVO<UserEpInfoModel>

    /**
     * Uses /api with ucs_user, while fetchDonateDetail sends no Domain-Name and uses api/, so the
     * two donate calls differ in both header and path form.
     */
    @Headers("Domain-Name: ucs_user")
    @POST("/api")
    suspend fun fetchDonateConfig(@Body body: RequestBody): HttpVO<DonateConfigModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchSafetyDialog(@Body body: RequestBody): HttpVO<SafetyDialogModel>

    /**
     * This is the only variant of the unfinished-order check routed with eus_ep.
     */
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("api/")
    suspend fun fetchCheckHasUnFinishOrderEus(@Body body: RequestBody): HttpVO<CheckHasUnFinishOrderModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchCommonData(@Body body: RequestBody): HttpVO<CommonDataModel>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchOvertimeCompensation(@Body body: RequestBody): HttpVO<OvertimeCompensationModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun postUicUserAction6(@Body body: RequestBody): HttpVO<Any>

    @POST("api/")
    suspend fun fetchWalletFlows(@Body body: RequestBody): HttpVO<WalletFlowsModel>

    /**
     * Sends no headers; fetchOrderPrePayResult5 is an identical declaration.
     */
    @POST("api/")
    suspend fun fetchOrderPrePayResult3(@Body body: RequestBody): HttpVO<OrderPrePayResultModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchBlockReasonData(@Body body: RequestBody): HttpVO<BlockReasonDataModel>

    @POST("api/")
    suspend fun fetchDonateDetail(@Body body: RequestBody): HttpVO<DonateDetailModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchEtaOptimize(@Body body: RequestBody): HttpVO<EtaOptimizeModel>

    /**
     * Uses /api with xl_sign and upc_user, matching fetchRatingTags apart from the model.
     */
    @Headers("xl_sign:true", "Domain-Name: upc_user")
    @POST("/api")
    suspend fun fetchRatingFeedback(@Body body: RequestBody): HttpVO<RatingFeedbackModel>

    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchOrderPrePayResult4(@Body body: RequestBody): HttpVO<OrderPrePayResultModel>

    /**
     * Sent with no headers. fetchAbTestCommon instead routes with ucs_user on /api and decodes a
     * different model, AbTestCommonModel.
     */
    @POST("api/")
    suspend fun fetchAbTestResult(@Body body: RequestBody): HttpVO<AbTestResultModel>

    @POST("api/")
    suspend fun fetchDriverNumResult(@Body body: RequestBody): HttpVO<DriverNumResultModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchUserUrge(@Body body: RequestBody): HttpVO<UserUrgeModel>

    @POST("api/")
    suspend fun fetchOrderPrePayResult5(@Body body: RequestBody): HttpVO<OrderPrePayResultModel>

    /**
     * Same model as fetchChangeTime but without its euc_ep header.
     */
    @POST("api/")
    suspend fun fetchChangeTimeOption(@Body body: RequestBody): HttpVO<ChangeTimeModel>

    /**
     * The xl_sign-only half of the fetchChangeDestPriceCalc pair.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchChangeDestPriceCalcSigned(@Body body: RequestBody): HttpVO<ChangeDestPriceCalculationModel>

    @Headers("Domain-Name: uic_user")
    @POST("api/")
    suspend fun fetchOrderBaseInfo(@Body body: RequestBody): HttpVO<OrderBaseInfoModel>

    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun fetchOpenSenior(@Body body: RequestBody): HttpVO<OpenSeniorModel>

    /**
     * The xl_sign-only half of the fetchChangeDestResult pair.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchChangeDestResultSigned(@Body body: RequestBody): HttpVO<ChangeDestChangeResult>

    /**
     * The xl_sign-only half of the fetchChangeDestStatus pair.
     */
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun fetchChangeDestStatusSigned(@Body body: RequestBody): HttpVO<ChangeDestStatusQueryResult>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchExpandPushUser(@Body body: RequestBody): HttpVO<ExpandPushUserModel>

    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    @POST("api/")
    suspend fun fetchSaveTicketEus(@Body body: RequestBody): HttpVO<SaveTicketModel>

    /**
     * Uses /api rather than api/ with uic_user, as does postUicUserAction7.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun fetchOrderShare(@Body body: RequestBody): HttpVO<OrderShareVo>

    /**
     * Unlike postUicUserAction through postUicUserAction6, this uses the root-relative /api path.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postUicUserAction7(@Body body: RequestBody): HttpVO<Any>

    /**
     * Same /api path and Domain-Name as fetchRatingTags, but without xl_sign.
     */
    @Headers(
        "Domain-Name: upc_user")
    @POST("/api")
    suspend fun fetchRatingTagsUpc(@Body body: RequestBody): HttpVO<RatingTagsModel>

    /**
     * This is the only Any-typed call routed with eus_ep, and it is signed and sent to /api.
     */
    @POST("/api")
    @Headers("xl_sign:true", "Domain-Name: eus_ep")
    suspend fun postEusAction(@Body body: RequestBody): HttpVO<Any>

    @Headers("Domain-Name: upc_user")
    @POST("api/")
    suspend fun fetchBestCoupon(@Body body: RequestBody): HttpVO<BestCoupon>

    /**
     * Sent with no headers; the data is decoded into OrderServiceFeeAmountBean.
     */
    @POST("api/")
    suspend fun fetchOrderServiceFeeAmount(@Body body: RequestBody): HttpVO<OrderServiceFeeAmountBean>

    @Headers(
        "Domain-Name: ucs_user"
    )
    /**
     * Routes with ucs_user; the data is decoded into OrderCrowdTags.
     */
    @POST("api/")
    suspend fun fetchOrderCrowdTags(@Body body: RequestBody): HttpVO<OrderCrowdTags>

    @Headers(
        "xl_sign:true",
        "Domain-Name: eus_ep")
    /**
     * The eus_ep variant of the three RatingTagsModel calls, signed and sent to /api.
     */
    @POST("/api")
    suspend fun fetchRatingTagsEus(@Body body: RequestBody): HttpVO<RatingTagsModel>

    @Headers(
        "Domain-Name: uic_user"
    )
    /**
     * Routes with uic_user on /api; the data is decoded into WxPlatformUserInfo.
     */
    @POST("/api")
    suspend fun fetchWxPlatformUserInfo(@Body body: RequestBody): HttpVO<WxPlatformUserInfo>

    @Headers("Domain-Name: ucs_user")
    @POST("/api")
    suspend fun fetchAbTestCommon(@Body body: RequestBody): HttpVO<AbTestCommonModel>

    /**
     * The uic_user, /api variant of postJsonObjectQuery, returning the same untyped JsonObject.
     */
    @Headers("Domain-Name: uic_user")
    @POST("/api")
    suspend fun postJsonObjectQueryUic(@Body body: RequestBody): HttpVO<JsonObject>

    // user.app.start: device info reported once per login (MainRepository.personalInfoReport).
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun reportAppStart(@Body body: RequestBody): HttpVO<Any>

    // safety.travel.recording.auth: the user agrees to trip recording.
    @Headers("Domain-Name: ucs_user")
    @POST("api/")
    suspend fun authTravelRecording(@Body body: RequestBody): HttpVO<Any>

    // user.order.invite: ride share, invite nearby drivers to the order.
    @POST("api/")
    suspend fun inviteToOrderRequest(@Body body: RequestBody): HttpVO<Any>

    // user.order.change.reserve.time: ride share, new departure time window.
    @Headers("xl_sign:true")
    @POST("api/")
    suspend fun changeReserveTime(@Body body: RequestBody): HttpVO<Any>

    // change.toll.fee.undertake: who pays the tolls of a ride share order.
    @POST("api/")
    suspend fun changeTollFeeUndertakeRequest(@Body body: RequestBody): HttpVO<Any>

}
