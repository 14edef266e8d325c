/*
 * Routes evaluate-dialog sensor events: a block_driver_click that carries page and module names
 * only stores them on the owner, and any other event is tracked with the stored page name.
 */
package com.bellarix.module_order.widget

internal class SensorEventHandler(private val owner: XlOrderFinishLayoutNew) :
    (String?, String?, String?) -> Unit {
    override fun invoke(event: String?, pn: String?, mn: String?) {
        if (event == "block_driver_click" && pn !== null && mn !== null) {
            owner.sensorPageName = pn
            owner.sensorModuleName = mn
        } else {
            owner.sensor(event, owner.sensorPageName, mn.orEmpty())
        }
    }
}
