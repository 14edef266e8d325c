/*
 * Declares the order contract that callers get through ProviderManager.order. It has a resume flag
 * with a getter and setter, order lookups that hand back their results through callbacks instead
 * of return values, and a nullable login-page ads check.
 */
package com.bellarix.lib_common_base.module

import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel

interface IMainProvider {
    fun isOrderDetailResume(): Boolean

    fun setOrderDetailResume(resume: Boolean)

    /**
     * 获取订单详情
     */
    fun getOrderDetail(orderUuid: String, onLoadCallback: (OrderInfoModel, String) -> Unit)

    /**
     * 获取多类目订单详情
     * @param orderUuid
     * @param onLoadCallback
     */
    fun orderDetailMulti(orderUuid: String, onLoadCallback: (OrderInfoModel) -> Unit)

    /**
     * 检查是否有未完成的订单
     */
    fun checkHasUnFinishedOrder(onCheckOrder: (hasUnFinish: Boolean) -> Unit)

    /**
     * The Boolean is nullable, so an implementation can give null as well as true or false.
     */
    fun hitLoginPageAds(): Boolean?

    /**
     * 获取订单的基本信息
     * @param orderUuid
     * @param onLoadCallback
     */
    fun getOrderDetailBaseInfo(orderUuid: String, onLoadCallback: (OrderBaseInfoModel) -> Unit)

}
