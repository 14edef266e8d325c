/*
 * Shows the add-category dialog from the view model's latest price calculation and sets the
 * strategy's isAutoShow flag. It then stores the order's UUID under the EXPRESS_TRAIN_V2_GUIDE_POP
 * key.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import com.sydavex.util.XlNewKv
import com.bellarix.lib_common_base.model.OrderInfoModel

class RefreshDialogPopCallback(
    private val strategy: RideShareWaitingExpressTrainV2Strategy,
    private val orderInfo: OrderInfoModel
) : () -> Unit {

    override fun invoke() {
        // Null entries are dropped; if the calculation or its list is null, null is passed on.
        strategy.showAddCategoryDialog(strategy.mVM.addCategoryPriceCalcV2?.priceInfoList?.filterNotNull())
        strategy.isAutoShow = true
        XlNewKv.putCommon(
            "EXPRESS_TRAIN_V2_GUIDE_POP",
            orderInfo.orderUuid
        )
    }
}
