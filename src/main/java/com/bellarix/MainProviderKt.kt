@file:JvmName("MainProviderKt")

package com.bellarix

import androidx.lifecycle.MutableLiveData
import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.module.IMainProvider
import com.bellarix.module_order.utils.AbTestCommonManager
import com.bellarix.module_order.view.orderDetail.OrderDetailRepository
import kotlinx.coroutines.MainScope

/**
 * The order module's side of IMainProvider, for callers outside it (push, URI dispatch, login).
 */
class MainProvider : IMainProvider {

    @Volatile
    private var orderDetailResume = false

    /**
     * One repository for the provider's lifetime, so its in-flight guards hold across calls.
     */
    private val repo by lazy { OrderDetailRepository(MainScope(), MutableLiveData()) }

    override fun isOrderDetailResume(): Boolean = orderDetailResume

    override fun setOrderDetailResume(resume: Boolean) {
        orderDetailResume = resume
    }

    /**
     * A reply without an order (request failed) does not reach the callback.
     */
    override fun getOrderDetail(orderUuid: String, onLoadCallback: (OrderInfoModel, String) -> Unit) {
        repo.getOrderDetailWithCallback(false, orderUuid) { data, code ->
            data?.let { onLoadCallback(it, code) }
        }
    }

    override fun orderDetailMulti(orderUuid: String, onLoadCallback: (OrderInfoModel) -> Unit) {
        repo.orderDetailMulti(orderUuid, callback = onLoadCallback)
    }

    override fun checkHasUnFinishedOrder(onCheckOrder: (hasUnFinish: Boolean) -> Unit) {
        com.bellarix.module_order.data.repo.checkHasUnFinishedOrder(onCheckOrder)
    }

    override fun hitLoginPageAds(): Boolean? = AbTestCommonManager.hitLoginPageAds()

    override fun getOrderDetailBaseInfo(orderUuid: String, onLoadCallback: (OrderBaseInfoModel) -> Unit) {
        repo.orderBaseInfo(orderUuid, success = onLoadCallback)
    }
}

fun createMainProvider(): IMainProvider = MainProvider()
