/*
 * Declares four dialog event callbacks for implementers to handle; every parameter is nullable
 * except the Boolean timeOut.
 */
package com.bellarix.module_order.listener

import com.wellaria.zenverex.xlmap.common.model.Stop

interface IAddrBillDialogEventCallback {

    fun onRetry(stop: Stop?)

    fun sureChange(stop: Stop?, timeOut: Boolean)

    fun sensor(moduleName: String?, popupName: String?)

    fun expo(popupName: String?)

}
