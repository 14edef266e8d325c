package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.config.userCommonEvaluateTag
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.base.constant.enums.OrderRequestStatus
import com.sydavex.base.util.EvaluateTagManager
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.WrapperHttpRs
import com.bellarix.module_order.data.model.SecurityCenterTextModel
import com.bellarix.module_order.data.service.MainService
import com.bellarix.security.module.SecurityPageModel
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Repeat calls of most requests here are kept out by an AtomicBoolean in flags, one per key. The
 * key is set to true before launch2 and back to false in its last callback.
 */
open class OrderDetailRepository : BaseRepository() {
    private var querySecurityPageJob: Job? = null

    fun ratingTags(liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean) {
        //获取评价标签信息，开关打开且已有缓存时直接使用缓存的标签
        if (userCommonEvaluateTag()) {
            if (isEpOrder) {
                // The cached tag is one shared object, so comment, commentsInfo and feedback are
                // cleared on it before it is handed out again.
                if (EvaluateTagManager.epEvaluateTag != null) {
                    EvaluateTagManager.epEvaluateTag?.run {
                        comment = null
                        commentsInfo = ""
                        feedback = ""
                    }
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
            flags["user.order.rating.tags"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
            return
        }
        // Read the map again because the step above may have just put in a new flag while the
        // local still holds null.
        isRequest = flags["user.order.rating.tags"] as AtomicBoolean?
        if (isRequest == null) {
            flags["user.order.rating.tags"] = AtomicBoolean(true)
        } else {
            isRequest.set(true)
        }
        launch2({
            val service = getService(
                    MainService::class.java
            )
            when (isEpOrder) {
                true -> {
                    service.fetchEpRatingTags(
                            buildEmptyParamsWithSession(false)
                    )
                }
                else -> {
                    service.fetchRatingTags(
                            buildEmptyParamsWithSession(false)
                    )
                }
            }
        }, {
            when (isEpOrder) {
                true -> {
                    // The cache is filled only if the switch is on when the response arrives, so a
                    // later call can use it without a request.
                    if(userCommonEvaluateTag()) {
                        EvaluateTagManager.setEpEliverTagInfo(it)
                    }
                }
                else -> {
                    if (userCommonEvaluateTag()) {
                        EvaluateTagManager.setUserTagInfo(it)
                    }
                }
            }
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.RATING_TAGS_SUCC.ordinal, it))
        }, { errorCode, errorMessage, _ ->
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.RATING_TAGS_FAILED.ordinal, ExceptionModel(errorCode, errorMessage)))
        }, {
            // Reset the flag so a later call for rating tags is not dropped.
            val finishedRequest = flags["user.order.rating.tags"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.rating.tags"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    /**
     * A call made while a cancel for any order is running is dropped without posting to liveData.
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
            val service = getService(
                    MainService::class.java
            )
            when (isEpOrder) {
                true -> {
                    // The enterprise variant also sends epId and its own domain value. A null
                    // orderFrom is sent as a null code.
                    service.epOrderCancel(
                            toBody(
                                    path = APIConstants.API_PATH_ORDER_CANCEL,
                                    params = mutableMapOf<String, Any?>(PARAM_ORDER_PID to epId,
                                            PARAM_ORDER_ORDERID to orderId, PARAM_ORDER_DOMAIN to PARAM_ORDER_DOMAIN_EPLUS_VALUE, PARAM_ORDER_REIQUEST to requestBasicNo,
                                            PARAM_ORDER_ORDERFROM to orderFrom?.code)
                            )
                    )
                }
                else -> {
                    service.orderCancel(
                            toBody(
                                    path = APIConstants.API_PATH_ORDER_CANCEL,
                                    params = mutableMapOf<String, Any?>(PARAM_ORDER_ORDERID to orderId,
                                            PARAM_ORDER_DOMAIN to PARAM_ORDER_DOMAIN_USER_VALUE, PARAM_ORDER_REIQUEST to requestBasicNo,
                                            PARAM_ORDER_ORDERFROM to orderFrom?.code)
                            )
                    )
                }
            }
        }, {
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_SUCC.ordinal, it))
        }, { errorCode, errorMessage, _ ->
            liveData.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_CANCEL_FAILED.ordinal, ExceptionModel(errorCode, errorMessage)))
        }, {
            val finishedRequest = flags["user.order.cancel"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.cancel"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    /**
     * amountFen goes to the server unchanged as the raw cost string. openId defaults to empty and
     * is always sent.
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
            val service = getService(
                    MainService::class.java
            )
            service.orderPayment(
                    toBody(
                            path = APIConstants.API_PATH_ORDER_PAYMENT,
                            params = mutableMapOf<String, Any>(PARAM_ORDER_ORDERID to orderId, PARAM_ORDER_DOMAIN to PARAM_ORDER_DOMAIN_USER_VALUE,
                                    PARAM_ORDER_PAY_TYPE to payType, PARAM_ORDER_PAY_RAW_COST to amountFen,
                                    PARAM_ORDER_PAY_OPENID to openId, PARAM_ORDER_ORDERFROM to orderFrom)
                    )
            )
        }, {
            orderPostPayResult.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_POST_PAY_RESULT_SUCC.ordinal, it))
        }, { errorCode, errorMessage, _ ->
            orderPostPayResult.postValue(WrapperHttpRs(OrderRequestStatus.ORDER_POST_PAY_RESULT_FAILED.ordinal, ExceptionModel(errorCode, errorMessage)))
        }, {
            val finishedRequest = flags["user.order.post.payment"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.post.payment"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })
    }

    fun orderFinishAds(startPoiCityId: String, orderFrom: Int, orderFinishAdsPop: MutableLiveData<WrapperHttpRs>) {
        // The key here is "ads.list", not the API path, so it only blocks other calls that use the
        // same key in flags.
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
            val service = getService(
                    MainService::class.java
            )
            service.fetchAdsOrderFinish(
                    toBody(
                            path = APIConstants.API_PATH_ORDER_FINISH_ADS,
                            params = mutableMapOf<String, Any>(PARA_ORDER_CITY_ID to startPoiCityId, PARAM_ORDER_ORDERFROM to orderFrom)
                    )
            )
        }, {
            orderFinishAdsPop.postValue(
                    WrapperHttpRs(AdsRequestStatus.ORDER_FINISH_ADS_SUCC.ordinal, it)
            )
        }, { errorCode, errorMessage, _ ->
            orderFinishAdsPop.postValue(
                    WrapperHttpRs(
                            AdsRequestStatus.ORDER_FINISH_ADS_FAILED.ordinal,
                            ExceptionModel(errorCode, errorMessage)
                    )
            )
        }, {
            val finishedRequest = flags["ads.list"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["ads.list"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        })

    }

    fun querySecurityPage(travelStatus: Int, orderId: String, orderFrom: Int, liveData: MutableLiveData<SecurityPageModel>) {
        // Each call replaces the stored job without cancelling the one before, so
        // cancelQuerySecurityPageJob only reaches the latest.
        querySecurityPageJob = launch2({
            val service = getService(
                    MainService::class.java
            )
            service.fetchSecurityPage(
                    toBody(
                            path = "safety.home.page",
                            params = mapOf(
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
     * A finished or never-started job is left alone. Only a running one is cancelled.
     */
    fun cancelQuerySecurityPageJob() {
        if (querySecurityPageJob != null && querySecurityPageJob!!.isActive) {
            querySecurityPageJob?.cancel()
        }
    }

    fun querySecurityText(travelStatus: Int, orderId: String, locationOpen: Boolean, orderFrom: Int, liveData: MutableLiveData<List<SecurityCenterTextModel>>) {
        // No error callback is passed, so on failure this method posts nothing to liveData.
        launch2({
            val service = getService(
                    MainService::class.java
            )
            service.fetchSecurityCenterTexts(
                    toBody(
                            path = "safety.carousel.remind",
                            params = mapOf(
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

    fun getShareContent(orderId: String?, orderFrom: Int, shareContentModel: MutableLiveData<WrapperHttpRs>, callback: () -> Unit) {
        // Without an order id no request is made and only the callback runs. On every other path
        // this method never calls it.
        if (orderId.isNullOrEmpty()) {
            callback.invoke()
            return
        }
        var isRequest: AtomicBoolean? = flags["user.order.travel.sharing.message"] as AtomicBoolean?
        if (isRequest == null) {
            // When a share request is already running the call returns without invoking the
            // callback either.
            flags["user.order.travel.sharing.message"] = AtomicBoolean(false)
        } else if (isRequest.get()) {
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
                            params = mutableMapOf<String, Any>("orderUuid" to orderId, "orderFrom" to orderFrom),
                            false
                    )
            )
        }, {
            shareContentModel.postValue(
                    WrapperHttpRs(ShareContentStatus.GET_SHARE_CONTENT_SUCC.ordinal, it)
            )
        }, { errorCode, errorMessage, _ ->
            shareContentModel.postValue(
                    WrapperHttpRs(
                            ShareContentStatus.GET_SHARE_CONTENT_FAILED.ordinal,
                            ExceptionModel(errorCode, errorMessage)
                    )
            )
        }, {
            val finishedRequest = flags["user.order.travel.sharing.message"] as AtomicBoolean?
            if (finishedRequest == null) {
                flags["user.order.travel.sharing.message"] = AtomicBoolean(false)
            } else {
                finishedRequest.set(false)
            }
        }, true)
    }
}
