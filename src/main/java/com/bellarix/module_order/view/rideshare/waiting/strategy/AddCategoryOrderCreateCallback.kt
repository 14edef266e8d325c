/*
 * Reports the result of the apply-edit-order-category request to XLPayMonitor under the
 * AddCategory scene. On code 0 it passes the returned model to the strategy to pay. On any other
 * code it shows msg as a warning on the strategy's activity and calls complete.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import com.sydavex.base.hllpay.XLPayMonitor
import com.sydavex.util.showWarnMessage
import com.bellarix.lib_common_base.model.ApplyEditOrderCategoryModel

class AddCategoryOrderCreateCallback(
    private val complete: () -> Unit,
    private val strategy: RideShareWaitingExpressTrainV2Strategy
) : (Int, String, ApplyEditOrderCategoryModel?) -> Unit {

    override fun invoke(code: Int, msg: String, model: ApplyEditOrderCategoryModel?) {
        XLPayMonitor.reportPayUrlReport("apply.edit.order.category", code, msg, XLPayMonitor.XLPayScene.AddCategory)
        
        if (code == 0) {
            // With code 0 but a null model, nothing follows: complete is handed to payAddCategory
            // only when a model exists, so it is never called here.
            model?.let { strategy.payAddCategory(it, complete) }
        } else {
            // For these codes the callback runs before the warning is shown
            if (code in listOf(30215, 30216, 30219, 30222)) {
                complete()
                strategy.delegate.activity().showWarnMessage(msg)
            } else {
                // Other nonzero codes warn first and then complete.
                strategy.delegate.activity().showWarnMessage(msg)
                complete()
            }
        }
    }
}
