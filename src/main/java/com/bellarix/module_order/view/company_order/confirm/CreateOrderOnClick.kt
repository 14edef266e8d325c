/*
 * Calls the activity's checkRecordAuth and then executeCreateOrderIng, in that order, as the order
 * button's click action.
 */
package com.bellarix.module_order.view.company_order.confirm

/**
 * 公司订单确认页 - 下单按钮点击（initListener 中使用）
 *
 * 执行：
 * 1. 录音授权校验
 * 2. 创建订单
 */
internal class CreateOrderOnClick(
    private val activity: CompanyOrderConfirmActivity
) : () -> Unit {

    override fun invoke() {
        activity.checkRecordAuth()
        activity.executeCreateOrderIng()
    }
}
