/*
 * Exposes the strategy's toCategoryItemVO as a plain function value, so callers expecting an
 * (AddCategoryPriceInfoV2) -> CategoryItemVO can map price entries to category items.
 */
package com.bellarix.module_order.view.rideshare.waiting.strategy

import com.bellarix.lib_common_base.model.AddCategoryPriceInfoV2
import com.bellarix.lib_common_base.model.CategoryItemVO

class CategoryItemVOConverter(
    private val strategy: RideShareWaitingExpressTrainV2Strategy
) : (AddCategoryPriceInfoV2) -> CategoryItemVO {

    override fun invoke(info: AddCategoryPriceInfoV2): CategoryItemVO {
        return strategy.toCategoryItemVO(info)
    }
}
