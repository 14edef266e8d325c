/*
 * Forwards reasons picked in the block dialog to the owner's confirmToBlock. Null entries are
 * dropped, and the scene is read from the shared Ref when the handler is invoked.
 */
package com.bellarix.module_order.widget

import kotlin.jvm.internal.Ref

internal class BlacklistReasonHandler(
    private val owner: XlOrderFinishLayoutNew,
    private val scene: Ref.IntRef
) : (List<String?>) -> Unit {
    override fun invoke(list: List<String?>) {
        owner.confirmToBlock(list.filterNotNull().toMutableList(), scene.element)
    }
}
