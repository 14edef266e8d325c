package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.repository.BaseRepository
import com.sydavex.util.EnvUtil
import com.bellarix.lib_common_base.model.DonateDetailModel
import com.bellarix.lib_common_base.model.DriverNumResultModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.OrderServiceFeeAmountBean
import com.bellarix.lib_common_base.model.OrderShareVo
import com.bellarix.lib_common_base.model.OvertimeCompensationModel
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.SafetyDialogModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService
import com.bellarix.module_order.model.AdsListModel
import java.util.concurrent.atomic.AtomicBoolean

// Issues order detail requests (driver number checks, service fees, share messages,
// ratings, compensation, safety messages and donation details).
open class OrderDetailRepository : BaseRepository() {
    /**
     * 查询订单推送的司机数
     * @param complete 请求成功或失败后回调
     */
    fun checkDriverNum(
        orderId: String,
        requestBasicNo: String,
        complete: (DriverNumResultModel?) -> Unit,
    ) {
        // The request goes out if either id is non-empty. When both are empty nothing is sent and
        // complete is never invoked.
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
        payResult: MutableLiveData<WrapperResult<OrderPrePayResultModel>>,
        callback: () -> Unit,
        requestBasicNo: String = "",
    ) {
        // Either id is enough to start the prepayment. Only when both are empty does callback run
        // instead, and payResult is then left unchanged.
        if (!orderId.isNullOrEmpty() || !requestBasicNo.isNullOrEmpty()) {
            launch2(request = serviceFeePaymentRequest(orderId = orderId,
                amountFen = amountFen,
                orderFrom = orderFrom,
                requestBasicNo = requestBasicNo,
                repository = this),
                result = serviceFeePaymentSuccess(payResult),
                medium = serviceFeePaymentError(payResult))
        } else {
            callback()
        }

    }

    fun serviceFeeAmountList(
        orderFrom: OrderFrom,
        originCityId: Int,
        orderUuid: String,
        isNewUserTag: Boolean,
        payResult: MutableLiveData<WrapperResult<OrderServiceFeeAmountBean>>,
    ) {
        // No id check is made here, so the request is sent even when orderUuid is empty.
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
        }, result = serviceFeeAmountListSuccess(payResult),
            medium = serviceFeeAmountListError(payResult),
            showLoading = false)
    }

    fun adsList(
        positionList: IntArray,
        startPoiCityId: String?,
        orderFrom: Int,
        onResult: (Map<Int, AdsListModel>) -> Unit,
    ) {
        // A null start city is sent as "0". Request errors are shown to the user only outside
        // release builds.
        launch2(request = adsListRequest(positionList,
            startPoiCityId ?: "0",
            orderFrom,
            this),
            result = adsListSuccess(onResult), showLoading = false, showErrorMessage = !EnvUtil.isRelease2())
    }



    fun getOrderWechatAppletMessage(
        orderUuid: String,
        shareResult: MutableLiveData<OrderShareVo>,
    ) {
        // No failure handler is passed, so a failed request does not post anything to shareResult
        // here.
        launch2(request = ({
            val requestBody = toBody(
                apiMethod = "user.order.wechat.applet.message",
                params = mapOf(
                    "orderUuid" to orderUuid,
                )
            )
            getService(MainService::class.java).fetchOrderShare(requestBody)
        }), result = getOrderWechatAppletMessageSuccess(shareResult), showErrorMessage = false)

    }

    fun getRatingTagsNew(liveData: MutableLiveData<RatingTagsModel>) {

        launch2(request = {
            val requestBody = toBody(
                apiMethod = "user.order.rating.tags.new"
            )
            getService(MainService::class.java).fetchRatingTagsUpc(requestBody)
        },
            result = getRatingTagsNewSuccess(liveData),
            medium = getRatingTagsNewError(liveData),
            showErrorMessage = false)
    }

    /**超时订单补偿*/
    fun overtimeCompensationQuery(orderId: String, success: (OvertimeCompensationModel) -> Unit) {
        // This flag guards against overlapping compensation queries. A call made while one is
        // still pending returns at once, and its success callback never runs.
        val isHit = flags["coupon.overtime.compensation.query.isHit"]
        var running = false
        // On the first use the entry is created as not running, so this first call still goes on
        // to send the request.
        if (isHit == null) {
            flags["coupon.overtime.compensation.query.isHit"] = AtomicBoolean(false)
        } else {
            running = isHit.get()
        }
        if (running) {
            return
        }
        // The flag is raised before launching and cleared again in complete. This keeps later
        // calls blocked until the pending request finishes, whether it succeeds or fails.
        val hit = flags["coupon.overtime.compensation.query.isHit"]
        if (hit == null) {
            flags["coupon.overtime.compensation.query.isHit"] = AtomicBoolean(true)
        } else {
            hit.set(true)
        }
        launch2(request = {
            val requestBody = toBody(
                apiMethod = "coupon.overtime.compensation.query.isHit",
                params = mapOf("orderId" to orderId)
            )
            getService(MainService::class.java).fetchOvertimeCompensation(requestBody)
        }, result = overtimeCompensationQuerySuccess(success), complete =
        {
            if (flags["coupon.overtime.compensation.query.isHit"] == null) {
                // If the entry was removed while the request was pending, it is recreated as not
                // running so that later calls are not blocked.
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
        liveData: MutableLiveData<SafetyDialogModel>,
    ) {
        launch2(request = safetyOrderLoadingMsgRequest(msgType, orderFrom, orderId, this),
            result = safetyOrderLoadingMsgSuccess(liveData),
            medium = safetyOrderLoadingMsgError(liveData),
            showLoading = false,
            showErrorMessage = false)
    }


    /**
     * 查询订单公益信息
     */
    fun payDonateQueryDetail(
        orderId: String,
        liveData: MutableLiveData<DonateDetailModel>,
    ) {
        // Unlike the other queries in this class, this one shows the loading indicator and
        // surfaces request errors to the user.
        launch2(request = {
            val requestBody = toBody(
                apiMethod = "pay.donate.query.detail",
                params = mapOf("orderId" to orderId)
            )
            getService(MainService::class.java).fetchDonateDetail(requestBody)
        }, result = payDonateQueryDetailSuccess(liveData),
            medium = payDonateQueryDetailError(liveData),
            showLoading = true,
            showErrorMessage = true
        )
    }

}
