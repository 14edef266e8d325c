/*
 * Routes a fetched list of ad entries into LiveData holders keyed by position, where positions 160
 * and 170 share one rule: the 170 holder is set only when 160 has ads to show.
 */
package com.bellarix.module_order.view.order_confirm

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.model.AdsListModel

internal class AdsListDispatcher(
    private val models: Map<Int, MutableLiveData<AdsListModel>>,
) : (List<AdsListModel>?) -> Unit {
    override fun invoke(list: List<AdsListModel>?) {
        // Null or empty input leaves every holder unchanged.
        if (list.isNullOrEmpty()) {
            return
        }
        // Position 160 is shown when it carries ads; otherwise position 170 gets its entry (or null).
        val hasFlightAd = list.firstOrNull { it.uApiPosition == 160 }
            ?.takeIf { it.adsList.isNotEmpty() }
        if (hasFlightAd != null) {
            // Uses setValue, so this must run on the main thread.
            models[160]?.value = hasFlightAd
        } else {
            // Example: if the 160 entry has an empty adsList, the 170 holder gets the 170 entry,
            // or null if none, which clears it.
            val hasHotelAd = list.firstOrNull { it.uApiPosition == 170 }
            models[170]?.value = hasHotelAd
        }
        // Other positions go only to a registered holder; a later duplicate position overwrites an
        // earlier one.
        list.filter {
            it.uApiPosition != 160 &&
                it.uApiPosition != 170
        }.forEach {
            models[it.uApiPosition]?.value = it
        }
    }
}
