package com.bellarix.module_order.view.orderDetail

import androidx.lifecycle.MutableLiveData
import com.sydavex.base.constant.enums.OrderFrom
import com.sydavex.http.repository.BaseRepository
import com.bellarix.lib_common_base.model.BlockReasonDataModel
import com.bellarix.lib_common_base.model.CommonDataModel
import com.bellarix.lib_common_base.model.DonateConfigModel
import com.bellarix.lib_common_base.model.OrderPrePayResultModel
import com.bellarix.lib_common_base.model.UserUrgeModel
import com.bellarix.lib_common_base.model.WrapperResult
import com.bellarix.module_order.data.service.MainService

/**
 * Every call builds its body with toBody, sends it through MainService, and reports back through
 * LiveData or a callback rather than a return value.
 */
open class OrderDetailRepository:BaseRepository() {

    // 打赏司机
    fun payDonateApplyPayToken(orderId: String, amountFen: String, donateIconIndex: Int, liveData: MutableLiveData<WrapperResult<OrderPrePayResultModel>>){
        // This is the only call here with disableCheckOrderStatus set to true, and one of the two
        // that shows loading.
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
                liveData.postValue(it)
            },
            error = { e, _, _ ->
                liveData.postValue(WrapperResult.createError(e.error))
            },
            showLoading = true,
            disableCheckOrderStatus = true,
        )
    }

    // 获取打赏金额配置
    fun userDonateAmountConfig(liveData: MutableLiveData<WrapperResult<DonateConfigModel>>){
        launch2(
            request = {
                val postBodyModel = toBody("user.donate.amount.config")
                getService(MainService::class.java).fetchDonateConfig(postBodyModel)
            },
            success = {
                liveData.postValue(it)
            },
            error = { e, _, _ ->
                liveData.postValue(WrapperResult.createError(e.error))
            },
            showLoading = true,
            disableCheckOrderStatus = false,
        )
    }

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
            success = {
                liveData.postValue(it)
            },
            error = { e, _, _ ->
                liveData.postValue(BlockReasonDataModel().apply {
                    // Errors are posted as a model carrying the error, so observers read success
                    // and failure from the same LiveData and must check the error field.
                    this.error = e.error
                })
            },
            showLoading = false,
            disableCheckOrderStatus = false,
        )
    }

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
            error = { e, _, _ ->
                liveData.postValue(CommonDataModel().apply {
                    // A failed check posts a CommonDataModel with only the error set, not a null
                    // value.
                    this.error = e.error
                })
            },
            showLoading = false,
            disableCheckOrderStatus = false,
        )
    }

    /**
     * A null or empty reason list is sent as an empty string, not an empty list, so the field's
     * type differs by case. The callback gets the response's success flag and toast; on error it
     * always gets (false, null) and the error detail is dropped.
     */
    fun blackListAdd(orderId: String, driverFid: String, driverId: String, scene: Int, orderFrom: OrderFrom, blacklistReason: List<String>? = null, success: ((Pair<Boolean, String?>)-> Unit)? = null){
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
            success = {
                success?.invoke(Pair(it.isSuccess, it.toast))
            },
            error = { _, _, _ ->
                success?.invoke(Pair(false, null))
            },
            showLoading = false,
            disableCheckOrderStatus = false,
        )
    }

    fun userUrge(orderId: String, needText: Int, urge: Int, liveData: MutableLiveData<UserUrgeModel>){
        // An empty orderId returns before any request, and nothing is posted, so observers of
        // liveData see no update at all, not even an error.
        if(orderId.isEmpty()){
            return
        }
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
            error = { e, _, _ ->
                liveData.postValue(UserUrgeModel().apply {
                    // postValue lets launch2 callbacks run off the main thread; rapid repeated
                    // posts may merge, so only the latest value is delivered.
                    this.error = e.error
                })
            },
            showLoading = false,
            disableCheckOrderStatus = false,
        )
    }
}
