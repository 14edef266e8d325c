/*
 * Gives the default title strategy, whose title and subtitle are both always empty, so subclasses
 * override only the text they need.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Context
import com.bellarix.lib_common_base.model.OrderInfoModel

open class BaseOrderDetailTitleStrategy : IOrderDetailTitleStrategy {

    override fun getTitle(
        context: Context,
        orderDetailInfo: OrderInfoModel,
        abTestMap: Map<String, Boolean>
    ): CharSequence {
        return ""
    }

    override fun getSubtitle(
        context: Context,
        orderDetailInfo: OrderInfoModel,
        abTestMap: Map<String,Boolean>
    ): CharSequence {
        return ""
    }
}
