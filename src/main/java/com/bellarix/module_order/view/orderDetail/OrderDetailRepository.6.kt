package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.ExpandUserActivityPosition
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.http.XLHttpService
import com.bellarix.lib_common_base.model.EtaOptimizeModel
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.RealtimePickUpModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import java.util.concurrent.atomic.AtomicBoolean

open class OrderDetailRepository : BaseRepository() {

    fun realtimePickUpTotal(orderUuid: String, requestBasicNo: String, liveData: MutableLiveData<RealtimePickUpModel>) {
        // One identifier is enough; when both are empty nothing is sent and the LiveData keeps its
        // value.
        if (orderUuid.isNotEmpty() || requestBasicNo.isNotEmpty()) {
            // Skip while a request for this key is still in flight
            val realtimePickUpTotalFlag = flags["order.realtime.pickup.total"] ?: AtomicBoolean(false)
            if (!realtimePickUpTotalFlag.get()) {
                realtimePickUpTotalFlag.set(true)
                // Stored before launching so the finally block clears this same instance.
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
                    realtimePickUpTotalSuccess(liveData),
                    realtimePickUpTotalError(liveData),
                    finally = {
                        val flagAfter = flags["order.realtime.pickup.total"]
                        if (flagAfter == null) flags["order.realtime.pickup.total"] = AtomicBoolean(false) else flagAfter.set(false)
                    },
                    isShowLoading = false
                )
            }
        }
    }

    fun orderBaseInfo(orderUuid: String, requestBasicNo:String = "", success:((OrderBaseInfoModel)->Unit)? = null,error:((String)->Unit)? = null) {
        // Skip while a request for this key is still in flight
        val orderBaseInfoFlag = flags["user.order.base.info"] ?: AtomicBoolean(false)
        // While a request is in flight, a call is dropped and its success and error callbacks
        // never run.
        if (!orderBaseInfoFlag.get()){
            orderBaseInfoFlag.set(true)
            flags["user.order.base.info"] = orderBaseInfoFlag
            launch2(
                {
                    toBody("user.order.base.info", mapOf("orderUuid" to orderUuid, "requestBasicNo" to requestBasicNo))
                        .run { getService(MainService::class.java).fetchOrderBaseInfo(this) }
                },
                orderBaseInfoSuccess(success),
                orderBaseInfoError(error),
                finally = {
                    val flagAfter = flags["user.order.base.info"]
                    if (flagAfter == null) flags["user.order.base.info"] = AtomicBoolean(false) else flagAfter.set(false)
                }, isShowLoading = false, isShowErrorToast = false
            )
        }
    }

    /**
     * Unguarded: every call sends its own request, and failures raise no toast.
     */
    fun userOrderFirstCompleteQuery(orderUuid: String, success: (Boolean)->Unit){
        launch2(
            {
                toBody("user.order.first.complete.query", mapOf("orderUuid" to orderUuid))
                    .run { getService(MainService::class.java).checkUserFlag(this) }
            },
            userOrderFirstCompleteQuerySuccess(success),
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    fun userSendImMsg(orderUuid: String, imSendCode: String) {
        launch2(
            {
                toBody("user.send.im.msg", mapOf("orderUuid" to orderUuid, "imSendCode" to imSendCode))
                    .run { getService(MainService::class.java).postUicUserAction(this) }
            },
            userSendImMsgResult,
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    fun etaPickupTimeOptimize(orderUuid: String, liveData: MutableLiveData<EtaOptimizeModel>) {
        // An empty orderUuid sends nothing and leaves the LiveData as it was.
        if (orderUuid.isNotEmpty()) launch2(
            {
                toBody("eta.pickup.time.optimize", mapOf("orderUuid" to orderUuid))
                    .run { getService(MainService::class.java).fetchEtaOptimize(this) }
            },
            etaPickupTimeOptimizeSuccess(liveData),
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

    /**
     * Errors reach the LiveData through expandPushUserError instead of a toast.
     */
    fun expandPushUser(cityId:Int, position: ExpandUserActivityPosition,expandPushUserModel:MutableLiveData<WrapperResult<ExpandPushUserModel>>){
        launch2(
            block = {
                val body = toBody("expand.push.user", mapOf("cityId" to cityId , "activityPosition" to position.name.lowercase()))
                getService(MainService::class.java).fetchExpandPushUser(body)
            },
            success = expandPushUserSuccess(expandPushUserModel),
            error = expandPushUserError(expandPushUserModel),
            isShowLoading = false,
            isShowErrorToast = false
        )
    }

}
