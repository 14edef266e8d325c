/*
 * Declares the two calls every title strategy provides: a title and a subtitle for the order
 * detail page, each built from the Context, the order model and a map of A/B flags.
 */
package com.bellarix.module_order.view.new_order_detail.strategys

import android.content.Context
import com.bellarix.lib_common_base.model.OrderInfoModel

interface IOrderDetailTitleStrategy {

    fun getTitle(context: Context, orderDetailInfo: OrderInfoModel ,abTestMap:Map<String,Boolean>): CharSequence

    fun getSubtitle(context: Context, orderDetailInfo: OrderInfoModel,abTestMap:Map<String,Boolean>): CharSequence


}
