package com.bellarix.module_order.view.orderDetail

class OrderDetailViewModelOrderBaseInfo2(private val action: (orderStatus: Int?) -> Unit) :
    Function1<String?, Unit> {
    /**
     * On error the message is dropped and the action gets null.
     */
    override fun invoke(p1: String?) {
        action(null)
    }
}
