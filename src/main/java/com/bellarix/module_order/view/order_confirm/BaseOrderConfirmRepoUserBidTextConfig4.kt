package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.UserBidTextConfig

/**
 * @Description: BaseOrderConfirmRepo.userBidTextConfig 的回调, 非空时交给 OrderConfirmUserBid
 */
object BaseOrderConfirmRepoUserBidTextConfig4 : (UserBidTextConfig?) -> Unit {

    /**
     * Null keeps the text config already held by OrderConfirmUserBid.
     */
    override fun invoke(p1: UserBidTextConfig?) {
        p1?.let {
            OrderConfirmUserBid.saveUserBidTextConfig(p1)
        }
    }


}
