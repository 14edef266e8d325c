/*
 * Declares the events a matching screen reports outward: title changes, cancel actions, lock
 * outcome, consult completion and service fee payment requests.
 */
package com.bellarix.module_order.view.new_order_detail.matching

import com.bellarix.lib_common_base.model.DriverConsultVOList

interface OrderMatchingCallback{

    fun onTitleUpdate(title: CharSequence)

    fun onCancelClick()

    fun lockFailed(reason: String)

    fun userCompleteConsult(model: DriverConsultVOList?)

    fun cancelCheckDriverNum()

    fun lockSuccess()

    fun onServiceFeePayment(fee: Long, orderUuid: String?)

}
