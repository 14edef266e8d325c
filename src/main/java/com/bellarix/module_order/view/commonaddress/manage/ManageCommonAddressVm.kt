/*
 * A view model whose only member is a lazily built repository sharing its coroutine scope and
 * loading flag.
 */
package com.bellarix.module_order.view.commonaddress.manage

import com.sydavex.foundation.arch.BaseVm

class ManageCommonAddressVm : BaseVm() {
    private val repo: ManageCommonAddressRepo by lazy {
        ManageCommonAddressRepo(
            coroutine,
            loading
        )
    }
}
