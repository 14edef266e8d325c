/*
 * Makes the same two calls as the click action, checkRecordAuth and then executeCreateOrderIng, as
 * an action run from an observer.
 */
package com.bellarix.module_order.view.company_order.confirm

/**
 * 公司订单确认页 - 订单创建动作（initObserver 中使用）
 *
 * 执行：
 * 1. 录音授权校验
 * 2. 创建订单
 */
internal class CreateOrderOnObserve(
    private val activity: CompanyOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.checkRecordAuth()
        activity.executeCreateOrderIng()
    }
}
