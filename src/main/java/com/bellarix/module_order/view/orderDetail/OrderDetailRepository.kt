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

class OrderDetailRepository(coroutine: CoroutineScope, loading: MutableLiveData<Boolean>) : BaseRepository(coroutine, loading) {

    fun getOrderDetail(showLoading: Boolean, orderUuid: String, needFeeDetail: Int, liveData: MutableLiveData<WrapperHttpRs>, orderStatus: Int = -1, isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "", needUseCarInfo: Int = 0, callback: ((success: Boolean, data: OrderInfoModel?) -> Unit)? = null) {
        // An empty requestBasicNo turns into null, so the requestBasicNo key is left out of the
        // request.
        val requestBasicNoStr = requestBasicNo.ifEmpty { null }
        val params = mutableMapOf<String, Any>("orderUuid" to orderUuid, "needFeeDetail" to needFeeDetail, "needUseCarInfo" to needUseCarInfo)
        requestBasicNoStr?.let {
            params["requestBasicNo"] = requestBasicNoStr
        }
        // -1 is the default and means no order status; only other values add the orderStatus key.
        if(orderStatus != -1){
            params["orderStatus"] = orderStatus
        }
        launch2(
                block = {
                    if (isEpOrder) {
                        getService(GwService::class.java).queryEpOrderDetail3(epId, params.toBody())
                    } else {
                        getService(GwService::class.java).queryOrderDetail3(params.toBody())
                    }
                },
                success = {
                    if (it.isSuccess()) {
                        // Only a success reply reaches callers, and the callback fires before
                        // liveData is set. A non-success reply leaves both untouched.
                        callback?.invoke(true, it.data)
                        liveData.value = it.data.parseToWrapRs()
                    }
                },
                error = { _, _, throwable ->
                    callback?.invoke(false, null)
                    val model: WrapperHttpRs
                    if (throwable is HttpThrowable) {
                        // The callback gets false and null for every error. liveData is only set
                        // when the throwable is an HttpThrowable.
                        model = (throwable as HttpThrowable).wapperToRs()
                        liveData.value = model
                    }
                },
                showLoading = showLoading
        )
    }

    /**
     * Errors are ignored and isSuccess is not checked, so liveData keeps its last price when a
     * request fails.
     */
    fun queryRealTimePrice(orderId: String, liveData: MutableLiveData<Int>) {
        val paramsMap = mutableMapOf(
            "orderId" to orderId
        )
        launch2(
            block = { getService(XLHttpService::class.java).getRealtimePriceUic(toBody("order.realtime.price", paramsMap)) },
            success = {
                liveData.value = it.data.price
            }, error = { _, _, _ -> }, showLoading = false
        )
    }

