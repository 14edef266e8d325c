/*
 * Waits five seconds, then shows a bottom questionnaire dialog over the order detail screen. The
 * dialog is stored on the shared BottomCardStrategy, so later calls for the same strategy reuse
 * it. When the dialog's callback reports true, the driver is added to a blacklist through the view
 * model for the current order. Before showing, the order's resolved id is marked in the view model
 * as having shown the dialog.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import com.sydavex.base.brick.question.data.QuestionDetailListVo
import com.sydavex.base.extendkt.resolveOrderOnlyId
import com.bellarix.module_order.dialog.BottomQuestionnaireDialog
import com.bellarix.module_order.view.new_order_detail.NewOrderDetailViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class BottomCardQuestionnaireTask(
    private val strategy: BottomCardStrategy,
    private val vo: QuestionDetailListVo,
    private val model: NewOrderDetailViewModel
) {
    suspend fun show() {
        withContext(Dispatchers.IO){
            delay(5000)
        }
        // The dialog is built only once per strategy, so a new vo passed to a later task is
        // ignored once a dialog exists.
        if (strategy.bottomQuestionnaireDialog == null) {
            strategy.bottomQuestionnaireDialog = BottomQuestionnaireDialog(
                strategy.delegate.activity(),
                strategy.delegate.vm(),
                vo.detailList
            ) {
                if (it) {
                    model.orderUuid.value?.let { orderId ->
                        model.blackListAdd(
                            orderId,
                            model.driverFid,
                            6
                        )
                    }
                }
            }
        }
        model.orderInfoValue?.resolveOrderOnlyId()?.let {
            model.setBottomQuestionnaireDialogIsShow(it)
        }
        // Calling show() while the dialog is already showing is skipped; a null dialog also does
        // nothing.
        if (strategy.bottomQuestionnaireDialog?.isShowing() != true) {
            strategy.bottomQuestionnaireDialog?.show(strategy.delegate.binding().root)
        }
    }
}
