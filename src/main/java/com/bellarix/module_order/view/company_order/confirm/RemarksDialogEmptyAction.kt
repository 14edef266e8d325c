package com.bellarix.module_order.view.company_order.confirm

/**
 * 公司订单确认页 - showRemarksDialog 中使用的空回调
 */
internal object RemarksDialogEmptyAction : () -> Unit {
    /**
     * No-op callback, shared as a single instance since it holds no state.
     */
    override fun invoke() {
        // 空实现
    }
}
