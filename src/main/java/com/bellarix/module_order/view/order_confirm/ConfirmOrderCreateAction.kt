/*
 * Starts order creation for the checked categories. It flags the view model as loading and
 * creating, derives tracking info and a special-fee status from the first checked category, then
 * calls categoryOrderCreate with the map location.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.getSpecialFeeStatusCode
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

class ConfirmOrderCreateAction(private val activity: NewOrderConfirmActivity) : () -> Unit {
    override fun invoke() {
        val checkedMultiCategoryList: List<MultiCategoryInfo> =
            activity.categoryViewManager.checkedMultiCategoryInfo
        // With nothing checked, no order is created and the loading flags stay untouched.
        if (checkedMultiCategoryList.isEmpty()) return
        activity.mVM.callCarLoading.value = true
        activity.mVM.isCreateOrderIng = true
        val trackInfo = activity.mcPriceCalcModel.resolveFloatingTitle(
            checkedMultiCategoryList.firstOrNull(),
            activity.mBinding.floatingView.getTitleText()
        )

        // An absent price info or status code becomes an empty string.
        val specialFeesStatus =
            checkedMultiCategoryList.firstOrNull()?.priceInfo?.getSpecialFeeStatusCode()
                ?: ""

        activity.mVM.categoryOrderCreate(
            activity,
            activity.mBinding.mapView.myLocation,
            checkedMultiCategoryList,
            trackInfo,
            specialFeesStatus,
            100
        )
    }
}
