package com.bellarix.module_order.view.order_confirm

import com.bellarix.module_order.utils.PriceCheckSensor
import com.bellarix.module_order.widget.multicategory.MultiCategoryInfo

class CategoriesChangedHandler(
    private val activity: NewOrderConfirmActivity
) : (List<MultiCategoryInfo>) -> Unit {

    /**
     * Reports the category change through PriceCheckSensor, with the final and sub price texts
     * taken from this activity's price view.
     */
    override fun invoke(categories: List<MultiCategoryInfo>) {
        PriceCheckSensor.reportChangeCategories(
            activity.mcPriceCalcModel,
            "price",
            FinalPriceTextProvider(activity),
            SubPriceTextProvider(activity)
        )
    }
}
