package com.bellarix.module_order.view.new_order_detail

import com.bellarix.module_order.databinding.ActivityOrderDetailNewBinding

/**
 * Gives delegates access to the host activity, its view model and its layout binding.
 */
interface IOrderDetailDelegate {

    fun activity(): NewOrderDetailActivity
    fun vm(): NewOrderDetailViewModel
    fun binding(): ActivityOrderDetailNewBinding

}
