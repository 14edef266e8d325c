/*
 * Function object that takes no arguments and returns a new OrderInProgressDialog on each call, so
 * it can serve as a lazy initializer.
 */
package com.bellarix.module_order.view.company_order.confirm

import com.bellarix.module_order.dialog.OrderInProgressDialog

/**
 * 公司订单确认页 - [OrderInProgressDialog] 构建器
 *
 * 用于 orderInProgressDialog 的延迟创建：创建并返回一个新的 [OrderInProgressDialog]。
 */
internal object OrderInProgressDialogFactory : () -> OrderInProgressDialog {
    override fun invoke(): OrderInProgressDialog {
        return OrderInProgressDialog()
    }
}
