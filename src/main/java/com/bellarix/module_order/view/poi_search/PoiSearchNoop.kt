/*
 * Callback that does nothing, for places that need a zero-argument function.
 */
package com.bellarix.module_order.view.poi_search

object PoiSearchNoop : () -> Unit {
    override fun invoke() {}
}
