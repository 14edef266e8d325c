/*
 * Declares a callback contract; implementers get the CityInfoModel of the clicked item.
 */
package com.bellarix.module_order.listener

import com.bellarix.lib_common_base.model.CityInfoModel

/**
 * 城市选择列表item点击回调
 */
interface CityItemClickListener {
    fun onItemClick(model: CityInfoModel)
}
