/*
 * Extends the matching delegate with one callback that reports why an order lock failed.
 */
package com.bellarix.module_order.view.new_order_detail.matching

interface IOrderMatching : IOrderMatchingDelegate {


    fun lockFailed(reason: String)

}
