/*
 * Sends the order-detail backend calls for one screen and reports each result to a LiveData or a
 * callback. Each public method builds a parameter map and turns it into a request body with toBody
 * under a named API method. It then calls getService(MainService or XLHttpService) inside launch2
 * and passes the outcome to LiveData, a callback, or a dedicated success or failure handler
 * object. Many methods keep an AtomicBoolean in the flags map under their API method name, set it
 * before launch2 and clear it in the complete, finally or onDone block, so a second call made
 * while one is running returns without doing anything. querySecurityPage keeps its Job in a field
 * so cancelQuerySecurityPageJob can stop it.
 */
package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import com.sydavex.base.config.userCommonEvaluateTag
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.util.EvaluateTagManager
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.security.module.SecurityPageModel
import android.os.Build
import com.zenverex.oblavex.OblaVexManager
import com.sydavex.base.push.service.getGtKey
import com.sydavex.util.DevicesUtils
import com.sydavex.util.XLNetWorkUtil
import com.sydavex.util.XLUtils
import com.bellarix.lib_common_base.model.AbTestResultModel
import com.bellarix.lib_common_base.model.ChangeDestChangeResult
import com.bellarix.lib_common_base.model.ChangeDestPriceCalculationModel
import com.bellarix.lib_common_base.model.ChangeDestStatusQueryResult
import com.bellarix.lib_common_base.model.ChangeTimeModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.llandroidutilcode.util.AppUtils
import gnet.android.http.RequestBody
import com.sydavex.util.EnvUtil
import com.bellarix.lib_common_base.model.DonateDetailModel
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.OrderShareVo
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.CommonDataModel
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.UserUrgeModel
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.bellarix.lib_common_base.model.EtaOptimizeModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.RealtimePickUpModel
import com.bellarix.lib_common_base.model.BargainDriverModel
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.lib_common_base.model.PoiGuideModel
import com.bellarix.lib_common_base.model.VirtualCallModels
import com.bellarix.lib_common_base.model.ApplyAddCategoryModel
import com.bellarix.lib_common_base.model.ApplyAddCategoryParam
import com.bellarix.lib_common_base.model.StationDetailModel
import com.bellarix.module_order.security.buildDeviceParams
import com.bellarix.lib_common_base.model.CarpoolConveyModel
import com.bellarix.lib_common_base.model.EditOrderCategoryParam

// Issues order detail requests (driver number checks, service fees, share messages,
// ratings, compensation, safety messages and donation details).

