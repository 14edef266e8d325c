/*
 * Adapts a MutableLiveData into a one-argument callback: each model passed in, null included,
 * becomes its current value.
 */
package com.bellarix.module_order.view.poi_search

import androidx.lifecycle.MutableLiveData
import com.bellarix.module_order.data.model.PoiSearchInfoModel

class PoiInfoSetter(
    private val poiSearchInfoModel: MutableLiveData<PoiSearchInfoModel>
) : (PoiSearchInfoModel?) -> Unit {

    override operator fun invoke(model: PoiSearchInfoModel?) {
        // A direct set rather than postValue, so this must run on the main thread.
        poiSearchInfoModel.value = model
    }
}
