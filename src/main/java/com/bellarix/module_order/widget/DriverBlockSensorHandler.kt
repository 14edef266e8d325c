/*
 * Tracks block-dialog events through the owner, reading the page source from a shared Ref at call
 * time; a null source or reason is sent as empty.
 */
package com.bellarix.module_order.widget

import kotlin.jvm.internal.Ref

internal class DriverBlockSensorHandler(
    private val owner: XlOrderFinishLayoutNew,
    private val pageSource: Ref.ObjectRef<String?>
): (String?, String?) -> Unit {
    override fun invoke(event: String?, mn: String?) {
        owner.sensorDriverBlockDialog(event, pageSource.element.orEmpty(), mn.orEmpty())
    }
}