    /**
     * Unlike getOrderDetail, every outcome reaches the callback. An empty code means success, a
     * server code means a non-success reply, and launch2's code in string form means an error.
     */
    fun getOrderDetailWithCallback(showLoading: Boolean, orderUuid: String, needFeeDetail: Int = 0, orderStatus: Int = -1, isEpOrder: Boolean = false, epId: String = "", requestBasicNo: String = "", needUseCarInfo: Int = 0, callback: ((data: OrderInfoModel?, code: String) -> Unit)? = null) {
        val requestBasicNoStr = requestBasicNo.ifEmpty { null }
        val params = mutableMapOf<String, Any>("orderUuid" to orderUuid, "needFeeDetail" to needFeeDetail, "needUseCarInfo" to needUseCarInfo)
        requestBasicNoStr?.let {
            params["requestBasicNo"] = requestBasicNo
        }
        if(orderStatus != -1){
            params["orderStatus"] = orderStatus
        }
        launch2(
                block = {
                    if (isEpOrder) {
                        getService(GwService::class.java).queryEpOrderDetail3(epId, params.toBody())
                    } else {
                        getService(GwService::class.java).queryOrderDetail3(params.toBody())
                    }
                },
                success = {
                    if (it.isSuccess()) {
                        callback?.invoke(it.data, "")
                    } else {
                        // Data is passed even on a non-success reply, so callers must check code
                        // before using it.
                        callback?.invoke(it.data, it.code)
                    }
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
        // A null or empty city id ends here without a request, and lookingForCarLiveData is left
        // unchanged.
        if(StringUtils.isEmpty(_startPoiCityId)){
            return
        }
        // position arrives as the vararg IntArray and is put into the body as it is. The whole
        // model is posted without an isSuccess check.
        launch2(
            block = {
                getService(MainService::class.java).adsListModel(
                    toBody("ads.list", mapOf(
                        "uuid" to _startPoiCityId,
                        "position" to position,
                        "orderFrom" to orderFrom
                    ))
                )
            },
            success = {
                lookingForCarLiveData.value = it
            }
        )

    }

    fun getCarInfo(orderUuId: String, liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean = false, driverId: String) {
        // A request already in flight for this key makes later calls return without sending. The
        // flag is set to true before launch and cleared in the after block, so the next call can
        // go through once the request ends.
        if (flags["user.order.driver.car.info.v2"] == null) {
            flags["user.order.driver.car.info.v2"] = AtomicBoolean(false)
        }

        if (flags["user.order.driver.car.info.v2"]!!.get()) {
            return
        }

        if (flags["user.order.driver.car.info.v2"] == null) {
            flags["user.order.driver.car.info.v2"] = AtomicBoolean(true)
        } else {
            flags["user.order.driver.car.info.v2"]?.set(true)
        }
        val params = mapOf("param" to mapOf("orderUuid" to orderUuId))

        launch2(
                block = {
                    if (isEpOrder) {
                        getService(GwService::class.java).carInfo4(params.toBody())
                    } else {
                        getService(GwService::class.java).carInfo3(params.toBody())
                    }
                },
                success = {
                    if (it.isSuccess()) {
                        liveData.value = it.data.parseToWrapRs()
                    }
                },
                error = { _, _, throwable ->
                    val model: WrapperHttpRs
                    if (throwable is HttpThrowable) {
                        model = (throwable as HttpThrowable).wapperToRs()
                        liveData.value = model
                    }
                },
                after = {
                    if (flags["user.order.driver.car.info.v2"] == null) {
                        flags["user.order.driver.car.info.v2"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.driver.car.info.v2"]?.set(false)
                    }
                },
                showLoading = false
        )
    }

    fun getRatingFeedback(orderId:String, liveData: MutableLiveData<WrapperHttpRs>){
        val params = mapOf("orderId" to orderId)
        // Same in-flight guard as in getCarInfo, keyed by the method name sent to the server.
        // Repeat calls are dropped until after clears the flag.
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
                success = {
                    if (it.isSuccess()) {
                        liveData.value = it.data.parseToWrapRs()
                    }
                },
                error = { _, _, throwable ->
                    if (throwable is HttpThrowable) {
                        liveData.value = (throwable as HttpThrowable).wapperToRs()
                    }
                },
                after = {
                    if (flags["user.order.rating.feedback"] == null) {
                        flags["user.order.rating.feedback"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.rating.feedback"]?.set(false)
                    }
                }
        )

    }

    fun orderRating(orderId: Long, driverId: Long, rating: Int, comments: String, userCityId: String, commentsInfo: String, liveData: MutableLiveData<WrapperHttpRs>, isEpOrder: Boolean = false) {
        val params = mapOf("orderId" to orderId, "driverId" to driverId, "rating" to rating, "comments" to comments,
                "userCityId" to userCityId, "commentsInfo" to commentsInfo, "clienType" to 1)
        // Same in-flight guard, so a rating is not sent twice while the first is still pending.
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

        launch2(
                block = {
                    if (isEpOrder) {
                        getService(GwService::class.java).orderRating3(params.toBody())
                    } else {
                        getService(GwService::class.java).orderRating4(params.toBody())
                    }
                },
                success = {
                    if (it.isSuccess()) {
                        liveData.value = it.data.parseToWrapRs()
                    } else {
                        // A non-success reply still reaches observers, with the server code passed
                        // into the wrapper, so failed ratings can be shown.
                        liveData.value = it.data.parseToWrapRs<Nothing?>(it.code)
                    }
                },
                error = { _, _, throwable ->
                    if (throwable is HttpThrowable) {
                        // Only an HttpThrowable updates liveData. Any other error leaves it
                        // unchanged, and the after block still resets the flag.
                        liveData.value = (throwable as HttpThrowable).wapperToRs()
                    }
                },
                after = {
                    if (flags["user.order.rating"] == null) {
                        flags["user.order.rating"] = AtomicBoolean(false)
                    } else {
                        flags["user.order.rating"]?.set(false)
                    }
                }
        )
    }

    private var querySecurityPageJob: Job? = null


    companion object {

        /**
         * Position ids that callers pass as the position varargs of lookingForAdsList.
         */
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
}
