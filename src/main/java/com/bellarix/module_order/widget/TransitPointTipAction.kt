/*
 * Singleton callback that takes no arguments and does nothing when invoked.
 */
package com.bellarix.module_order.widget

internal object TransitPointTipAction : () -> Unit {
    override fun invoke() {
    }
}
