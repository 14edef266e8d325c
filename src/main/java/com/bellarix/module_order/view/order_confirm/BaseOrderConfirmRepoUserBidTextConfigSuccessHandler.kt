/*
 * Hands a non-null bid text config to OrderConfirmUserBid.saveUserBidTextConfig and ignores null.
 * Being an object, one shared instance serves every caller.
 */
package com.bellarix.module_order.view.order_confirm

import com.bellarix.lib_common_base.model.UserBidTextConfig

/**
 * @Description: BaseOrderConfirmRepo.userBidTextConfig 的回调, 非空时交给 OrderConfirmUserBid
 */
object BaseOrderConfirmRepoUserBidTextConfigSuccessHandler : (UserBidTextConfig?) -> Unit {

    override fun invoke(config: UserBidTextConfig?) {
        config?.let {
            OrderConfirmUserBid.saveUserBidTextConfig(config)
        }
    }


}
