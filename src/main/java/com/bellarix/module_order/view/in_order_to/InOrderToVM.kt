/*
 * An empty view model that only gives InOrderToActivity the behaviour of BaseVm.
 */
package com.bellarix.module_order.view.in_order_to

import com.sydavex.foundation.arch.BaseVm

class InOrderToVM() : BaseVm() {


}
