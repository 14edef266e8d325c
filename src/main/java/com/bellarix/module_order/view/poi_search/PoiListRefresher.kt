/*
 * Callback that posts a list LiveData's current value again, so observers are notified after the
 * list was changed in place.
 */
package com.bellarix.module_order.view.poi_search

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.Poi

class PoiListRefresher(
    private val list: MutableLiveData<MutableList<Poi>>
) : () -> Unit {

    override operator fun invoke() {
        list.postValue(list.value)
    }
}
