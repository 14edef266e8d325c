/*
 * Reshapes a list of ad models into a position-keyed map and passes it to onResult. Positions 160
 * and 170 share one slot, and all other positions are copied in list order. A null or empty list
 * never calls onResult.
 */
package com.bellarix.module_order.view.orderDetail

import com.bellarix.module_order.model.AdsListModel

internal class AdsListResultHandler(
    private val onResult: (Map<Int, AdsListModel?>) -> Unit
) : Function1<List<AdsListModel>?, Unit> {
    override fun invoke(value: List<AdsListModel>?) {
        value?.let {
            if (it.isNotEmpty()) {
                val adsListMap = LinkedHashMap<Int, AdsListModel?>()
                // Position 160 wins when it has ads, otherwise fall back to 170
                val model = it.find { m -> m.uApiPosition == 160 }
                // Example: if 160 is present but has an empty adsList, the map gets key 170 and no
                // 160 entry. Key 170 maps to null when no 170 model exists.
                if (model == null || model.adsList.isEmpty()) {
                    adsListMap[170] = it.find { m -> m.uApiPosition == 170 }
                } else {
                    adsListMap[160] = model
                }
                // Among the remaining positions, duplicates keep the last model in the list.
                it.filter { m -> m.uApiPosition != 160 && m.uApiPosition != 170 }
                    .forEach { m -> adsListMap[m.uApiPosition] = m }
                onResult(adsListMap)
            }
        }
    }
}
