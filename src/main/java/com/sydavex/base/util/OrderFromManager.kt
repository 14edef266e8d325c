/*
 * Forwards order lookups by UUID to the IMainProvider found through TheRouter and relays the
 * results to the optional callbacks.
 */
package com.sydavex.base.util

import com.therouter.TheRouter
import com.bellarix.lib_common_base.model.OrderBaseInfoModel
import com.bellarix.lib_common_base.model.OrderInfoModel
import com.bellarix.lib_common_base.module.IMainProvider

object OrderFromManager {

    /**
     * This flag is public and mutable, and nothing in this object reads or writes it.
     */
    var requestingMultiCategoryInfo = false

    fun getOrderBaseInfoByCache(orderUuid: String, callback: ((baseInfoModel: OrderBaseInfoModel) -> Unit)? = null) {
        // If no provider is registered, get returns null and the callback is never invoked, so
        // callers must not wait on it.
        TheRouter.get(IMainProvider::class.java)?.getOrderDetailBaseInfo(orderUuid) {
            callback?.invoke(it)
        }
    }

    fun orderDetailMulti(orderUuid: String, callback: ((baseInfoModel: OrderInfoModel) -> Unit)? = null) {
        TheRouter.get(IMainProvider::class.java)?.orderDetailMulti(orderUuid) {
            callback?.invoke(it)
        }
    }

    fun getOrderDetail(orderUuid: String, callback: ((baseInfoModel: OrderInfoModel, err: String) -> Unit)? = null) {
        TheRouter.get(IMainProvider::class.java)?.getOrderDetail(orderUuid) { model, err ->
            callback?.invoke(model, err)
        }
    }

}
