/*
 * Contract for each matching-screen state: layout sets view visibility, and action reacts to
 * events.
 */
package com.bellarix.module_order.view.new_order_detail.matching.strategy

interface IOrderMatchingStrategy {
    fun layout()
    fun action(vararg args: Any?)
}