open class OrderDetailRepository(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {
    /**
     * Builds the detail query and hands the outcome to OrderDetailSuccessHandler or
     * OrderDetailFailureHandler, which both receive the LiveData and the optional callback.
     * orderStatus -1 and an empty requestBasicNo are left out of the map. For example, orderStatus
     * 3 with requestBasicNo "" sends orderUuid, needFeeDetail, needUseCarInfo and orderStatus
     * only. fetchOrderDetail also receives isEpOrder and epId. There is no in-flight flag here, so
     * repeated calls each start their own request.
     */
    fun getOrderDetail(showLoading: Boolean, orderUuid: String, needFeeDetail: Int, liveData: MutableLiveData<WrapperHttpRs>, orderStatus: Int = -1, isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "", needUseCarInfo: Int = 0, callback: ((success: Boolean, data: OrderInfoModel?) -> Unit)? = null) {
        // ifEmpty turns an empty string into null, so the let below adds requestBasicNo only when
        // the caller passed a non-empty value.
        val requestBasicNoStr = requestBasicNo.ifEmpty { null }
        val params = mutableMapOf<String, Any>("orderUuid" to orderUuid, "needFeeDetail" to needFeeDetail, "needUseCarInfo" to needUseCarInfo)
        requestBasicNoStr?.let {
            params["requestBasicNo"] = requestBasicNoStr
        }
        // -1 is the default and keeps orderStatus out of the request. Any other value, including
        // 0, is sent.
        if(orderStatus != -1){
            params["orderStatus"] = orderStatus
        }
        // showLoading is forwarded as given, so the caller decides whether launch2 shows its
        // loading state for this request.
        launch2(
                block = { fetchOrderDetail(isEpOrder, params, epId) },
                success = OrderDetailSuccessHandler(liveData, callback),
                error = OrderDetailFailureHandler(liveData, callback),
                showLoading = showLoading
        )
    }

    /**
     * Only the price field of the response reaches the LiveData, and it is set by direct
     * assignment, which LiveData accepts only on the main thread. A null response sets the
     * LiveData to null. The error lambda is empty, so after a failure the LiveData keeps whatever
     * value it had before.
     */
    fun queryRealTimePrice(orderId: String, liveData: MutableLiveData<Int?>) {
        val paramsMap = mutableMapOf(
            "orderId" to orderId
        )
        launch2(
            block = { getService(XLHttpService::class.java).getRealtimePriceUic(toBody("order.realtime.price", paramsMap)) },
            success = {
                liveData.value = it?.price
            }, error = { _, _, _ -> }, showLoading = false
        )
    }

    /**
     * Uses the same parameter rules as getOrderDetail but reports through one callback. Success
     * passes the model with an empty code string. Failure passes null with the numeric error code
     * turned into a String, so code 401 arrives as "401". Nothing is posted to any LiveData, and
     * there is no in-flight flag.
     */
    fun getOrderDetailWithCallback(showLoading: Boolean, orderUuid: String, needFeeDetail: Int = 0, orderStatus: Int = -1, isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "", needUseCarInfo: Int = 0, callback: ((data: OrderInfoModel?, code: String) -> Unit)? = null) {
        val requestBasicNoStr = requestBasicNo.ifEmpty { null }
        val params = mutableMapOf<String, Any>("orderUuid" to orderUuid, "needFeeDetail" to needFeeDetail, "needUseCarInfo" to needUseCarInfo)
        // The let runs only for a non-empty requestBasicNo, so the value added here always equals
        // requestBasicNoStr.
        requestBasicNoStr?.let {
            params["requestBasicNo"] = requestBasicNo
        }
        if(orderStatus != -1){
            params["orderStatus"] = orderStatus
        }
        launch2(
                block = { fetchOrderDetailWithCallback(isEpOrder, params, epId) },
                success = {
                    callback?.invoke(it, "")
                },
                error = { code, _, _ ->
                    callback?.invoke(null, code.toString())
                },
                showLoading = showLoading
        )
    }

    /**
     * 推荐广告列表接口
     *
     * @param lookingForCarLiveData               LiveData
     * @param _startPoiCityId                     City ID
     * @param orderFrom                           订单来源页面
     * @param position                            推荐位 ID 数组
     */
    fun lookingForAdsList(lookingForCarLiveData : MutableLiveData<AdsListModel> ,_startPoiCityId : String?, orderFrom : Int,vararg position : Int){
        // When StringUtils.isEmpty reports the city id as empty, the method returns before
        // launching anything, and lookingForCarLiveData receives no value.
        if(StringUtils.isEmpty(_startPoiCityId)){
            return
        }
        // The city id is wrapped in a Ref.ObjectRef holder and passed with the vararg positions,
        // which arrive as an IntArray. Only success is handled, so a failed ad request leaves the
        // LiveData untouched.
        launch2(
            block = {
                lookingForAdsListRequest(position, kotlin.jvm.internal.Ref.ObjectRef<String>().apply { element = _startPoiCityId }, orderFrom)
            },
            success = { LookingForAdsListSuccessHandler(lookingForCarLiveData).invoke(it) }
        )

    }

    /**
     * Guarded by the "user.order.driver.car.info.v2" flag. If the flag is true, a car-info request
     * is already running and this call returns without a result. The flag is set to true before
     * launch2 and cleared in complete. CarInfoSuccessHandler receives driverId alongside the
     * LiveData, and loading is never shown.
     */
    fun getCarInfo(orderUuId: String, liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean = false, driverId: String) {
        if (flags["user.order.driver.car.info.v2"] == null) {
            flags["user.order.driver.car.info.v2"] = AtomicBoolean(false)
        }

        // The !! cannot throw here, because the lines just above create the entry when it is
        // missing.
        if (flags["user.order.driver.car.info.v2"]!!.get()) {
            return
        }

        // Both branches leave a true AtomicBoolean under the key. The existing instance is updated
        // in place when present, so the complete block later resets the same object.
        if (flags["user.order.driver.car.info.v2"] == null) {
            flags["user.order.driver.car.info.v2"] = AtomicBoolean(true)
        } else {
            flags["user.order.driver.car.info.v2"]?.set(true)
        }
        // The order id is nested under a "param" key, unlike the flat maps used by the other
        // requests in this class.
        val params = mapOf("param" to mapOf("orderUuid" to orderUuId))

        launch2(
                block = { fetchCarInfo(isEpOrder, params) },
                success = CarInfoSuccessHandler(liveData, driverId),
                error = CarInfoFailureHandler(liveData),
                complete = {
                    if (flags["user.order.driver.car.info.v2"] == null) {
                        flags["user.order.driver.car.info.v2"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.driver.car.info.v2"]?.set(false)
                    }
                },
                showLoading = false
        )
    }

    /**
     * Guarded by "user.order.rating.feedback" in the same way as getCarInfo. The success and
     * failure handler objects are created afresh inside each lambda, and both receive only the
     * LiveData. launch2's default decides whether loading is shown, since showLoading is not
     * passed.
     */
    fun getRatingFeedback(orderId:String, liveData: MutableLiveData<WrapperHttpRs>){
        val params = mapOf("orderId" to orderId)
        if (flags["user.order.rating.feedback"] == null) {
            flags["user.order.rating.feedback"] = AtomicBoolean(false)
        }
        if (flags["user.order.rating.feedback"]!!.get()) {
            return
        }

        if (flags["user.order.rating.feedback"] == null) {
            flags["user.order.rating.feedback"] = AtomicBoolean(true)
        } else {
            flags["user.order.rating.feedback"]?.set(true)
        }
        launch2(
                block = { getService(MainService::class.java).fetchRatingFeedback(toBody("user.order.rating.feedback", params)) },
                success = { RatingFeedbackSuccessHandler(liveData).invoke(it) },
                error = { c, m, f -> RatingFeedbackFailureHandler(liveData).invoke(c, m, f) },
                complete = {
                    if (flags["user.order.rating.feedback"] == null) {
                        flags["user.order.rating.feedback"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.rating.feedback"]?.set(false)
                    }
                }
        )

    }

    /**
     * Sends the rating with clienType fixed at 1 and ids as Long values. Guarded by
     * "user.order.rating", so a second submission made while the first is still running is
     * dropped, and nothing is posted for the dropped call. isEpOrder is passed to postOrderRating.
     */
    fun orderRating(orderId: Long, driverId: Long, rating: Int, comments: String, userCityId: String, commentsInfo: String, liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean = false) {
        val params = mapOf("orderId" to orderId, "driverId" to driverId, "rating" to rating, "comments" to comments,
                "userCityId" to userCityId, "commentsInfo" to commentsInfo, "clienType" to 1)
        if (flags["user.order.rating"] == null) {
            flags["user.order.rating"] = AtomicBoolean(false)
        }

        if (flags["user.order.rating"]!!.get()) {
            return
        }

        if (flags["user.order.rating"] == null) {
            flags["user.order.rating"] = AtomicBoolean(true)
        } else {
            flags["user.order.rating"]?.set(true)
        }

        // OrderRatingFailCallback is used for errors here, while the other guarded methods pair a
        // SuccessHandler with a FailureHandler. The complete block resets the flag whichever
        // handler ran.
        launch2(
                block = { postOrderRating(isEpOrder, params) },
                success = OrderRatingSuccessHandler(liveData),
                error = OrderRatingFailCallback(liveData),
                complete = {
                    if (flags["user.order.rating"] == null) {
                        flags["user.order.rating"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.rating"]?.set(false)
                    }
                }
        )
    }

    /**
     * Holds the Job from the most recent querySecurityPage call. Each call overwrites it, so
     * cancelQuerySecurityPageJob can only stop the latest request. It stays null until the first
     * query.
     */
    private var querySecurityPageJob: Job? = null


    companion object {

        const val U_API_POSITION_150 = 150

        const val U_API_POSITION_160 = 160
        const val U_API_POSITION_170 = 170

        const val U_API_POSITION_301 = 301
        const val U_API_POSITION_302 = 302
        const val U_API_POSITION_303 = 303
        const val U_API_POSITION_304 = 304
        const val U_API_POSITION_305 = 305
        const val U_API_POSITION_306 = 306
        const val U_API_POSITION_307 = 307
        const val U_API_POSITION_308 = 308
        const val U_API_POSITION_309 = 309
        const val U_API_POSITION_310 = 310
        const val U_API_POSITION_311 = 311
        const val U_API_POSITION_312 = 312
        const val U_API_POSITION_313 = 313
    }


    /**
     * When the userCommonEvaluateTag switch is on and EvaluateTagManager already holds a cached
     * model for this order kind, that model is posted at once with RATING_TAGS_SUCC's ordinal and
     * no request is made. The cached model is epEvaluateTag when isEpOrder is true and
     * userEvaluateTag otherwise. If there is no cache, a request guarded by
     * "user.order.rating.tags" runs, and RatingTagsSuccess receives isEpOrder.
     */
    fun ratingTags(liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean) {
        //获取评价标签信息，开关打开且已有缓存时直接使用缓存的标签
        if (userCommonEvaluateTag()) {
            if (isEpOrder) {
                if (EvaluateTagManager.epEvaluateTag != null) {
                    // The cached object is shared through EvaluateTagManager, so clearing comment,
                    // commentsInfo and feedback changes the cache itself. Every later reuse
                    // therefore starts with these fields already emptied.
                    EvaluateTagManager.epEvaluateTag?.run {
                        comment = null
                        commentsInfo = ""
                        feedback = ""
                    }
                    // postValue hands the value to the main thread, so observers receive it after
                    // this method has returned, not during the call.
                    liveData.postValue(WrapperHttpRs(OrderRequestStatus.RATING_TAGS_SUCC.ordinal, EvaluateTagManager.epEvaluateTag))
                    return
                }
            } else {
                if (EvaluateTagManager.userEvaluateTag != null) {
                    EvaluateTagManager.userEvaluateTag?.run {
                        comment = null
                        commentsInfo = ""
                        feedback = ""
                    }
                    liveData.postValue(WrapperHttpRs(OrderRequestStatus.RATING_TAGS_SUCC.ordinal, EvaluateTagManager.userEvaluateTag))
                    return
                }
            }
        }
        //是否在请求中
        var isRequest: AtomicBoolean? = flags["user.order.rating.tags"] as AtomicBoolean?
        if (isRequest == null) {
            // A missing flag entry is created as false. An existing true entry means a tag request
            // is in flight, and the call returns.
            flags["user.order.rating.tags"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            return
        }
        // The entry is read again after a possible creation, so the set below finds the object
        // that was just stored.
        isRequest = flags["user.order.rating.tags"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.rating.tags"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        // This launch2 call takes its block, success, error and completion arguments by position.
        // The fourth lambda resets "user.order.rating.tags" to false so that the next call can
        // fetch again.
        launch2({
            fetchRatingTagsFor(isEpOrder)
        }, RatingTagsSuccess(liveData, isEpOrder), RatingTagsFailure(liveData), {
            val finishedRequest = flags["user.order.rating.tags"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.rating.tags"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    /**
     * Guarded by "user.order.cancel", so repeated cancel taps while one request runs are dropped.
     * OrderCancelFailHandler receives this repository as well as the LiveData. orderFrom may be
     * null and is passed unchanged to orderCancelRequest, together with isEpOrder, epId and
     * requestBasicNo.
     */
    fun orderCancel(orderId: String, requestBasicNo: String = "", liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean = false, epId: String = "", orderFrom: OrderFrom?) {
        var isRequest: AtomicBoolean? = flags["user.order.cancel"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.cancel"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            return
        }
        isRequest = flags["user.order.cancel"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.cancel"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        launch2({
            orderCancelRequest(orderId, isEpOrder, epId, requestBasicNo, orderFrom)
        }, { OrderCancelSuccessHandler(liveData).invoke(it) }, OrderCancelFailHandler(liveData, this), {
            val finishedRequest = flags["user.order.cancel"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.cancel"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    /**
     * payType defaults to "2" and openId to an empty string, and amountFen is passed to
     * postOrderPayment as a String. Guarded by "user.order.post.payment", so while one payment
     * request runs, further calls on this repository return without posting anything to
     * orderPostPayResult.
     */
    fun orderPostPaying(amountFen: String, payType: String = "2", orderId: String, openId: String = "", orderFrom: Int, orderPostPayResult: MutableLiveData<WrapperHttpRs>) {
        var isRequest: AtomicBoolean? = flags["user.order.post.payment"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.post.payment"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            return
        }
        isRequest = flags["user.order.post.payment"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.post.payment"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        launch2({
            postOrderPayment(orderId, amountFen, payType, openId, orderFrom)
        }, OrderPostPayingSuccessHandler(orderPostPayResult), OrderPostPayingFailHandler(orderPostPayResult), {
            val finishedRequest = flags["user.order.post.payment"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.post.payment"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    /**
     * Guarded under the key "ads.list". Only one finish-ad request can run at a time on this
     * repository, and a call made meanwhile is dropped without a value being posted to
     * orderFinishAdsPop.
     */
    fun orderFinishAds(startPoiCityId: String, orderFrom: Int, orderFinishAdsPop: MutableLiveData<WrapperHttpRs>) {
        var isRequest: AtomicBoolean? = flags["ads.list"] as AtomicBoolean?
        if (isRequest == null) {
            flags["ads.list"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            return
        }
        isRequest = flags["ads.list"] as AtomicBoolean?
        if (isRequest == null) {
            flags["ads.list"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        launch2({
            fetchOrderFinishAds(startPoiCityId, orderFrom)
        }, OrderFinishAdsSuccessHandler(orderFinishAdsPop), OrderFinishAdsFailHandler(orderFinishAdsPop), {
            val finishedRequest = flags["ads.list"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["ads.list"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })

    }

    /**
     * On success the page model is posted through a method reference to postValue. On any error
     * null is posted, so observers see null as the failure signal. toBody receives false as its
     * third positional argument and version "1.1". The returned Job is stored in
     * querySecurityPageJob.
     */
    fun querySecurityPage(travelStatus: Int, orderId: String, orderFrom: Int, liveData: MutableLiveData<SecurityPageModel>) {
        querySecurityPageJob = launch2({
            val service = getService(
                    MainService::class.java
            )
            service.fetchSecurityPage(
                    toBody(
                            path = "safety.home.page",
                            data = mapOf(
                                    "travelStatus" to travelStatus,
                                    "orderId" to orderId,
                                    "orderFrom" to orderFrom
                            ),
                            false,
                            version = "1.1"
                    )
            )
        }, liveData::postValue, { _, _, _ ->
            liveData.postValue(null)
        }, showLoading = false)
    }

    /**
     * Cancels only when a job exists and is still active. Calling this before any query, or after
     * the query finished, does nothing.
     */
    fun cancelQuerySecurityPageJob() {
        if (querySecurityPageJob != null && querySecurityPageJob!!.isActive) {
            querySecurityPageJob?.cancel()
        }
    }

    /**
     * Unlike querySecurityPage, no error handler is given, so a failure leaves the LiveData with
     * its old value. The Job is not kept and cannot be cancelled from this class. The body adds
     * locationOpen to the same travelStatus, orderId and orderFrom fields and uses the same
     * version "1.1".
     */
    fun querySecurityText(travelStatus: Int, orderId: String, locationOpen: Boolean, orderFrom: Int, liveData: MutableLiveData<List<SecurityCenterTextModel>?>) {
        launch2({
            val service = getService(
                    MainService::class.java
            )
            service.fetchSecurityCenterTexts(
                    toBody(
                            path = "safety.carousel.remind",
                            data = mapOf(
                                    "travelStatus" to travelStatus,
                                    "locationOpen" to locationOpen,
                                    "orderId" to orderId,
                                    "orderFrom" to orderFrom
                            ),
                            false,
                            version = "1.1"
                    )
            )
        }, liveData::postValue, showLoading = false)
    }

    /**
     * A null or empty orderId invokes callback and returns with no request. When an id is present,
     * this method never invokes callback, and results reach shareContentModel through the share
     * handlers. The final true is launch2's last positional argument, after the completion block
     * that clears "user.order.travel.sharing.message".
     */
    fun getShareContent(orderId: String?, orderFrom: Int, shareContentModel: MutableLiveData<WrapperHttpRs>, callback: () -> Unit) {
        if (orderId.isNullOrEmpty()) {
            callback.invoke()
            return
        }
        var isRequest: AtomicBoolean? = flags["user.order.travel.sharing.message"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.travel.sharing.message"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            // If a share request is already running, the call returns without invoking callback
            // and without posting anything.
            return
        }
        isRequest = flags["user.order.travel.sharing.message"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.travel.sharing.message"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        launch2({
            val service = getService(
                    MainService::class.java
            )
            service.fetchShareContent(
                    toBody(
                            path = "user.order.travel.sharing.message",
                            data = mutableMapOf<String, Any>("orderUuid" to orderId, "orderFrom" to orderFrom),
                            false
                    )
            )
        }, { ShareContentSuccessHandler(shareContentModel).invoke(it) }, { c, m, f ->
            ShareContentFailureHandler(shareContentModel).invoke(c, m, f)
        }, {
            val finishedRequest = flags["user.order.travel.sharing.message"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.travel.sharing.message"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        }, true)
    }

    /**
     * Asks whether the destination may be changed and routes the answer through
     * IsAllowChangeDestSuccessHandler or IsAllowChangeDestFailureHandler, which both write to
     * data. The map and body are built inside the launch2 block, so they are created when the
     * request runs. There is no in-flight flag.
     */
    fun isAllowChangeDest(
        orderUuid: String,
        data: MutableLiveData<Boolean>
    ) {
        launch2({
            val params = mutableMapOf(
                "orderUuid" to orderUuid
            )
            val body = toBody(
                "addr.is.allow.change.destination",
                params
            )
            getService(MainService::class.java).postJsonObjectQuery(body)
        }, { IsAllowChangeDestSuccessHandler(data).invoke(it) }, { c, m, f ->
            IsAllowChangeDestFailureHandler(data).invoke(c, m, f)
        }, showLoading = false)
    }

    /**
     * On success the model is wrapped as WrapperResult(0, "", model) and posted, and failures go
     * to ChangeDestTimeFailureHandler. The request comes from the changeDestTime overload that
     * takes orderUuid, requestBasicNo, isEpOrder and epId as plain arguments; its parameter types
     * differ from this method, so the call is not recursive.
     */
    fun changeDestTime(orderUuid: String,
                       changeTime: MutableLiveData<WrapperResult<ChangeTimeModel>>,
                       isEpOrder: Boolean = false,
                       epId: String = "", requestBasicNo: String = "") {
        launch2({
            val params = mutableMapOf<String, Any>(
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            changeDestTime(orderUuid, requestBasicNo, isEpOrder, epId)
        }, {
            changeTime.postValue(WrapperResult(0, "", it))
        }, ChangeDestTimeFailureHandler(changeTime), showLoading = false)
    }


    /**
     * The request comes from the changePriceCalculation overload that takes cityId, orderUuid,
     * destination, requestBasicNo, isEpOrder and epId directly. Note that cityId comes first there
     * and orderUuid first here. Results go to ChangePriceCalculationSuccess and
     * ChangePriceCalculationFailure, and loading is not shown.
     */
    fun changePriceCalculation(orderUuid: String, cityId: String, destination: Map<String, Any>,
                                liveData: MutableLiveData<WrapperResult<ChangeDestPriceCalculationModel>>,
                               isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "") {

        launch2({
            val params = mutableMapOf<String, Any>(
                "cityId" to cityId,
                "orderUuid" to orderUuid,
                "destination" to destination,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            changePriceCalculation(cityId, orderUuid, destination, requestBasicNo, isEpOrder, epId)
        }, ChangePriceCalculationSuccess(liveData), ChangePriceCalculationFailure(liveData), showLoading = false)
    }

    /**
     * Posts the prepay result on success and null on any error. amountFen is a Long here, while
     * orderPostPaying and payDonateApplyPayToken take it as a String. There is no in-flight flag,
     * so each call sends its own request.
     */
    fun changeDestPrepaying(amountFen: Long, openid: String, orderUuid: String, payResult: MutableLiveData<OrderPrePayResultModel>) {
        launch2({
            val params: Map<String, Any> = mapOf(
                "amountFen" to amountFen,
                "openid" to openid,
                "orderUuid" to orderUuid
            )

            val body: RequestBody = toBody(
                "addr.change.destination.prepaying",
                params
            )
            getService(MainService::class.java).fetchOrderPrePayResult5(body)
        }, success = {
            payResult.postValue(it)
        }, error = { _, _, _ ->
            payResult.postValue(null)
        }, showLoading = false)

    }

    /**
     * Success posts WrapperResult(0, "", model). Failure posts a wrapper whose data is null rather
     * than null itself, so observers read a non-null wrapper with no data as failure.
     * changeDestChange receives this repository, named with this@OrderDetailRepository inside the
     * lambda, as its first argument. showLoading is not passed, so launch2's default applies.
     */
    fun destChange(priceCalcId: String, isNeedPrepaying: Int, destination: Map<String, Any>,
                   orderUuid: String,
                   result: MutableLiveData<WrapperResult<ChangeDestChangeResult>?>,
                   isEpOrder: Boolean = false,
                   epId: String = "", requestBasicNo: String = "") {

        launch2({
            val params = mutableMapOf<String, Any>(
                "priceCalcId" to priceCalcId,
                "isNeedPrepaying" to isNeedPrepaying,
                "destination" to destination,
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            changeDestChange(this@OrderDetailRepository, priceCalcId, isNeedPrepaying, destination, orderUuid, requestBasicNo, isEpOrder, epId)
        }, {
            result.postValue(WrapperResult(0, "", it))
        }, { _, _, _ ->
            result.postValue(WrapperResult<ChangeDestChangeResult>(data = null))
        })

    }

    /**
     * Posts the status model on success and null on error. epId is added to the map only for
     * orders with isEpOrder set, and requestBasicNo is always sent, even when empty.
     */
    fun changeStatusQuery(orderUuid: String, result: MutableLiveData<ChangeDestStatusQueryResult?>,
                          isEpOrder: Boolean = false,
                          epId: String = "", requestBasicNo: String = "") {
        launch2({
            val params = mutableMapOf<String, Any>(
                "orderUuid" to orderUuid,
                "requestBasicNo" to requestBasicNo
            )
            if (isEpOrder) {
                params["epId"] = epId
            }
            val body = toBody("addr.change.destination.status.query", params)
            getService(MainService::class.java).fetchChangeDestStatus(body)
        }, {
            result.postValue(it)
        }, { _, _, _ ->
            result.postValue(null)
        }, showLoading = false)
    }

    /**
     * Builds the device and security fields for a destination-change request. Every value in
     * paramsMap is turned into its toString() form first, because OblaVexManager.onHttpEvent takes
     * a String-to-String map.
     */
    internal fun changeDestRiskParams(url: String, paramsMap: Map<String, Any?>): Map<String, Any> {
        // toString() on a null value gives "null". For example, {"orderUuid" to "A1", "amountFen"
        // to 500, "x" to null} becomes {"orderUuid":"A1","amountFen":"500","x":"null"}.
        val stringParamsMap = HashMap<String, String>(paramsMap.size)
        paramsMap.iterator().forEach {
            val key = it.key
            val value = it.value
            stringParamsMap[key] = value.toString()
        }

        val context = XLUtils.getContext()
        val osType = "1" //安卓端
        val brand = Build.BRAND
        val model = Build.MODEL
        val imei = DevicesUtils.getUUID(context)
        // SDK_INT is the platform API level as an Int, and it is sent as a number, not a string.
        val osversion = Build.VERSION.SDK_INT //当前系统的版本

        val pushCid = getGtKey()
        val appVersion = AppUtils.getAppVersionCode()
        // Only the exact string "WiFi" makes the Wi-Fi fields get read. For any other network
        // type, bssid and ssid stay empty and are later left out of riskParams altogether.
        var netType: String = XLNetWorkUtil.getNetworkType(context)
        var bssid = ""
        var ssid = ""
        if ("WiFi" == netType) {
            bssid = XLNetWorkUtil.getWifiBssid(context)
            ssid = XLNetWorkUtil.getWifiName(context)
        }

        val macAddress = XLNetWorkUtil.getMacAddress(context)
        // onHttpEvent receives the url, the stringified parameters and a new empty HashMap. Its
        // result may be null, in which case secTicket and secData both stay empty.
        val hashMap: HashMap<String, String>? =
            OblaVexManager.onHttpEvent(url, stringParamsMap, HashMap())

        var secTicket = ""
        var secData = ""
        if (hashMap != null) {
            // A missing ticket entry leaves secTicket empty. A missing data entry becomes ""
            // through the elvis, so secData ends up as that empty string.
            val t = hashMap["x-hll-sec-ticket"]
            t?.let {
                secTicket = t
            }
            val d = hashMap["x-hll-sec-data"] ?: ""
            d?.let {
                secData = d
            }
        }

        // The map returned to the caller mixes value types. osversion is an Int, pushCid falls
        // back to "", and the Wi-Fi keys appear only when netType is "WiFi".
        val riskParams = mutableMapOf<String, Any>()
        riskParams["osType"] = osType
        riskParams["brand"] = brand
        riskParams["model"] = model
        riskParams["imei"] = imei

        riskParams["osversion"] = osversion
        // A null push id is replaced with an empty string, so the key is always present.
        riskParams["pushCid"] = pushCid ?: ""
        riskParams["appversion"] = appVersion
        riskParams["nettype"] = netType

        // For non-Wi-Fi networks the returned map has no bssid or ssid keys at all, not even empty
        // ones.
        if ("WiFi" == netType) {
            riskParams["bssid"] = bssid
            riskParams["ssid"] = ssid
        }

        riskParams["mac"] = macAddress
        riskParams["secTicket"] = secTicket
        riskParams["secData"] = secData

        return riskParams
    }

    /**
     * Posts the response's toString() form on success, or "" when the response is null. On error
     * it posts null, so observers can tell a failure (null) from an empty success (""). toBody
     * receives false as its third argument, and showLoading uses launch2's default.
     */
    fun reportReason(code:Int, orderId:String, userId:Long, liveData: MutableLiveData<String>) {
        launch2({
            val params = mapOf("stayReasonCode" to code,
                "orderId" to orderId,
                "reportUserId" to userId)
            val body = toBody("abnormal.stay.report.reason", params, false)
            getService(MainService::class.java).postUcsAction(body)
        }, success = {
            liveData.postValue(it?.toString() ?: "")
        }, error = { _, _, _ ->
            liveData.postValue(null)
        })
    }

    /**
     * Posts the experiment result on success and null on any error, without showing loading.
     * cityId is sent as an Int and userId as a String.
     */
    fun getABTest(cityId:Int, userId: String, abTestResultModel : MutableLiveData<AbTestResultModel>) {
        launch2({
            val params = mapOf("userId" to userId, "cityId" to cityId)
            val body = toBody("user.abtest.tolerable.time", params)
            getService(MainService::class.java).fetchAbTestResult(body)
        }, success = {
            abTestResultModel.postValue(it)
        }, error = { _, _, _ ->
            abTestResultModel.postValue(null)
        }, showLoading = false)
    }

    /**
     * 查询订单推送的司机数
     * @param complete 请求成功或失败后回调
     */
    fun checkDriverNum(
        orderId: String,
        requestBasicNo: String,
        complete: (DriverNumResultModel?) -> Unit,
    ) {
        // The request runs when at least one of orderId and requestBasicNo is non-empty, and both
        // keys are always sent. For example, orderId "" with requestBasicNo "R1" sends both, with
        // the first empty. When both are empty, complete is never called. On error, complete(null)
        // is called.
        if (!orderId.isNullOrEmpty() || !requestBasicNo.isNullOrEmpty()) {
            launch2(request = ({
                val requestBody = toBody(
                    apiMethod = "user.order.push.num",
                    params = mapOf(
                        "requestBasicNo" to requestBasicNo,
                        "orderId" to orderId
                    )
                )
                getService(MainService::class.java).fetchDriverNumResult(requestBody)
            }), result = { complete(it) },
                medium = { _, _, _ -> complete(null) },
                showLoading = false)

        }
    }

    /**
     *
     * @param orderFrom 订单类型
     * @param amountFen 预支付需要支付金额，分
     * @param orderId  订单id
     * @param callback orderId与requestBasicNo均为空时回调
     */
    fun serviceFeePayment(
        orderFrom: OrderFrom,
        amountFen: Long,
        orderId: String,
        payResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>?>,
        callback: () -> Unit,
        requestBasicNo: String = "",
    ) {
        if (!orderId.isNullOrEmpty() || !requestBasicNo.isNullOrEmpty()) {
            // The request comes from a ServiceFeePaymentRequest object that is built and invoked
            // at once with (), and this repository is passed in explicitly. Success posts
            // WrapperResult(0, "", model) and failure posts WrapperResult(code, msg, null).
            // Loading follows launch2's default.
            launch2(request = { ServiceFeePaymentRequest(orderId = orderId,
                amountFen = amountFen,
                orderFrom = orderFrom,
                requestBasicNo = requestBasicNo,
                repository = this@OrderDetailRepository)() },
                result = { payResult.postValue(WrapperResult(0, "", it)) },
                medium = { code, msg, _ -> payResult.postValue(WrapperResult(code, msg, null)) })
        } else {
            // Reached only when both orderId and requestBasicNo are empty, which matches the doc
            // comment's callback description. No request is made.
            callback()
        }

    }

    /**
     * orderFrom is sent as its type field rather than as the enum. Success and failure are both
     * wrapped in WrapperResult, so payResult receives a value either way, with code 0 on success
     * and the server code on failure. Loading is not shown.
     */
    fun serviceFeeAmountList(
        orderFrom: OrderFrom,
        originCityId: Int,
        orderUuid: String,
        isNewUserTag: Boolean,
        payResult: MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>?>,
    ) {
        launch2(request = {
            val requestBody = toBody(
                apiMethod = "order.serviceFee.amount.list",
                params = mapOf(
                    "isNewUserTag" to isNewUserTag,
                    "orderUuid" to orderUuid,
                    "originCityId" to originCityId,
                    "orderFrom" to orderFrom.type
                )
            )
            getService(MainService::class.java).fetchOrderServiceFeeAmount(requestBody)
        }, result = { payResult.postValue(WrapperResult(0, "", it)) },
            medium = { code, msg, _ -> payResult.postValue(WrapperResult(code, msg, null)) },
            showLoading = false)
    }

    /**
     * A null startPoiCityId is sent as "0". AdsListResultHandler delivers a map from position to a
     * nullable AdsListModel through onResult. Error messages are shown only when
     * EnvUtil.isRelease2() returns false, and loading is never shown.
     */
    fun adsList(
        positionList: IntArray,
        startPoiCityId: String?,
        orderFrom: Int,
        onResult: (Map<Int, AdsListModel?>) -> Unit,
    ) {
        launch2(request = { requestAdsList(positionList,
            startPoiCityId ?: "0",
            orderFrom) },
            result = AdsListResultHandler(onResult), showLoading = false, showErrorMessage = !EnvUtil.isRelease2())
    }



    /**
     * Only success is handled, through OrderWechatAppletMessageSuccessHandler, and error messages
     * are off. A failed request therefore leaves shareResult unchanged and shows nothing to the
     * user.
     */
    fun getOrderWechatAppletMessage(
        orderUuid: String,
        shareResult: MutableLiveData<OrderShareVo?>,
    ) {
        launch2(request = ({
            val requestBody = toBody(
                apiMethod = "user.order.wechat.applet.message",
                params = mapOf(
                    "orderUuid" to orderUuid,
                )
            )
            getService(MainService::class.java).fetchOrderShare(requestBody)
        }), result = { OrderWechatAppletMessageSuccessHandler(shareResult).invoke(it) }, showErrorMessage = false)

    }

    /**
     * toBody receives only the method name, so the request carries no parameters. Both outcomes go
     * to handler objects built per call, and error messages are suppressed.
     */
    fun getRatingTagsNew(liveData: MutableLiveData<RatingTagsModel>) {

        launch2(request = {
            val requestBody = toBody(
                apiMethod = "user.order.rating.tags.new"
            )
            getService(MainService::class.java).fetchRatingTagsUpc(requestBody)
        },
            result = { RatingTagsNewSuccessHandler(liveData).invoke(it) },
            medium = { c, m, f -> RatingTagsNewFailureHandler(liveData).invoke(c, m, f) },
            showErrorMessage = false)
    }

    /**超时订单补偿*/
    fun overtimeCompensationQuery(orderId: String, success: (OvertimeCompensationModel) -> Unit) {
        // Guarded by "coupon.overtime.compensation.query.isHit". running takes the flag's current
        // value, and true means a query is in flight, so this call returns without success ever
        // being invoked.
        val isHit = flags["coupon.overtime.compensation.query.isHit"]
        var running = false
        if (isHit == null) {
            flags["coupon.overtime.compensation.query.isHit"] = AtomicBoolean(false)
        } else {
            running = isHit.get()
        }
        if (running) {
            return
        }
        val hit = flags["coupon.overtime.compensation.query.isHit"]
        if (hit == null) {
            flags["coupon.overtime.compensation.query.isHit"] = AtomicBoolean(true)
        } else {
            hit.set(true)
        }
        // success is reached only through OvertimeCompensationQueryCallback. There is no error
        // handler and error messages are off, so a failed query gives the caller no signal. The
        // completion block clears the flag.
        launch2(request = {
            val requestBody = toBody(
                apiMethod = "coupon.overtime.compensation.query.isHit",
                params = mapOf("orderId" to orderId)
            )
            getService(MainService::class.java).fetchOvertimeCompensation(requestBody)
        }, result = OvertimeCompensationQueryCallback(success), complete =
        {
            if (flags["coupon.overtime.compensation.query.isHit"] == null) {
                flags["coupon.overtime.compensation.query.isHit"] = AtomicBoolean(false)
            } else {
                flags["coupon.overtime.compensation.query.isHit"]?.set(false)
            }
        }, showLoading = false, showErrorMessage = false)
    }

    /**
     *
     * @param msgType    消息类型
     * @param orderFrom  订单类型
     * @param orderId  订单id
     * @param liveData 弹窗内容
     */
    fun safetyOrderLoadingMsg(
        msgType: Int,
        orderFrom: Int,
        orderId: String,
        liveData: MutableLiveData<SafetyDialogModel?>,
    ) {
        // The request object is built and invoked at once, and it receives this repository.
        // Results go to SafetyOrderLoadingMsgSuccess or SafetyOrderLoadingMsgError, with loading
        // and error messages both off.
        launch2(request = { SafetyOrderLoadingMsgRequest(msgType, orderFrom, orderId, this@OrderDetailRepository)() },
            result = SafetyOrderLoadingMsgSuccess(liveData),
            medium = SafetyOrderLoadingMsgError(liveData),
            showLoading = false,
            showErrorMessage = false)
    }


    /**
     * 查询订单公益信息
     */
    fun payDonateQueryDetail(
        orderId: String,
        liveData: MutableLiveData<DonateDetailModel?>,
    ) {
        // Unlike most calls in this class, this one shows both loading and error messages. The
        // outcome goes to PayDonateQueryDetailSuccess or PayDonateQueryDetailFailure, which both
        // write to the same LiveData.
        launch2(request = {
            val requestBody = toBody(
                apiMethod = "pay.donate.query.detail",
                params = mapOf("orderId" to orderId)
            )
            getService(MainService::class.java).fetchDonateDetail(requestBody)
        }, result = PayDonateQueryDetailSuccess(liveData),
            medium = PayDonateQueryDetailFailure(liveData),
            showLoading = true,
            showErrorMessage = true
        )
    }

    // 打赏司机
    fun payDonateApplyPayToken(orderId: String, amountFen: String, donateIconIndex: Int, liveData: MutableLiveData<WrapperResult<OrderPrePayResultModel>?>){
        // The trailing lambda { it } passed to toBody returns its argument unchanged. amountFen
        // goes out as a String. Success posts WrapperResult(0, "", model), and failure posts
        // WrapperResult(code, msg, null) with loading shown.
        launch2(
            request = {
                val postBodyModel = toBody(
                    "pay.donate.apply.payToken",
                    mapOf(
                        "orderId" to orderId,
                        "amountFen" to amountFen,
                        "donateIconIndex" to donateIconIndex
                    )
                ) { it }
                getService(MainService::class.java).fetchOrderPrePayResult3(postBodyModel)
            },
            success = {
                liveData.postValue(WrapperResult(0, "", it))
            },
            error = { e, msg, _ ->
                liveData.postValue(WrapperResult(e, msg, null))
            },
            showLoading = true,
        )
    }

    // 获取打赏金额配置
    fun userDonateAmountConfig(liveData: MutableLiveData<WrapperResult<DonateConfigModel>?>){
        // Success posts a WrapperResult with code 0 and a null message, rather than the empty
        // string used elsewhere, so observers should not rely on the message being non-null.
        launch2(
            request = {
                val postBodyModel = toBody("user.donate.amount.config")
                getService(MainService::class.java).fetchDonateConfig(postBodyModel)
            },
            success = { liveData.postValue(WrapperResult(0, null, it)) },
            error = { code, msg, _ -> liveData.postValue(WrapperResult(code, msg, null)) },
            showLoading = true,
        )
    }

    /**
     * Sends only orderStatus and passes the outcome to BlackListReasonHandler or
     * BlackListReasonFailureHandler, without showing loading.
     */
    fun getBlackListReason(orderStatus: Int, liveData: MutableLiveData<BlockReasonDataModel>){
        launch2(
            request = {
                val postBodyModel = toBody(
                    "user.blacklist.driver.reason",
                    mapOf(
                        "orderStatus" to orderStatus
                    )
                )
                getService(MainService::class.java).fetchBlockReasonData(postBodyModel)
            },
            success = BlackListReasonHandler(liveData),
            error = BlackListReasonFailureHandler(liveData),
            showLoading = false,
        )
    }

    /**
     * The model is posted as received on success. Errors go to BlackListCheckFailureHandler, which
     * receives the same LiveData.
     */
    fun blackListCheck(orderId: String, driverFid: String, driverId: String, liveData: MutableLiveData<CommonDataModel>){
        launch2(
            request = {
                val postBodyModel = toBody(
                    "user.blacklist.driver.check",
                    mapOf(
                        "orderId" to orderId,
                        "driverId" to driverId,
                        "driverFid" to driverFid
                    )
                )
                getService(MainService::class.java).fetchCommonData(postBodyModel)
            },
            success = {
                liveData.postValue(it)
            },
            error = BlackListCheckFailureHandler(liveData),
            showLoading = false,
        )
    }

    /**
     * A null or empty blacklistReason is sent as "" instead of a list, so the request field holds
     * either a non-empty List or an empty string. The optional success callback is given to both
     * handler objects, and the failure handler also receives orderFrom.
     */
    fun blackListAdd(orderId: String, driverFid: String, driverId: String, scene: Int, orderFrom: OrderFrom, blacklistReason: List<String>? = null, success: ((Pair<Boolean, String>)-> Unit)? = null){
        launch2(
            request = {
                val postBodyModel = toBody(
                    "blacklist.add",
                    mapOf(
                        "orderId" to orderId,
                        "driverFid" to driverFid,
                        "driverId" to driverId,
                        "scene" to scene,
                        "blacklistReason" to (if(blacklistReason.isNullOrEmpty()) "" else blacklistReason)
                    )
                )
                getService(MainService::class.java).postUicUserAction6(postBodyModel)
            },
            success = BlackListAddSuccessHandler(success),
            error = BlackListAddFailureHandler(orderFrom, success),
            showLoading = false,
        )
    }

    fun userUrge(orderId: String, needText: Int, urge: Int, liveData: MutableLiveData<UserUrgeModel?>){
        // An empty orderId ends the call at once, with nothing posted to liveData.
        if(orderId.isEmpty()){
            return
        }
        // Success posts the model, which may be null, and an error posts null, so observers
        // receive null both for a null response and for a failure.
        launch2(
            request = {
                val postBodyModel = toBody(
                    "user.urge",
                    mapOf(
                        "orderId" to orderId,
                        "needText" to needText,
                        "urge" to urge
                    )
                )
                getService(MainService::class.java).fetchUserUrge(postBodyModel)
            },
            success = {
                liveData.postValue(it)
            },
            error = { _, _, _ ->
                liveData.postValue(null)
            },
            showLoading = false,
        )
    }

    /**
     * Runs only when at least one id is non-empty, and it sends both ids either way. It is guarded
     * by "order.realtime.pickup.total": a fresh false flag is created when none exists, set to
     * true and stored before launch2, and reset in finally. This launch2 call uses the finally and
     * isShowLoading parameter names.
     */
    fun realtimePickUpTotal(orderUuid: String, requestBasicNo: String, liveData: MutableLiveData<RealtimePickUpModel>) {
        if (orderUuid.isNotEmpty() || requestBasicNo.isNotEmpty()) {
            // Skip while a request for this key is still in flight
            val realtimePickUpTotalFlag = flags["order.realtime.pickup.total"] ?: AtomicBoolean(false)
            if (!realtimePickUpTotalFlag.get()) {
                realtimePickUpTotalFlag.set(true)
                // Storing is needed because the elvis above may have produced a new AtomicBoolean
                // that is not yet in the map.
                flags["order.realtime.pickup.total"] = realtimePickUpTotalFlag
                launch2(
                    {
                        getService(XLHttpService::class.java).getRealtimePickUpUic(
                            toBody(
                                "order.realtime.pickup.total",
                                mutableMapOf<String, Any?>("orderUuid" to orderUuid, "requestBasicNo" to requestBasicNo)
                            )
                        )
                    },
                    RealtimePickUpTotalSuccess(liveData),
                    RealtimePickUpTotalError(liveData),
                    finally = {
                        val flagAfter = flags["order.realtime.pickup.total"]
                        if (flagAfter == null) flags["order.realtime.pickup.total"] = AtomicBoolean(false) else flagAfter.set(false)
                    },
                    isShowLoading = false
                )
            }
        }
    }

    /**
     * There is no check that either id is non-empty, unlike realtimePickUpTotal. A null model on
     * success invokes neither success nor error. An error passes its message, or "" when the
     * message is null, to error. The "user.order.base.info" flag blocks overlapping calls and is
     * cleared in finally.
     */
    fun orderBaseInfo(orderUuid: String, requestBasicNo:String = "", success:((OrderBaseInfoModel)->Unit)? = null,error:((String)->Unit)? = null) {
        // Skip while a request for this key is still in flight
        val orderBaseInfoFlag = flags["user.order.base.info"] ?: AtomicBoolean(false)
        if (!orderBaseInfoFlag.get()){
            orderBaseInfoFlag.set(true)
            flags["user.order.base.info"] = orderBaseInfoFlag
            launch2(
                {
                    toBody("user.order.base.info", mapOf("orderUuid" to orderUuid, "requestBasicNo" to requestBasicNo))
                        .run { getService(MainService::class.java).fetchOrderBaseInfo(this) }
                },
                { it?.let { model -> success?.invoke(model) } },
                { _, msg, _ -> error?.invoke(msg ?: "") },
                finally = {
                    val flagAfter = flags["user.order.base.info"]
                    if (flagAfter == null) flags["user.order.base.info"] = AtomicBoolean(false) else flagAfter.set(false)
                }, isShowLoading = false, isShowErrorToast = false
            )
        }
    }

    /**
     * A null response is reported as false, so success always receives a Boolean. There is no
     * error handler, and error toasts are off, so a failed query never calls success.
     */
    fun userOrderFirstCompleteQuery(orderUuid: String, success: (Boolean)->Unit){
        launch2(
            {
                toBody("user.order.first.complete.query", mapOf("orderUuid" to orderUuid))
                    .run { getService(MainService::class.java).checkUserFlag(this) }
            },
            { success(it ?: false) },
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    /**
     * UserSendImMsgSuccessHandler is referenced without a constructor call. No error handler is
     * given and toasts are off, so a failed send is silent.
     */
    fun userSendImMsg(orderUuid: String, imSendCode: String) {
        launch2(
            {
                toBody("user.send.im.msg", mapOf("orderUuid" to orderUuid, "imSendCode" to imSendCode))
                    .run { getService(MainService::class.java).postUicUserAction(this) }
            },
            UserSendImMsgSuccessHandler,
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    fun etaPickupTimeOptimize(orderUuid: String, liveData: MutableLiveData<EtaOptimizeModel?>) {
        // Skipped entirely for an empty orderUuid. There is no error handler, so a failure leaves
        // liveData unchanged.
        if (orderUuid.isNotEmpty()) launch2(
            {
                toBody("eta.pickup.time.optimize", mapOf("orderUuid" to orderUuid))
                    .run { getService(MainService::class.java).fetchEtaOptimize(this) }
            },
            EtaPickupTimeOptimizeSuccess(liveData),
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    /**
     * activityPosition is the enum constant's name in lowercase, so a constant named FOO_BAR is
     * sent as "foo_bar". Results go to ExpandPushUserSuccess or ExpandPushUserFailure, which share
     * the same LiveData.
     */
    fun expandPushUser(cityId:Int, position: ExpandUserActivityPosition,expandPushUserModel:MutableLiveData<WrapperResult<ExpandPushUserModel>>){
        launch2(
            block = {
                val body = toBody("expand.push.user", mapOf("cityId" to cityId , "activityPosition" to position.name.lowercase()))
                getService(MainService::class.java).fetchExpandPushUser(body)
            },
            success = ExpandPushUserSuccess(expandPushUserModel),
            error = ExpandPushUserFailure(expandPushUserModel),
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

  /**
   * 计算优惠
   */
   fun calculationDiscountAmount(
    orderUuid:String,needPopup:Boolean,
    model: MutableLiveData<WrapperResult<CalculationDiscountsAmountModel>?>
  ) {
    // orderUuid is sent under the key orderId. Results are assigned with value rather than
    // postValue, which LiveData accepts only on the main thread. Failure stores the code and
    // message with no data.
    launch2(
      request = {
            getService(MainService::class.java).fetchCalculationDiscountsAmount(
              toBody("order.calculation.discounts.amount", mapOf("orderId" to orderUuid,"needPopup" to needPopup))
            )
      },
      onSuccess = { model.value = WrapperResult(ret = 0, data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(ret = code, msg = msg) },
      showLoading = false,
      showErrorToast = false)
  }


  /**
   * 拉配置
   */
  fun poiGuideConfig(
    isEpOrder: Boolean,
    orderUuid: String,
    model: MutableLiveData<WrapperResult<PoiGuideModel?>>
  ) {
    // The same body goes to fetchPoiGuideEps when isEpOrder is true and to fetchPoiGuide
    // otherwise. Both outcomes are assigned directly to model's value.
    launch2(
      request = {
        val body = toBody(
          "poi.guide.config", mapOf(
            "orderUuid" to
              orderUuid
          )
        )
        if (isEpOrder) {
          getService(MainService::class.java).fetchPoiGuideEps(body)
        } else {
          getService(MainService::class.java).fetchPoiGuide(body)
        }
      },
      onSuccess = { model.value = WrapperResult(ret = 0, data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(ret = code, msg = msg) },
      showLoading = false,
      showErrorToast = false
    )
  }

  //电话相关
  fun virtualPhone(
    orderUuid: String,
    callPhone: String,
    isUpdateTel: Boolean, model: MutableLiveData<WrapperResult<VirtualCallModels?>>,
    requestBasicNo: String = ""
  ) {
    // The request calls the virtualPhone overload that takes callPhone, orderUuid, isUpdateTel and
    // requestBasicNo as named arguments. It cannot resolve to this method, because model has no
    // default and is not passed. Outcomes are wrapped in WrapperResult and assigned with value.
    launch2(
      request = {
        virtualPhone(callPhone = callPhone, orderUuid = orderUuid, isUpdateTel = isUpdateTel, requestBasicNo = requestBasicNo)
      },
      onSuccess = { model.value = WrapperResult(ret = 0, data = it) },
      onError = { code, msg, _ -> model.value = WrapperResult(ret = code, msg = msg) },
      showLoading = false,
      showErrorToast = false
    )
  }

//bargain driver
  fun driverConsultList(
    orderUuid: String, liveData: MutableLiveData<BargainDriverModel?>,
    requestBasicNo: String = ""
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["driver.consult.list"]
    // A missing entry is created as false and counts as not running. An existing entry's current
    // value decides whether this call proceeds.
    val isRunning = if (runningFlag == null) {
      flags["driver.consult.list"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    if (isRunning) return
    val startFlag = flags["driver.consult.list"]
    if (startFlag == null) flags["driver.consult.list"] = AtomicBoolean(true) else startFlag.set(true)
    // requestBasicNo is always added, even when empty. There is no onError, so a failed request
    // leaves liveData unchanged. finally clears "driver.consult.list".
    launch2(
      request = {
        val serviceParameter = mutableMapOf("orderUuid" to orderUuid)
        serviceParameter["requestBasicNo"] = requestBasicNo

        getService(MainService::class.java).fetchBargainDriver(toBody("driver.consult.list", serviceParameter))
      },
      onSuccess = { liveData.value = it },
      finally = {
        val doneFlag = flags["driver.consult.list"]
        if (doneFlag == null) flags["driver.consult.list"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

  //userCompleteConsult
  fun userCompleteConsult(
    orderUuid: String, consultId: String, showSuccessMsg: String, liveData: MutableLiveData<WrapperResult<Any?>?>
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["user.complete.consult"]
    // Uses the same running check as driverConsultList, under "user.complete.consult".
    val isRunning = if (runningFlag == null) {
      flags["user.complete.consult"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    if (isRunning) return
    val startFlag = flags["user.complete.consult"]
    if (startFlag == null) flags["user.complete.consult"] = AtomicBoolean(true) else startFlag.set(true)
    // On success the caller's showSuccessMsg is placed in the result, not any message from the
    // server. On failure the server's code and message are stored with no data.
    launch2(
      request = {
        getService(MainService::class.java).postGenericAction(
          toBody(
            "user.complete.consult", mapOf("orderId" to
              orderUuid, "consultId" to consultId)))
      },
      onSuccess = { liveData.value = WrapperResult(ret = 0, msg = showSuccessMsg, data = it) },
      onError = { code, msg, _ -> liveData.value = WrapperResult(ret = code, msg = msg) },
      finally = {
        val doneFlag = flags["user.complete.consult"]
        if (doneFlag == null) flags["user.complete.consult"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

  fun addCategoryPriceCalculation(
    orderId: String,couponList: List<Any>,
    complete: (() -> Unit)?, liveData: MutableLiveData<WrapperHttpRs?>
  ) {
    // skip while a previous request is still running
    val runningFlag = flags["add.category.price.calculation"]
    // Uses the same running check, under "add.category.price.calculation".
    val isRunning = if (runningFlag == null) {
      flags["add.category.price.calculation"] = AtomicBoolean(false)
      false
    } else {
      runningFlag.get()
    }
    if (isRunning) return
    val startFlag = flags["add.category.price.calculation"]
    if (startFlag == null) flags["add.category.price.calculation"] = AtomicBoolean(true) else startFlag.set(true)
    // needDynamicDiscount is always true, and couponList is added through also, so the map holds
    // three entries. A null success model is ignored. In finally, complete runs before the flag is
    // cleared, so a new call to this method made from inside complete still finds the flag true
    // and returns.
    launch2(
      request = {
        val body = toBody(
          "add.category.price.calculation", mutableMapOf<String, Any>("orderId" to
            orderId,  "needDynamicDiscount" to true).also {
            it["couponList"] = couponList
          }
        )
        getService(MainService::class.java).fetchAddCategoryPriceCalc(body)
      },
      onSuccess = { it?.let(AddCategoryPriceCalcSuccessHandler(liveData)) },
      onError = AddCategoryPriceCalcFailHandler(liveData),
      finally = {
        complete?.invoke()
        val doneFlag = flags["add.category.price.calculation"]
        if (doneFlag == null) flags["add.category.price.calculation"] = AtomicBoolean(false) else doneFlag.set(false)
      },
      showLoading = false,
      showErrorToast = false
    )
  }

  fun addCategoryPriceCalculationV3(
    requestBasicNo: String,
    showLoading: Boolean,
    complete: (() -> Unit)?,
    onError: ((code: Int, msg: String?) -> Unit)?,
    liveData: MutableLiveData<WrapperHttpRs?>) {
    // There is no in-flight flag, so every call sends a request. Errors reach onError only with
    // code and message. complete runs from the completion block, and loading follows the
    // showLoading argument.
    launch2({
      val body = toBody("add.category.price.calculation.v3", mutableMapOf("requestBasicNo" to requestBasicNo))
      getService(MainService::class.java).fetchAddCategoryPriceCalcV3(body)
    }, success = {
      it?.let(AddCategoryPriceCalcV3SuccessHandler(liveData))
    }, error = { code, msg, _ ->
      onError?.invoke(code, msg)
    }, complete = {
      complete?.invoke()
    }, showLoading = showLoading)
  }

  /**
   * Guarded by "order.station.detail". fetchStationDetailEus is used when isEpOrder is true and
   * fetchStationDetail otherwise. The model is assigned with value, and failures only clear the
   * flag.
   */
  fun orderStationDetail(orderUuid: String, isEpOrder: Boolean = false, liveData: MutableLiveData<StationDetailModel?>) {
    // Skip while a station detail request is still running
    var current = flags["order.station.detail"]
    if (current == null) {
      current = AtomicBoolean(false)
      flags["order.station.detail"] = current
    }
    if (current.get()) {
      return
    }
    current = flags["order.station.detail"]
    if (current == null) {
      current = AtomicBoolean(true)
      flags["order.station.detail"] = current
    } else {
      current.set(true)
    }
    launch2({
      val body = toBody("order.station.detail", mapOf("orderUuid" to orderUuid))
      if (isEpOrder) {
        getService(MainService::class.java).fetchStationDetailEus(body)
      } else {
        getService(MainService::class.java).fetchStationDetail(body)
      }
    }, success = {
      liveData.value = it
    }, complete = {
      val flag = flags["order.station.detail"]
      if (flag == null) {
        flags["order.station.detail"] = AtomicBoolean(false)
      } else {
        flag.set(false)
      }
    }, showLoading = false)
  }

  /**
   * Guarded by "apply.add.category". riskParam comes from buildDeviceParams() inside the request
   * lambda, so device data is read when the request runs. A null success model is ignored. Both
   * handlers receive the optional callback and LiveData, and loading is shown.
   */
  fun applyAddCategory(
    requestBasicNo: String,
    priceCalcId: String,
    needSignProtocolList: List<String>,
    list: List<ApplyAddCategoryParam>,
    liveData: MutableLiveData<WrapperHttpRs>? = null,
    callback: ((code: Int, msg: String?, data: ApplyAddCategoryModel?) -> Unit)? = null) {
    // Skip while an apply request is still running
    var current = flags["apply.add.category"]
    if (current == null) {
      current = AtomicBoolean(false)
      flags["apply.add.category"] = current
    }
    if (current.get()) {
      return
    }
    current = flags["apply.add.category"]
    if (current == null) {
      current = AtomicBoolean(true)
      flags["apply.add.category"] = current
    } else {
      current.set(true)
    }
    launch2({
      val body = toBody("apply.add.category", mutableMapOf(
        "requestBasicNo" to requestBasicNo,
        "priceCalcId" to priceCalcId,
        "needSignProtocolList" to needSignProtocolList,
        "orderCategoryList" to list,
        "riskParam" to buildDeviceParams()))
      getService(MainService::class.java).fetchApplyAddCategory(body)
    }, success = {
      it?.let(ApplyAddCategorySuccessHandler(callback, liveData))
    }, error = ApplyAddCategoryFailHandler(callback, liveData), complete = {
      val flag = flags["apply.add.category"]
      if (flag == null) {
        flags["apply.add.category"] = AtomicBoolean(false)
      } else {
        flag.set(false)
      }
    }, showLoading = true)
  }

  /**
   * On error this method calls retry with count + 1 while count is below 2. If retry calls this
   * method again with that count, a run starting at 0 makes at most three attempts: counts 0, 1
   * and 2. Success is ignored.
   */
  fun cancelAddCategory(requestBasicNo: String, applyEditNo: String, reason: String, count: Int = 0, retry: ((Int) -> Unit)? = null) {
    launch2({
      val body = toBody("cancel.add.category",
        mutableMapOf("requestBasicNo" to requestBasicNo, "applyEditNo" to applyEditNo, "reason" to reason))
      getService(MainService::class.java).postGenericAction(body)
    }, success = {}, error = { _, _, _ ->
      if (count < 2 && retry != null) {
        retry(count + 1)
      }
    }, complete = {}, showLoading = false)
  }

  /**
   * Uses the same retry limit as cancelAddCategory. Counts 0 and 1 trigger retry with 1 and 2, and
   * a failure at count 2 stops the chain.
   */
  fun serviceFeePaymentClose(requestBasicNo: String, reason: String, count: Int = 0, retry: ((Int) -> Unit)? = null) {
    launch2({
      val body = toBody("user.order.serviceFee.payment.close",
        mutableMapOf("requestBasicNo" to requestBasicNo, "reason" to reason))
      getService(MainService::class.java).postGenericAction(body)
    }, success = {}, error = { _, _, _ ->
      if (count < 2 && retry != null) {
        retry(count + 1)
      }
    }, complete = {}, showLoading = false)
  }



    /**
     * Guarded by "apply.edit.order.category", read through as? casts, so a missing entry or one
     * that is not an AtomicBoolean is treated as idle. riskParam comes from buildDeviceParams()
     * when the request runs. A null success model is ignored, and both loading and error toasts
     * are shown.
     */
    fun applyEditOrderCategory(orderId: String, priceCalcId:String, list:List<EditOrderCategoryParam>,
                               liveData: MutableLiveData<WrapperHttpRs?>) {
        if (flags["apply.edit.order.category"] as? AtomicBoolean == null) {
            flags["apply.edit.order.category"] = AtomicBoolean(false)
        } else if ((flags["apply.edit.order.category"] as AtomicBoolean).get()) {
            return
        }
        (flags["apply.edit.order.category"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            // Reached only when no AtomicBoolean is stored under the key. apply runs on the
            // repository and its result is discarded.
            flags["apply.edit.order.category"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf("orderId" to orderId, "priceCalcId" to priceCalcId, "orderCategoryList" to list, "riskParam" to buildDeviceParams())
            val body = toBody("apply.edit.order.category", params)
            val service = getService(MainService::class.java)
            service.fetchApplyEditOrderCategory(body)
        }, onSuccess = {
            it?.let(ApplyEditOrderCategorySuccessHandler(liveData))
        }, onError = { errorCode, errorMessage, exception ->
            ApplyEditOrderCategoryFailHandler(liveData)(errorCode, errorMessage, exception)
        }, onDone = {
            (flags["apply.edit.order.category"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["apply.edit.order.category"] = AtomicBoolean(false)
            }
        }, showLoading = true, showErrorToast = true)
    }

    /**
     * 申请更改司机
     * @param orderId 订单 id
     * @param requestBasicNo 申请唯一id
     */
    fun userOrderChangeDriver(
        orderId: String,
        orderFrom: Int,
        liveData: MutableLiveData<WrapperResult<Any?>?>,
        requestBasicNo: String = ""
    ) {
        // Guarded by "user.order.change.driver" in the same as? style as applyEditOrderCategory.
        // Success posts WrapperResult(0, "", model) and failure posts WrapperResult(code, message,
        // null), with loading and toasts shown.
        if (flags["user.order.change.driver"] as? AtomicBoolean == null) {
            flags["user.order.change.driver"] = AtomicBoolean(false)
        } else if ((flags["user.order.change.driver"] as AtomicBoolean).get()) {
            return
        }
        (flags["user.order.change.driver"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["user.order.change.driver"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf<String, Any>("orderId" to orderId, "orderFrom" to orderFrom)
            requestBasicNo.let {
                // let on a non-null String always runs, so requestBasicNo is sent even when empty.
                params["requestBasicNo"] = it
            }
            val body = toBody("user.order.change.driver", params)
            val service = getService(MainService::class.java)
            service.postGenericAction8(body)
        }, onSuccess = {
            liveData.postValue(WrapperResult(0, "", it))
        }, onError = { errorCode, errorMessage, _ ->
            liveData.postValue(WrapperResult(errorCode, errorMessage, null))
        }, onDone = {
            (flags["user.order.change.driver"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["user.order.change.driver"] = AtomicBoolean(false)
            }
        }, showLoading = true, showErrorToast = true)
    }

    fun orderDualDisplay(
        orderUuidList: List<String>,
        dualDisplayJson: String,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        // Guarded by "order.dual.display". orderUuidList is sent under the key orderIdList. The
        // callback gets (true, "") on success and (false, message or "") on failure.
        if (flags["order.dual.display"] as? AtomicBoolean == null) {
            flags["order.dual.display"] = AtomicBoolean(false)
        } else if ((flags["order.dual.display"] as AtomicBoolean).get()) {
            return
        }
        (flags["order.dual.display"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["order.dual.display"] = AtomicBoolean(true)
        }
        launch2(block = {
            val params = mutableMapOf(
                "orderIdList" to orderUuidList,
                "dualDisplayJson" to dualDisplayJson
            )
            val body = toBody("order.dual.display", params)
            val service = getService(MainService::class.java)
            service.postUicUserAction5(body)
        }, onSuccess = {
            callback?.invoke(true, "")
        }, onError = { _, errorMessage, _ ->
            callback?.invoke(false, errorMessage ?: "")
        }, onDone = {
            (flags["order.dual.display"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["order.dual.display"] = AtomicBoolean(false)
            }
        }, showLoading = false, showErrorToast = false)
    }

    /**
     * Posts the model on success and null on error. toBody receives false as its third argument,
     * as in querySecurityPage and reportReason. There is no in-flight flag.
     */
    fun queryCarpoolConvey(orderId: String, liveData: MutableLiveData<CarpoolConveyModel?>) {
        launch2(request = {
            val params = mutableMapOf("orderId" to orderId)
            val body = toBody("query.carpool.convey", params, false)
            val service = getService(MainService::class.java)
            service.fetchCarpoolConvey(body)
        }, onSuccess = {
            liveData.postValue(it)
        }, onError = { _, _, _ ->
            liveData.postValue(null)
        }, showLoading = false, showErrorToast = false)
    }

    //查询订单详情
    fun orderDetailMulti(
        orderUuid: String,
        showLoading: Boolean = false,
        liveData: MutableLiveData<WrapperHttpRs>? = null,
        callback: ((OrderInfoModel) -> Unit)? = null
    ) {
        // Guarded by "user.order.detail.multi". Both the success and failure handlers receive a
        // lambda that calls callback only with a non-null model, together with the optional
        // LiveData. Loading follows the showLoading argument, which defaults to false.
        if (flags["user.order.detail.multi"] as? AtomicBoolean == null) {
            flags["user.order.detail.multi"] = AtomicBoolean(false)
        } else if ((flags["user.order.detail.multi"] as AtomicBoolean).get()) {
            return
        }
        (flags["user.order.detail.multi"] as? AtomicBoolean)?.let {
            it.set(true)
        } ?: apply {
            flags["user.order.detail.multi"] = AtomicBoolean(true)
        }
        launch2(block = {
            val service = getService(XLHttpService::class.java)
            val body = toBody("user.order.detail.multi", mutableMapOf("orderUuid" to orderUuid))
            service.getOrderInfoUic(body)
        }, onSuccess = {
            OrderDetailMultiSuccessHandler({ m -> if (m != null) callback?.invoke(m) }, liveData)(it)
        }, onError = { errorCode, errorMessage, exception ->
            OrderDetailMultiFailHandler({ m -> if (m != null) callback?.invoke(m) }, liveData)(errorCode, errorMessage, exception)
        }, onDone = {
            (flags["user.order.detail.multi"] as? AtomicBoolean)?.let {
                it.set(false)
            } ?: apply {
                flags["user.order.detail.multi"] = AtomicBoolean(false)
            }
        }, showLoading = showLoading)
    }
}
