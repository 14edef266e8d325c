/*
 * Callback that copies the POIs from a search result into a LiveData's list, either replacing its
 * contents or appending, as the flag says.
 */
package com.bellarix.module_order.view.poi_search

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.Poi
import com.bellarix.module_order.data.model.PoiSearchInfoModel

class PoiResultHandler(
    private val append: Boolean,
    private val list: MutableLiveData<MutableList<Poi>>
) : (PoiSearchInfoModel?) -> Unit {

    override operator fun invoke(model: PoiSearchInfoModel?) {
        // A null model, info or POI list leaves the list untouched. The edits happen in place and
        // notify no observers, and a null list value drops the results.
        model?.poiInfo?.pois?.also {
            if (!append) {
                list.value?.clear()
            }
            list.value?.addAll(it)
        }
    }
}
